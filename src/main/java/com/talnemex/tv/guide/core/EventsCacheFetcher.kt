/*
 * Loads TV guide events into an EventsCache around a requested time, one batch at a time, across
 * the requested channels. fetchEventsAroundTime stores the latest channels and time and starts a
 * load unless one is running. For each channel, a batch picks either the unloaded gap around the
 * time or a 12-hour extension of the cached range, trims it to at most 12 hours inside the
 * timestamp bounds, requests it, and zips all channels into one Single. On success the results are
 * saved and the next batch is computed from the updated cache; an error ends the chain until the
 * next fetch call.
 */
package com.talnemex.tv.guide.core

import com.talnemex.difflist.WithId
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.tv.guide.core.data.EventsParams
import com.talnemex.tv.guide.core.data.Interval
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min
import rx.Single
import rx.Subscription
import rx.functions.FuncN

class EventsCacheFetcher<TRawEvent : WithId>(
    getEvents: SingleInteractor<List<TRawEvent>, in EventsParams>,
    private val cache: EventsCache<TRawEvent>,
    private val minTimestamp: Long,
    private val maxTimestamp: Long,
) {
    private val getEvents = getEvents as SingleInteractor<List<TRawEvent>, EventsParams>
    /**
     * Holds the latest request, overwritten by each fetch call, so a batch that finishes later
     * continues around the newest time rather than the one that started it.
     */
    private var channelsIds: List<String>? = null
    private var time: Date? = null
    /**
     * Non-null while a batch is in flight, which keeps batches sequential.
     */
    private var loading: Subscription? = null

    private val eventsLoadingInterval = TimeUnit.HOURS.toMillis(12)
    private val maxOffsetForSecondaryLoading = 2

    fun fetchEventsAroundTime(channelsIds: List<String>, time: Date) {
        this.time = time
        this.channelsIds = channelsIds
        loadIfIdle()
    }

    private fun loadIfIdle() {
        // The outer check skips the lock while busy, and the inner check stops two callers from
        // starting parallel batches.
        if (loading == null) {
            synchronized(this) {
                if (loading == null) {
                    // When nothing is pending this stays null, so a later fetch can start again.
                    // In onSuccess, onLoadCompleted must run before loadIfIdle, or the recursive
                    // call would still see a subscription and stop.
                    this.loading = loadPendingEvents()?.subscribeBy(
                        onError = { onLoadCompleted() },
                        onSuccess = {
                            it.forEach { interval ->
                                cache.saveEvents(interval.channelId, interval.interval, interval.events)
                            }
                            onLoadCompleted()
                            loadIfIdle()
                        }
                    )
                }
            }
        }
    }

    private fun onLoadCompleted() {
        synchronized(this) {
            loading = null
        }
    }

    private fun loadPendingEvents(): Single<List<LoadedInterval<TRawEvent>>>? {
        val channelsIds = channelsIds
        val time = time
        // Both are null until the first fetch call.
        return if (channelsIds != null && time != null) {
            channelsIds
                .mapNotNull { channelId ->
                    val intervalToLoad = findIntervalForPrimaryLoading(channelId, time)
                        ?: findIntervalForSecondaryLoading(channelId, time)
                    // A null interval from either search, or from shrinking, drops the channel
                    // from this batch. If every channel drops out, no Single is built and loading
                    // stops.
                    intervalToLoad
                        ?.let { shrinkForLoading(time, it) }
                        ?.let { loadEvents(channelId, it) }
                }
                .takeIf { it.isNotEmpty() }
                ?.let { singles ->
                    Single.zip(singles, FuncN { objects ->
                        objects.toList().mapNotNull { it as? LoadedInterval<TRawEvent> }
                    })
                }
        } else {
            null
        }
    }

    // Extends the cached range when the nearest event is close to either edge of it.
    private fun findIntervalForSecondaryLoading(channelId: String, date: Date): Interval? {
        val eventsAroundTime = cache.getChannelEventsAroundTime(channelId, date)
        return if (eventsAroundTime != null) {
            cache.findNearestEventPosition(eventsAroundTime.events, date)?.let { posInEvents ->
                when {
                    // With a threshold of 2, a nearest event at position 0 or 1 extends the range
                    // 12 hours back from its start.
                    posInEvents < maxOffsetForSecondaryLoading -> Interval(
                        eventsAroundTime.interval.start - eventsLoadingInterval,
                        eventsAroundTime.interval.start
                    )
                    // For 10 events, position 9 gives 10 - 9 = 1 < 2, so the range extends 12
                    // hours past its end.
                    eventsAroundTime.events.size - posInEvents < maxOffsetForSecondaryLoading -> Interval(
                        eventsAroundTime.interval.end,
                        eventsAroundTime.interval.end + eventsLoadingInterval
                    )
                    else -> null
                }
            }
        } else null
    }

    // Gap between the loaded intervals surrounding the time, if the time is not loaded yet.
    private fun findIntervalForPrimaryLoading(channelId: String, time: Date): Interval? {
        val loadedIntervals = cache.getLoadedIntervals(channelId)
        val timestamp = time.time
        // Example: loaded [0h,6h] and [20h,30h] with time 10h yield Interval(6h,20h). With nothing
        // loaded, the result is (0, Long.MAX_VALUE).
        return if (loadedIntervals.none { it.containsTime(timestamp) }) {
            val intervalBefore = loadedIntervals
                .filter { it.end < timestamp }
                .maxByOrNull { it.end }
                ?.end
                ?: 0L
            val intervalAfter = loadedIntervals
                .filter { it.start > timestamp }
                .minByOrNull { it.start }
                ?.start
                ?: Long.MAX_VALUE
            if (intervalBefore < intervalAfter) {
                Interval(intervalBefore, intervalAfter)
            } else null
        } else null
    }

    private fun shrinkForLoading(targetDate: Date, interval: Interval): Interval? {
        val targetTime = targetDate.time
        // Clamping to the bounds turns an unbounded gap into [minTimestamp, maxTimestamp].
        val start = interval.start.roundTimeToLoadingBorders()
        val end = interval.end.roundTimeToLoadingBorders()
        val length = end - start
        return when {
            // A gap that lies entirely outside the bounds clamps to zero length.
            length <= 0 -> null
            length <= eventsLoadingInterval -> Interval(start, end)
            // The end is checked first. For the gap 6h..20h with target 10h, end minus target is
            // 10h, so the result is 8h..20h.
            end - targetTime < eventsLoadingInterval -> Interval(
                end - eventsLoadingInterval,
                end
            )
            targetTime - start < eventsLoadingInterval -> Interval(
                start,
                start + eventsLoadingInterval
            )
            else -> Interval(
                targetTime - eventsLoadingInterval / 2,
                targetTime + eventsLoadingInterval / 2
            )
        }
    }

    private fun loadEvents(channelId: String, interval: Interval): Single<LoadedInterval<TRawEvent>> {
        // Tags the result with its channel and interval, so onSuccess can save it to the right
        // cache slot.
        return getEvents.interact(
            EventsParams(Date(interval.start), Date(interval.end), channelId)
        ).map { LoadedInterval(channelId, interval, it) }
    }

    private fun Long.roundTimeToLoadingBorders(): Long {
        return max(min(this, maxTimestamp), minTimestamp)
    }

    private data class LoadedInterval<TEvent>(
        val channelId: String,
        val interval: Interval,
        val events: List<TEvent>
    )
}
