/*
 * Emits the EPG event airing on the selected channel at NTP time plus an offset, and re-checks it
 * once a minute. onContentChanged and onOffsetFromNowChanged push into two behavior subjects, and
 * interact combines them with a one-minute tick. switchMap turns each channel and time pair into
 * the cached lastEvent or a fresh load, dropping any load still in flight. The channel subject
 * starts empty, so interact emits nothing until onContentChanged has been called at least once.
 */
package com.talnemex.v3.interactors.events

import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.v3.entities.events.EventsManager
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.EpgInfo
import com.talnemex.v3.items.RawEventItem
import java.util.Date
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.subjects.BehaviorSubject

 class ObserveCurrentEventInteractor : ObservableInteractor<RawEventItem?, NoParams> {
    /**
     * Cached result of the last load, written only from loadEvent emissions; reused while its
     * channel matches and the time lies strictly between its start and end.
     */
    private var lastEvent: RawEventItem? = null

    private val channelIdSubject = BehaviorSubject.create<String?>()
    /**
     * Offset in milliseconds added to NTP time, starting at 0 so the time stream emits at once.
     */
    private val offsetFromNowSubject = BehaviorSubject.create<Int>(0)

    private val ntp = Ntp.getInstance(TvApplication.getInstance())

    override fun interact(params: NoParams):Observable<RawEventItem?> {
        // With offset 60000, each minute tick yields a Date one minute ahead of NTP time;
        // distinctUntilChanged drops repeats of the same channel or time.
        return Observable.combineLatest(
                channelIdSubject.distinctUntilChanged(),
                Observable.combineLatest(
                        offsetFromNowSubject.distinctUntilChanged(),
                        Observable.interval(0, 1, TimeUnit.MINUTES),
                        { offset, _ -> Date(ntp.currentTimeMillis + offset) }
                )
                        .distinctUntilChanged(),
                { channel, time -> channel to time }
        )
                .onBackpressureLatest()
                .switchMap { (channelId, time) ->
                    when (channelId) {
                        // Content that is not a channel maps to null, and nothing is loaded.
                        null -> Observable.just(null)
                        // reuse the last loaded event while it is still running on the same channel
                        else -> lastEvent
                                .takeIf {
                                    // Example: a cached event running from 10:00 to 11:00 is
                                    // reused at 10:30 on the same channel, but not at exactly
                                    // 11:00, so a fresh load starts then.
                                    it?.channelId == channelId
                                            && it.startAt.before(time)
                                            && it.endAt.after(time)
                                }
                                ?.let { Observable.just(it) }
                                ?: loadEvent(channelId, time)
                                        .doOnNext { lastEvent = it }
                                        .startWith(null as RawEventItem?)
                    }
                }
                .distinctUntilChanged()
    }

    /**
     * Yields the event only when the result for this channel is EpgInfo.Loaded, and null
     * otherwise.
     */
    private fun loadEvent(channelId: String, time: Date) = EventsManager
            .observeAndFetchEventsByTime(listOf(channelId), time)
            .map { (it[channelId] as? EpgInfo.Loaded)?.event }


     /**
      * Null content and non-channel content both push null, which makes interact emit null.
      */
     fun onContentChanged(content: ContentIdentity?) {
         channelIdSubject.onNext(
             content
                 ?.takeIf { it.type == ContentIdentity.Type.CHANNEL }
                 ?.id
         )
     }

     fun onOffsetFromNowChanged(offsetFromNow: Int) {
         offsetFromNowSubject.onNext(offsetFromNow)
     }
}
