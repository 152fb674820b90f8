/*
 * Binds one channel row: a horizontal list of the channel's events that snaps to the start edge, a
 * trailing stub, and loading and unavailable placeholders. show replaces the events only while the
 * list is idle. An item that arrives during a scroll not started by a drag is kept and replayed by
 * the scroll-state listener when scrolling stops. When a drag ends, the listener reports the event
 * snapped to the start through onEventSelected.
 */
package com.talnemex.tv.guide.smartphone

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.talnemex.difflist.DiffAdapter
import com.talnemex.difflist.DiffAdapterFactory
import com.talnemex.difflist.WithId
import com.talnemex.difflist.utils.StubViewHolder
import com.talnemex.kotlin.extensions.recyclerview.addScrollStateChangeListener
import com.talnemex.kotlin.extensions.recyclerview.disableDefaultChangeAnimation
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.tv.guide.core.data.TvGuideChannel

internal class TvGuideChannelHolder<in TChannel : WithId, TEvent : WithId>(
    private val loading: View,
    private val unavailable: View,
    private val eventsList: RecyclerView,
    private val onEventSelected: (TEvent) -> Unit,
    private val eventItemWidth: Int,
    private val registerViewHolder: DiffAdapterFactory.Builder<Unit>.() -> Unit
) {
    private val eventsListAdapter = DiffAdapter.create {
        registerViewHolder()
        register(EndStub::class.java, R.layout.tv_guide_events_list_end_stub) { _, view ->
            view.layoutParams.width = eventItemWidth
            StubViewHolder(view)
        }
    }



    private val eventsListLayoutManager: LinearLayoutManager

    private var scrollIdle: Boolean = true
    /**
     * Stays true from the first drag until the next idle state, so a fling or snap that follows a
     * drag still counts as user scrolling.
     */
    private var scrollInitiatedByUser: Boolean = false
    private var scrolledByUser: Boolean = false
    private var ignoreScroll: Boolean = false
    /**
     * lastItem always holds the newest item passed to show, whether or not it is pending.
     */
    private var pendingItem: TvGuideChannel<TChannel, TEvent>? = null
    private var lastItem: TvGuideChannel<TChannel, TEvent>? = null
    private var lastShownList : List<TEvent>? = null

    init {
        eventsListLayoutManager = LinearLayoutManager(eventsList.context, LinearLayoutManager.HORIZONTAL, false)
        eventsList.apply {
            layoutManager = eventsListLayoutManager
            adapter = eventsListAdapter
            disableDefaultChangeAnimation()
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
            val gravitySnapHelper = GravitySnapHelper(Gravity.START, true )
            gravitySnapHelper.attachToRecyclerView(this)
            addScrollStateChangeListener { state ->
                val scrollIsIdle = state == RecyclerView.SCROLL_STATE_IDLE
                val isBeingDragged = state == RecyclerView.SCROLL_STATE_DRAGGING

                scrollIdle = scrollIsIdle
                scrollInitiatedByUser = scrollInitiatedByUser || isBeingDragged

                if (scrollIsIdle) {
                    scrolledByUser = scrollInitiatedByUser
                    scrollInitiatedByUser = false
                    if (scrolledByUser) {
                        // After a user scroll, select the event snapped to the start
                        gravitySnapHelper.findSnapView(eventsListLayoutManager)?.also { startSnappingEvent ->
                            val position = eventsListLayoutManager.getPosition(startSnappingEvent)
                            lastItem?.also { channel ->
                                if (channel.selectedPosition != position && !ignoreScroll) {
                                    lastShownList?.getOrNull(position)?.also { onEventSelected(it) }
                                }
                            }
                        }
                    }
                    pendingItem?.let { show(it) }
                }
            }
        }
    }

    fun show(item: TvGuideChannel<TChannel, TEvent>) {

        lastItem = item
        // An item is deferred only when a scroll is running that no drag started. During a drag
        // the item is not queued.
        pendingItem = if (scrollIdle || scrollInitiatedByUser) null else item

        if (scrollIdle) {
            ignoreScroll = true
            val events = item.events
            // A null event list means still loading and gives an empty adapter without the stub.
            // Otherwise the stub follows the events.
            eventsListAdapter.showItems(events?.plus(EndStub).orEmpty())

            item.selectedPosition?.let { index ->
                if (events != null && index < events.size && index >= 0) {
                    scrollInitiatedByUser = false
                    eventsListLayoutManager.scrollToPositionWithOffset(index, 0)
                }
            }
            lastShownList = events
            scrolledByUser = false


            // A null list shows the loading view, an empty list shows the unavailable view, and
            // only a non-empty list shows the events.
            loading.setVisible(events == null)
            unavailable.setVisible(events != null && events.isEmpty())
            eventsList.setVisible(events != null && events.isNotEmpty())
            ignoreScroll = false
        }

    }

    // Trailing item shown after the last event
    object EndStub
}
