/*
 * Turns a replaceable stream of channel lists into a stream of TV guide states whose visible
 * channels carry events read from an events cache. Each channel list becomes a grid without
 * events. Once the list stops loading, the scroll-idle visible slice of channels is combined with
 * the selected time to read cached events. A fetch into the cache starts only when the timeline
 * scroll is idle. UI callbacks push positions, idle flags and times into behavior subjects that
 * drive the pipeline. interact emits nothing until setChannelsListItemsStateInteractor has been
 * called, and each later call restarts the pipeline through switchMap.
 */
package com.talnemex.tv.guide.core

import com.talnemex.difflist.WithId
import com.talnemex.incremental.list.ItemsListState
import com.talnemex.incremental.list.interfaces.CanHandleScrollNearToEnd
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.tv.guide.core.data.EventsParams
import com.talnemex.tv.guide.core.data.TvGuideChannel
import com.talnemex.tv.guide.core.data.TvGuideState
import java.util.Date
import kotlin.math.max
import kotlin.math.min
import rx.Observable
import rx.subjects.BehaviorSubject

/**
 * This class is responsible for observing the state of the tv guide.
 * First, it observes the list of TvChannels using the interactor set by [setChannelsListItemsStateInteractor]
 * and then fetches Events for them using [loadEventsInteractor].
 * The resulting [TvGuideState] will contain a list of [TvGuideChannel] with events.
 */
class ObserveTvGuideStateInteractor<TChannel : WithId, TEvent : WithId, TRawEvent : WithId>(
    private val eventsCache: EventsCache<TRawEvent>,
    private val convertRawEvents: (channel: TChannel, rawEvents: List<TRawEvent>) -> List<TEvent>,
    loadEventsInteractor: SingleInteractor<List<TRawEvent>, EventsParams>,
    daysBackward: Int,
    daysForward: Int
) : ObservableInteractor<TvGuideState<TChannel, TEvent>, NoParams> {

    companion object {
        /**
         * Spans from the day start daysBackward days before now to the day start daysForward + 1
         * days after now, so the last forward day is fully included; with 1 and 2 it runs from
         * yesterday's start to the start of the day three days ahead.
         */
        fun timeRange(
            daysBackward: Int,
            daysForward: Int
        ): LongRange = System.currentTimeMillis().let { nowMillis ->
            val startCal = TvGuideUtils.getDayStartTime(-daysBackward, nowMillis)
            val endCal = TvGuideUtils.getDayStartTime(daysForward + 1, nowMillis)
            startCal..endCal
        }

        /**
         * With a list size of 20, a last visible position of 18 leaves 20 - 18 = 2, which is
         * within this offset, so onScroll asks for more channels.
         */
        private const val incrementalLoadingOffset = 2
    }

    /**
     * Computed once at construction from the clock at that moment, and shared by the fetcher
     * bounds and the fallback check in applyTimeAndEvents.
     */
    private val timeRange = timeRange(daysBackward, daysForward)

    private val cacheFetcher = EventsCacheFetcher(
        loadEventsInteractor,
        eventsCache,
        timeRange.first,
        timeRange.last
    )

    private val scrollIdleSubject = BehaviorSubject.create(true)
    /**
     * Starts as 0 to 0, which yields an empty slice, so no events are read until onScroll reports
     * real positions.
     */
    private val visibleItemsSubject = BehaviorSubject.create<Pair<Int, Int>>(0 to 0)
    private var observeChannelsList: ObservableInteractor<ItemsListState<TChannel>, NoParams>? =
        null
    private var scrollNearToEndHandler: CanHandleScrollNearToEnd? = null
    /**
     * Written on every channel list emission and read by onScroll; reset when the source changes
     * so a stale size cannot trigger near-end loading.
     */
    private var lastChannelsListSize = 0

    internal val selectedTimeSubject = BehaviorSubject.create(Date())
    private val timelineScrollIdleSubject = BehaviorSubject.create(true)

    private val channelsListInteractorChangesSubject = BehaviorSubject.create<Any>()
    private val emptyListState = ItemsListState(emptyList<TChannel>(), true)

    fun setChannelsListItemsStateInteractor(
        interactor: ObservableInteractor<ItemsListState<TChannel>, NoParams>
    ) {
        observeChannelsList = interactor
        // Stays null when the new interactor does not implement CanHandleScrollNearToEnd, so
        // near-end scrolling is then ignored.
        scrollNearToEndHandler = interactor as? CanHandleScrollNearToEnd
        lastChannelsListSize = 0
        channelsListInteractorChangesSubject.onNext(Any())
    }

    override fun interact(params: NoParams): Observable<TvGuideState<TChannel, TEvent>> {
        return channelsListInteractorChangesSubject
            .switchMap {
                val observeChannels = observeChannelsList?.interact(params)
                    ?: Observable.just(emptyListState)
                observeChannels.mapChannelsList()
            }
    }

    private fun Observable<ItemsListState<TChannel>>.mapChannelsList(): Observable<TvGuideState<TChannel, TEvent>> {
        return map { listState ->
            lastChannelsListSize = listState.items.size
            convertToGridState(listState)
        }
            .switchMap { gridState ->
                observeChannelsToFillEvents(gridState)
                    .filter { it.isNotEmpty() }
                    .switchMap { channels ->

                        selectedTimeSubject
                            .onBackpressureDrop()
                            .switchMap { time ->
                                val observeFetch = fetchEventsWhenIdle(channels, time)
                                // observeFetch starts with false, so the cached events are emitted
                                // at once instead of waiting for the fetch; the fetch value itself
                                // is discarded.
                                Observable.combineLatest(
                                    eventsCache
                                        .observeEventsAroundTime(channels.map { it.id }, time)
                                        .map { eventsMap -> gridState.applyTimeAndEvents(eventsMap, time) },
                                    observeFetch
                                ) { updated, _ -> updated }
                            }
                    }
                    .startWith(gridState)
                    .switchMap { it.updateSelectedTimestamp() }
            }
    }

    internal fun TvGuideState<TChannel, TEvent>.applyTimeAndEvents(
        eventsByChannel: Map<String, List<TRawEvent>>,
        selectedTime: Date
    ): TvGuideState<TChannel, TEvent> {
        // Inside the time range, a channel missing from the map keeps its current events; outside
        // it, the missing channel gets an empty list, so its events are cleared.
        val fallbackEvents = if (selectedTime.time in timeRange) null else emptyList<TRawEvent>()
        val updatedItems = items.map { item ->
            item.copyWithEvents(eventsByChannel[item.channel.id] ?: fallbackEvents, selectedTime)
        }
        return copy(items = updatedItems)
    }

    /**
     * Re-emits the same grid with the latest selected time, and again on every later time change,
     * because the behavior subject replays its current value.
     */
    internal fun TvGuideState<TChannel, TEvent>.updateSelectedTimestamp(): Observable<TvGuideState<TChannel, TEvent>> =
        selectedTimeSubject
            .onBackpressureDrop()
            .map { time ->
                copy(
                    selectedTimestamp = time.time
                )
            }

    /**
     * A null list leaves the channel unchanged. selectedPosition is searched in the raw list,
     * while events holds the converted list.
     */
    private fun TvGuideChannel<TChannel, TEvent>.copyWithEvents(
        eventsList: List<TRawEvent>?,
        selectedTime: Date
    ): TvGuideChannel<TChannel, TEvent> =
        eventsList?.let {
            copy(
                events = convertRawEvents(channel, eventsList),
                selectedPosition = eventsCache.findNearestEventPosition(
                    events = eventsList,
                    selectedTime = selectedTime
                )
            )
        } ?: this

    /**
     * Emits false at once. It then waits for the first idle flag from the timeline, starts one
     * cache fetch for these channels and completes. A newer selected time switches away before the
     * fetch if the timeline is still scrolling.
     */
    internal fun fetchEventsWhenIdle(
        channels: List<TChannel>,
        time: Date
    ) = timelineScrollIdleSubject.onBackpressureDrop()
        .filter { it }
        .first()
        .doOnNext {
            cacheFetcher.fetchEventsAroundTime(
                channels.map { it.id },
                time = time
            )
        }
        .startWith(false)

    internal fun observeChannelsToFillEvents(
        gridState: TvGuideState<TChannel, TEvent>
    ): Observable<List<TChannel>> =
        if (gridState.isLoading) {
            Observable.just(emptyList())
        } else {
            val allChannels = gridState.items.map { it.channel }
            Observable.combineLatest(
                scrollIdleSubject.onBackpressureLatest().distinctUntilChanged(),
                visibleItemsSubject.onBackpressureLatest().distinctUntilChanged()
            ) { isScrollIdle, (listFirstVisible, listLastVisible) ->
                if (isScrollIdle) {
                    // The last visible position is used as the exclusive end. With 10 channels,
                    // positions (3, 15) clamp to sublist(3, 10). Positions (-1, 4) give channels 0
                    // to 3.
                    val firstVisibleChannel = max(listFirstVisible, 0)
                    val lastVisibleChannel = min(listLastVisible, allChannels.size)
                    if (firstVisibleChannel < lastVisibleChannel)
                        allChannels.subList(firstVisibleChannel, lastVisibleChannel)
                    else
                        emptyList()
                } else {
                    emptyList()
                }
            }
        }

    private fun convertToGridState(listState: ItemsListState<TChannel>): TvGuideState<TChannel, TEvent> {
        // Null items are dropped. Events stay null to mean "not filled yet", which copyWithEvents
        // preserves when no events are found.
        val channels = listState.items
            .filterNotNull()
            .map { TvGuideChannel<TChannel, TEvent>(channel = it, events = null, selectedPosition = null) }
        return TvGuideState(
            items = channels,
            selectedTimestamp = 0L,
            isLoading = listState.isLoading
        )
    }

    fun onScroll(firstVisiblePosition: Int, lastVisiblePosition: Int) {
        // An empty list never triggers a near-end load, which avoids repeated requests before the
        // first page arrives.
        if (lastChannelsListSize > 0 && (lastChannelsListSize - lastVisiblePosition) <= incrementalLoadingOffset) {
            scrollNearToEndHandler?.handleScrollNearToEnd()
        }
        visibleItemsSubject.onNext(firstVisiblePosition to lastVisiblePosition)
    }

    fun onScrollStateChanged(idle: Boolean) {
        scrollIdleSubject.onNext(idle)
    }

    fun onChannelScrolledToEvent(eventStartTime: Date) {
        // Shares the subject with onTimelineScrolledTo, so either source restarts event reading
        // and the fetch for the new time.
        selectedTimeSubject.onNext(eventStartTime)
    }

    fun onTimelineScrolledTo(time: Date) {
        selectedTimeSubject.onNext(time)
    }

    fun onTimelineScrollStateChanged(idle: Boolean) {
        timelineScrollIdleSubject.onNext(idle)
    }
}
