package com.talnemex.tv.guide.core

import com.talnemex.difflist.WithId
import com.talnemex.tv.guide.core.data.Interval
import com.talnemex.tv.guide.core.data.IntervalWithEvents
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import rx.Observable
import rx.subjects.PublishSubject

/**
 * Keeps events for channels in order
 *
 * @param eventStartTime Function that returns start time of event
 * @param eventEndTime Function that returns end time of event
 */
class EventsCache<TEvent : WithId>(
    val eventStartTime: (TEvent) -> Date,
    val eventEndTime: (TEvent) -> Date
) {
    // channelId to List<intervals with events>
    // list not contains intervals that are intersect with other intervals on line
    private val cache = ConcurrentHashMap<String, List<IntervalWithEvents<TEvent>>>()
    private val onEventsChangedForChannels = PublishSubject.create<String>()

    /**
     * Observe updated channels (when new events were added to cache)
     */
    fun observeUpdatedChannelsIds(): Observable<String> {
        return onEventsChangedForChannels
    }

    /**
     * @return Observable that emits cached events around [time] for passed [channelsIds].
     * Absent keys of result map means that channel is not loaded yet
     */
    fun observeEventsAroundTime(
        channelsIds: List<String>,
        time: Date
    ): Observable<Map<String, List<TEvent>>> {
        return observeLoadedIntervalsAroundTime(channelsIds, time)
            .map { it.mapValues { it.value.events } }
    }

    /**
     * Returns loaded intervals with events that include given time for passed channels
     */
    fun observeLoadedIntervalsAroundTime(
        channelsIds: List<String>,
        time: Date
    ): Observable<Map<String, IntervalWithEvents<TEvent>>> {
        return onEventsChangedForChannels
            .onBackpressureLatest()
            .filter { it in channelsIds }
            .map { }
            .startWith(Unit)
            .map {
                channelsIds
                    .mapNotNull { id ->
                        getChannelEventsAroundTime(id, time)?.let { id to it }
                    }
                    .toMap()
            }
    }

    /**
     * @return cached interval with events around [time] for passed [id] or null
     */
    fun getChannelEventsAroundTime(
        id: String,
        time: Date
    ): IntervalWithEvents<TEvent>? =
        cache[id]?.find { it.interval.containsTime(time.time) }

    fun getLoadedIntervals(channelId: String) = cache[channelId]?.map { it.interval }.orEmpty()

    /**
     * @return already loaded events in all intervals for passed channelId.
     */
    fun getAllLoadedEvents(channelId: String) = cache[channelId]?.flatMap { it.events }.orEmpty()

    /**
     * Saves events in cache. Cache will delete all intersections from cached intervals for [channelId],
     * and leave only actual intervals with events
     *
     * @param channelId Channel id
     * @param loadedInInterval interval that contains loaded events
     */
    fun saveEvents(
        channelId: String,
        loadedInInterval: Interval,
        events: List<TEvent>
    ) {
        // Rebuilds the whole list and swaps it in, so a reader of the map sees either the old or
        // the new list. Two concurrent saves for the same channel can still overwrite each other.
        val eventsForChannel = cache[channelId].orEmpty()
        val newIntervalToSave = IntervalWithEvents(
            Interval(
                min(loadedInInterval.start, eventsMinStartTime(events)),
                max(loadedInInterval.end, eventsMaxEndTime(events))
            ),
            events
        )

        // Always contains newIntervalToSave, so minBy and maxBy below never see an empty list and
        // the elvis fallbacks do not apply.
        val intersectedEvents = eventsForChannel
            .filter { newIntervalToSave.isIntersectWith(it) }
            .plus(newIntervalToSave)

        // Merges only intervals that touch the new one directly. Two cached intervals joined by
        // the new one become a single interval.
        val start = intersectedEvents.minBy { it.interval.start }?.interval?.start
            ?: newIntervalToSave.interval.start

        val end = intersectedEvents.maxBy { it.interval.end }?.interval?.end
            ?: newIntervalToSave.interval.end

        val intervalToSave = IntervalWithEvents(
            interval = Interval(start, end),
            events = intersectedEvents
                // distinct. exclude duplicates
                .flatMap { it.events }
                .distinctBy { it.id }
                .sortedBy { eventStartTime(it) }
        )

        // Removes the merged intervals by equality, then appends the merged one. The list is not
        // kept sorted by time.
        val newEventsForChannel = eventsForChannel
            .minus(intersectedEvents)
            .plus(intervalToSave)

        cache[channelId] = newEventsForChannel
        // Emitted after the map update so that observers re-reading the cache get the new data.
        onEventsChangedForChannels.onNext(channelId)
    }

    /**
     * @return index of nearest found event in list. Nearest events is event, that around selected time,
     * or event, that near by start or end time.
     */
    fun findNearestEventPosition(events: List<TEvent>, selectedTime: Date): Int? {
        val selectedTimeLong = selectedTime.time
        // Prefers the event covering the time, with start inclusive and end exclusive. Otherwise
        // it takes the event with the closest start or end. Returns null for an empty list.
        return (events
            .withIndex()
            .find {
                eventStartTime(it.value).time <= selectedTimeLong
                        && eventEndTime(it.value).time > selectedTimeLong
            }
            ?: events
                .withIndex()
                .minBy {
                    min(
                        abs(selectedTimeLong - eventStartTime(it.value).time),
                        abs(selectedTimeLong - eventEndTime(it.value).time)
                    )
                })
            ?.index
    }

    private fun eventsMinStartTime(events: List<TEvent>) =
        events.minBy { eventStartTime(it) }?.let { eventStartTime(it).time } ?: Long.MAX_VALUE

    private fun eventsMaxEndTime(events: List<TEvent>) =
        events.maxBy { eventEndTime(it) }?.let { eventEndTime(it).time } ?: Long.MIN_VALUE
}
