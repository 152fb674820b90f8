/*
 * Loads raw events for one channel over a span of whole days. It makes one short-events request
 * per day for the cached region and zips them together. The merged results are flattened and
 * de-duplicated. These are then zipped with the channel's catch-up blackout intervals to build
 * RawEventItems. Events for which fromDto returns null are dropped.
 */
package com.talnemex.v3.interactors.events

import com.talnemex.api.Api
import com.talnemex.cache.BlackoutsCache
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.tv.guide.core.data.EventsParams
import com.talnemex.v3.dto.ProgramEventDto
import com.talnemex.v3.entities.RegionUidCache
import com.talnemex.v3.items.Day
import com.talnemex.v3.items.RawEventItem
import rx.Single

class LoadEventsInteractor : SingleInteractor<List<RawEventItem>, EventsParams> {
    private val api = Api()

    override fun interact(params: EventsParams): Single<List<RawEventItem>> {
        // The range runs inclusively from endsAfter's day to startsBefore's day; for example,
        // Monday through Wednesday yields three requests.
        val daysInterval = Day
            .fromTime(params.endsAfter)
            .rangeTo(Day.fromTime(params.startsBefore))

        // The per-day lists are concatenated and then passed through distinct, which uses
        // ProgramEventDto equality, so an event returned for more than one day is kept once.
        val eventsDetails = RegionUidCache.get()
            .flatMap { region ->
                Single.zip(
                    daysInterval
                        .toList()
                        .map { day ->
                            api.getShortEventsByDay(params.channelId, day.middleOfTheDay, region)
                        }
                ) { results ->
                    results
                        .flatMap { it as List<ProgramEventDto> }
                        .distinct()
                }
            }

        val blackoutIntervals = BlackoutsCache.getCatchupBlackoutIntervals(params.channelId)

        // The events and the blackout intervals load independently, and a failure in either one
        // fails the combined result.
        return Single.zip(eventsDetails, blackoutIntervals) { events, blackouts ->
            events.mapNotNull { RawEventItem.fromDto(it, blackouts) }
        }
    }
}
