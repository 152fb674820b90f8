/*
 * Provides programme-guide events for channels through one shared EventsCache and a fetcher that
 * loads the missing ranges with LoadEventsInteractor. Live lookups watch the cache around a time
 * and map each channel to an EpgInfo. They also ask the fetcher for any channel not yet resolved,
 * and repeat every minute using NTP time. Range lookups find the days not yet covered, load and
 * save them into the same cache, then read the events back and clip them to the range.
 */
package com.talnemex.v3.entities.events

import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication
import com.talnemex.tv.guide.core.EventsCache
import com.talnemex.tv.guide.core.EventsCacheFetcher
import com.talnemex.tv.guide.core.data.Interval
import com.talnemex.tv.guide.core.data.IntervalWithEvents
import com.talnemex.tv.guide.core.data.EventsParams
import com.talnemex.utils.ConfigManager
import com.talnemex.utils.LogTv
import com.talnemex.v3.interactors.events.LoadEventsInteractor
import com.talnemex.v3.items.Day
import com.talnemex.v3.items.EpgInfo
import com.talnemex.v3.items.RawEventItem

import java.util.Date
import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Single

object EventsManager {

    private val ntp = Ntp.getInstance(TvApplication.getInstance())
    private val loadEvents = LoadEventsInteractor()
    /**
     * This one cache is used by both the fetcher and getOrLoadEventsByInterval, so each kind of
     * lookup sees what the other has loaded.
     */
    val cache = EventsCache(RawEventItem::startAt, RawEventItem::endAt)

    /**
     * The fetch window is fixed when the object is first initialised and uses device time, not
     * NTP. It runs from the start of the day epgPageDaysBackward days back to the end of the day
     * epgPageDaysForward days ahead.
     */
    val eventsFetcher = EventsCacheFetcher(
        loadEvents,
        cache,
        Day.fromTime(Date()).copyWithDaysOffset(-ConfigManager.getInstance().config.epgPageDaysBackward).startAt.time,
        Day.fromTime(Date()).copyWithDaysOffset(ConfigManager.getInstance().config.epgPageDaysForward).endAt.time
    )

    /**
     * switchMap drops the previous minute's stream, so only the newest NTP time stays observed.
     */
    fun observeAndFetchCurrentEvents(channelsIds: List<String>): Observable<Map<String, EpgInfo>> {
        return if (channelsIds.isEmpty())
            Observable.just(emptyMap())
        else
            Observable
                .interval(0, 1, TimeUnit.MINUTES)
                .switchMap { observeAndFetchEventsByTime(channelsIds, Date(ntp.currentTimeMillis)) }
    }

    fun observeAndFetchEventsByTime(
        channelsIds: List<String>,
        time: Date
    ): Observable<Map<String, EpgInfo>> {
        return cache.observeLoadedIntervalsAroundTime(channelsIds, time)
            .map { intervals ->
                intervals.mapValues { (_, interval) ->
                    getEpgInfo(
                        interval,
                        time.time
                    )
                }
            }
            .doOnNext { epgInfos ->
                val toLoad = channelsIds.filter { epgInfos[it] == null || epgInfos[it] == EpgInfo.Loading }
                // Only channels missing from the map or still Loading are fetched; Loaded and
                // Unavailable channels are left alone.
                if (toLoad.isNotEmpty()) {
                    LogTv.d(EventsManager, "fetching channels current events")
                    eventsFetcher.fetchEventsAroundTime(toLoad, time)
                }
            }
    }

    fun getOrLoadEventsByInterval(channelId: String, from: Date, to: Date): Single<List<RawEventItem>> {
        // The check runs when the method is called, before any Single exists, so a bad range
        // throws instead of emitting an error.
        require(to >= from) { "'to' should be greater or equal 'from'" }
        return Single
            .fromCallable {
                // days in [from, to] that are not covered by already loaded intervals
                val loadedIntervals = cache.getLoadedIntervals(channelId).sortedBy { it.start }
                // The cursor walks the intervals in start order, collecting the days of each gap
                // before an interval and then jumping to that interval's end. For example, from =
                // day1 08:00 with one loaded interval starting day2 12:00 collects the range
                // day1..day2, and then the cursor moves to that interval's end.
                val newDays = mutableListOf<Day>()
                var start = from
                loadedIntervals.forEach {
                    val intervalStart = Date(it.start)
                    if (start.before(intervalStart))
                        newDays.addAll(Day.fromTime(start)..Day.fromTime(intervalStart))
                    start = Date(it.end)
                }
                if (start.before(to))
                    newDays.addAll(Day.fromTime(start)..Day.fromTime(to))
                // Gaps that end and begin on the same day would list that day twice.
                newDays.distinct()
            }
            .flatMap { daysToLoad ->
                LogTv.d(EventsManager, "loading all channel events $daysToLoad")
                // Each missing day becomes one load covering the whole day; when nothing is
                // missing, no zip is built.
                daysToLoad
                    .map { day ->
                        loadEvents.interact(EventsParams(day.startAt, day.endAt, channelId))
                            .map { events: List<RawEventItem> ->
                                IntervalWithEvents(
                                    Interval (
                                        day.startAt.time,
                                        day.endAt.time
                                    ),
                                    events
                                )
                            }
                    }
                    .let { singles ->
                        if (singles.isEmpty()) Single.just(Unit)
                        else Single.zip(singles) { items ->
                            items.forEach { events ->
                                events as IntervalWithEvents<RawEventItem>
                                // The full-day interval is saved even when a day has no events, so
                                // that day then counts as loaded.
                                cache.saveEvents(channelId, events.interval, events.events)
                            }
                        }
                    }
            }
            .map { cache.getChannelEventsAroundTime(channelId, from)?.events.orEmpty() }
            .map { events -> events.filter { it.startAt.before(to) && it.endAt.after(from) } }
    }

    private fun getEpgInfo(
        interval: IntervalWithEvents<RawEventItem>?,
        now: Long
    ): EpgInfo {
        // Returns Loading when there is no interval or it doesn't contain now. Returns Unavailable
        // when the interval contains now but no event does. Otherwise it returns the first
        // matching event in list order.
        return if (interval?.interval?.containsTime(now) != true)
            EpgInfo.Loading
        else
            interval.events.firstOrNull { it.isCurrent(now) }
                ?.let { EpgInfo.Loaded(it) }
                ?: EpgInfo.Unavailable
    }

    /**
     * Both ends are inclusive, so at a shared boundary the earlier event in the list wins.
     */
    private fun RawEventItem.isCurrent(now: Long = ntp.currentTimeMillis) =
        startAt.time <= now && endAt.time >= now
}
