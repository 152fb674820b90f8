/*
 * Produces an event's details as a stream with two emissions. The first emission is the cached
 * details, with their type recomputed against the current NTP time. The second is a copy filled in
 * with catch-ups and future events for the same channel and program, taken from a second cache.
 * Because of startWith, the first emission comes out before the events cache answers. If that
 * events lookup fails, the stream errors after the first emission.
 */
package com.talnemex.v3.interactors.events

import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication
import com.talnemex.cache.LastLoadedChannelProgramEventsCache
import com.talnemex.cache.LastLoadedEventDetailsCache
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.v3.items.EventDetailsItem
import com.talnemex.v3.items.EventType
import rx.Observable
import java.util.Date

class GetEventDetailsInteractor : ObservableInteractor<EventDetailsItem, String> {
    private val ntp = Ntp.getInstance(TvApplication.getInstance())

    override fun interact(params: String): Observable<EventDetailsItem> {
        return LastLoadedEventDetailsCache.get(params)
            .flatMapObservable { eventDetails ->
                val details = eventDetails.copyWithValidType(Date(ntp.currentTimeMillis))
                val id = LastLoadedChannelProgramEventsCache.Id(
                    details.info.channelId,
                    details.info.programId
                )
                // Catch-ups are the events typed CATCHUP and future events are those flagged
                // isFuture, so an event may land in neither list or in both.
                LastLoadedChannelProgramEventsCache.get(id)
                    .toObservable()
                    .map { events ->
                        details.copy(
                            availableCatchups = events.filter { it.type == EventType.CATCHUP },
                            futureEvents = events.filter { it.isFuture }
                        )
                    }
                    .startWith(details)
            }
    }
}
