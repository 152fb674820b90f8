/*
 * Binds the guide screen: a vertical list of channel rows, a timeline whose pixel offset maps
 * linearly to time, a label with the selected time and a button that jumps to now. showState swaps
 * in new rows only while the channel list is idle. Otherwise it keeps the shown rows, updates
 * everything else, and stores the state so the scroll listener replays it when scrolling stops.
 * User timeline scrolls and live-button clicks only report a timestamp through onTimelineScrollTo.
 */
package com.talnemex.tv.guide.smartphone

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.talnemex.difflist.DiffAdapter
import com.talnemex.difflist.WithId
import com.talnemex.kotlin.extensions.recyclerview.addScrollStateChangeListener
import com.talnemex.kotlin.extensions.recyclerview.disableDefaultChangeAnimation
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.tv.guide.core.data.TvGuideChannel
import com.talnemex.tv.guide.core.data.TvGuideState
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.absoluteValue

internal class TvGuideHolder<in TChannel : WithId, TEvent : WithId>(
    private val list: RecyclerView,
    private val loadingIndicator: View,
    private val emptyStubLabel: View?,
    private val timelineScroll: TvGuideTimelineScrollView,
    private val currentTimeLabel: TextView,
    private val liveButton: View,
    private val adapter: DiffAdapter,
    private val getCurrentTimeMs: () -> Long,
    private val loadingItem: Any?,
    private val timelineDayWidth: Int,
    private val onChannelsScrollIdleStateChanged: (isChannelsListIdle: Boolean) -> Unit,
    private val onTimelineScrollIdleStateChanged: (isTimelineIdle: Boolean) -> Unit,
    private val onTimelineScrollTo: (timestamp: Date) -> Unit,
    private val timelineStartTimestamp: Long,
    private val timelineEndTimestamp: Long
) {

    private val timeFormat by lazy { android.text.format.DateFormat.getTimeFormat(list.context) }
    private var lastShownItems: List<TvGuideChannel<TChannel, TEvent>>? = null

    /**
     * A selected time closer to now than this counts as live.
     */
    private val maxOffsetForLive = TimeUnit.MINUTES.toMillis(5)

    private var scrollIdle: Boolean = true
    private var pendingState: TvGuideState<TChannel, TEvent>? = null

    private var timelineScrollIdle = true

    init {
        list.apply {
            disableDefaultChangeAnimation()
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)

            addScrollStateChangeListener { state ->
                val scrollIsIdle = state == RecyclerView.SCROLL_STATE_IDLE
                scrollIdle = scrollIsIdle

                // This reports every state change, idle or not, before any pending state is
                // replayed.
                onChannelsScrollIdleStateChanged(scrollIdle)

                if (scrollIdle) {
                    pendingState?.let {
                        pendingState = null
                        showState(it)
                    }
                }
            }

            addItemDecoration(
                DividerItemDecoration(
                    context,
                    DividerItemDecoration.VERTICAL
                )
            )
        }

        timelineScroll.setOnScrollOffsetChangedByUserListener { scrollOffset ->
            val timestamp = (scrollOffset.toFloat() / timelineDayWidth * TimeUnit.DAYS.toMillis(1)).toLong() + timelineStartTimestamp
            onTimelineScrollTo(Date(timestamp))
        }

        timelineScroll.setOnScrollStateIdleListener { isIdle ->
            timelineScrollIdle = isIdle
            onTimelineScrollIdleStateChanged(isIdle)
        }

        liveButton.setOnClickListener {
            onTimelineScrollTo(Date(getCurrentTimeMs()))
        }
    }


    fun showState(state: TvGuideState<TChannel, TEvent>) {
        val restoredState = if (scrollIdle) {
            pendingState = null
            state
        } else {

            pendingState = state
            // The rows already on screen are kept while the list scrolls. Before any rows have
            // been shown, the new state is used whole.
            lastShownItems?.let { state.copy(items = it) } ?: state
        }

        lastShownItems = restoredState.items

        val isEmpty = restoredState.items.isEmpty()
        // Loading with no rows shows the full-screen indicator. Loading with rows counts as paging
        // and appends loadingItem when one is given.
        val isGlobalLoading = restoredState.isLoading && isEmpty
        val isPaging = restoredState.isLoading && !isEmpty

        loadingIndicator.setVisible(isGlobalLoading)
        // The optional empty label stays hidden while the full-screen indicator shows.
        emptyStubLabel?.setVisible(isEmpty && !isGlobalLoading)

        adapter.showItems(
            if (isPaging && loadingItem != null) {
                restoredState.items.plus(loadingItem)
            } else {
                restoredState.items
            }
        )

        // The adapter is attached after its first items are set, and only when it is not already
        // attached.
        if (list.adapter != adapter) {
            list.adapter = adapter
        }


        val selectedDate = Date(restoredState.selectedTimestamp)
        currentTimeLabel.text = timeFormat.format(selectedDate)

        if (timelineScrollIdle) {
            // The timestamp is clamped into the timeline's range and converted back to pixels.
            // Three hours after the start with a day width of 2400 gives 0.125 × 2400 = 300.
            val selectedCoercedTimestamp = restoredState.selectedTimestamp
                    .coerceAtMost(timelineEndTimestamp)
                    .coerceAtLeast(timelineStartTimestamp)
                    .minus(timelineStartTimestamp)
            val selectedTimestampOffset = selectedCoercedTimestamp.toFloat() / TimeUnit.DAYS.toMillis(1) * timelineDayWidth
            timelineScroll.smoothScrollToOffset(selectedTimestampOffset.toInt())
        }


        val currentTime = getCurrentTimeMs()
        // The button is enabled only when the selected time is more than five minutes from now. A
        // selection three minutes in the past disables it.
        liveButton.isEnabled = (currentTime - restoredState.selectedTimestamp).absoluteValue > maxOffsetForLive

    }
}
