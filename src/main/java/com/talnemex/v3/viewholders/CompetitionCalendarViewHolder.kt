/*
 * Shows a competition's events in a horizontal snapping list next to a day pager and keeps the two
 * in step. `selectedDay` is the shared state. A tap on a day or a page change updates the
 * highlighted day and scrolls the events to that day when none of the visible events fall inside
 * it. A user drag on the events that comes to rest moves the selection to the day the visible
 * events belong to. The days adapter is attached only after the first layout with a nonzero width,
 * because the centering padding depends on that width.
 */
package com.talnemex.v3.viewholders

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager
import com.talnemex.difflist.DiffAdapter
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.recyclerview.addScrollStateChangeListener
import com.talnemex.kotlin.extensions.recyclerview.disableDefaultChangeAnimation
import com.talnemex.smartphone.R
import com.talnemex.tv.guide.core.data.Interval
import com.talnemex.v3.items.CompetitionEventsCalendarItem
import com.talnemex.v3.items.Day
import com.talnemex.v3.items.ItemWithSelection
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.widgets.RecyclerViewPagerFixed

class CompetitionCalendarViewHolder(
    itemView: View,
    private val onMoreClick: (CompetitionEventsCalendarItem) -> Unit,
    private val onEventClick: (ProgramEventItem) -> Unit
) : TypedViewHolder<CompetitionEventsCalendarItem>(itemView) {
    private val title = itemView.findViewById<TextView>(R.id.title)
    private val more = itemView.findViewById<Button>(R.id.more)
    private val eventsList = itemView.findViewById<RecyclerView>(R.id.events)
    private val daysList = itemView.findViewById<RecyclerViewPagerFixed>(R.id.days)
    private val eventsAdapter = DiffAdapter.create {
        register<ProgramEventItem>(R.layout.item_competition_event_in_calendar_horizontal) { _, it ->
            CompetitionCalendarEventViewHolder(it, onEventClick)
        }
    }
    /**
     * Kept across rebinds while the new item still contains it. Otherwise `bind` picks the day
     * marked today, then the first day, and leaves it null when there are no days.
     */
    private var selectedDay: Day? = null

    private val daysAdapter = DiffAdapter.create {
        register<ItemWithSelection<Day>>(R.layout.item_matches_calendar_day) { _, it ->
            SelectableDayViewHolder(it) { item ->
                val day = item.item

                // Tapping the day that is already selected does nothing. A new day is also
                // smooth-scrolled in the pager, because a tap does not move the pager by itself.
                if (selectedDay != day) {
                    selectedDay = day
                    updateDays()
                    scrollToSelectedDay(true)
                    scrollEventsToSelectedDayIfNeeded()
                }
            }
        }
    }

    private val eventsLayoutManager = LinearLayoutManager(eventsList.context, RecyclerView.HORIZONTAL, false)

    private val dayWidth: Int = resources.getDimensionPixelSize(R.dimen.match_calendar_day_width)
    private val daysLayoutManager = LinearLayoutManager(daysList.context, RecyclerView.HORIZONTAL, false)
    /**
     * Turns true once, on the first layout with a nonzero width, and never resets. Until then
     * `setDaysAdapterIfReady` does nothing.
     */
    private var readyToSetAdapter = false

    /**
     * Set only when the user drags. Scrolls started by code that reach idle therefore do not
     * re-sync the days, which avoids a loop between the two lists.
     */
    private var eventsScrollStarted = false

    init {
        more.setOnClickListener {
            item?.let(onMoreClick)
        }
        eventsList.apply {
            layoutManager = eventsLayoutManager
            adapter = eventsAdapter
        }
        daysList.apply {
            disableDefaultChangeAnimation()
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
            layoutManager = daysLayoutManager
        }

        daysList.addOnLayoutChangeListener { _, left, _, right, _, _, _, _, _ ->
            val listWidth = right - left
            if (listWidth != 0) {
                // Center the selected day inside the list
                val paddingValue = (listWidth - dayWidth) / 2
                daysList.setPadding(paddingValue, 0, paddingValue, 0)
                if (!readyToSetAdapter) {
                    readyToSetAdapter = true
                    // If `bind` has not run yet, `item` is null here and `bind` attaches the
                    // adapter itself later.
                    daysList.post {
                        if (item != null) {
                            setDaysAdapterIfReady()
                        }
                    }
                }
            }
        }
        daysList.addOnPageChangedListener(object : RecyclerViewPager.OnPageChangedListener {
            override fun OnPageChanged(oldPosition: Int, newPosition: Int) {
                // Positions outside `days` give null and are ignored.
                val day = item?.days?.getOrNull(newPosition)
                if (day != null && day != selectedDay) {
                    selectedDay = day
                    updateDays()
                    // No day scroll is needed here, because the pager has already settled on that
                    // page.
                    scrollEventsToSelectedDayIfNeeded()
                }
            }
        })

        eventsList.addScrollStateChangeListener { newState ->
            when (newState) {
                RecyclerView.SCROLL_STATE_DRAGGING -> eventsScrollStarted = true
                RecyclerView.SCROLL_STATE_IDLE -> if (eventsScrollStarted) {
                    eventsScrollStarted = false
                    scrollDaysToCurrentEvents()
                }
            }
        }

        GravitySnapHelper(Gravity.START).attachToRecyclerView(eventsList)
    }

    override fun bind(item: CompetitionEventsCalendarItem) {
        title.text = resources.getString(R.string.events_of_competition, item.info.title)

        if (selectedDay == null || !item.days.contains(selectedDay)) {
            selectedDay = item.days.firstOrNull { it.today } ?: item.days.firstOrNull()
        }
        // This is read before `showItems` changes `itemCount`. Only the first bind that brings
        // events jumps them to the selected day, and it does so without animation. Later binds
        // leave the user's scroll position alone.
        val isFirstSetItems = eventsAdapter.itemCount == 0 && item.events.isNotEmpty()

        updateDays()

        eventsAdapter.showItems(item.events)
        // This runs after `updateDays`, so the day items exist when the first scroll to the
        // selected day happens.
        setDaysAdapterIfReady()

        if (isFirstSetItems) {
            scrollEventsToSelectedDayIfNeeded(false)
        }
    }

    private fun updateDays() {
        item?.let { item ->
            daysAdapter.showItems(item.days.map { ItemWithSelection(it, it == selectedDay) })
        }
    }

    private fun setDaysAdapterIfReady() {
        if (!readyToSetAdapter) return

        // The adapter is attached only once. Later binds refresh the days through `showItems`
        // alone.
        if (daysList.adapter != daysAdapter && item != null) {
            daysList.adapter = daysAdapter
            scrollToSelectedDay()
        }
    }

    private fun scrollToSelectedDay(smooth: Boolean = false) {
        item?.let { item ->
            val index = item.days.indexOfFirst { it == selectedDay }
            if (index >= 0) {
                // Posted so the scroll runs after the pending adapter update and padding have been
                // laid out.
                daysList.post {
                    if (smooth) {
                        daysList.smoothScrollToPosition(index)
                    } else {
                        daysList.scrollToPosition(index)
                    }
                }
            }
        }
    }

    private fun scrollDaysToCurrentEvents() {
        val day = selectedDay ?: return
        val visibleInterval = findVisibleEventsInterval()
        // For example, if the selected day ends at 1000 and the visible events span 1500 to 2500,
        // the first day ending at or after 1500 is chosen. Visible events that overlap the
        // selected day keep it selected.
        val newDay = when {
            visibleInterval.start > day.endAt.time ->
                item?.days?.firstOrNull { it.endAt.time >= visibleInterval.start }
            visibleInterval.end < day.startAt.time ->
                item?.days?.lastOrNull { it.startAt.time <= visibleInterval.end }
            else -> null
        }
        if (newDay != null) {
            selectedDay = newDay
            updateDays()
            scrollToSelectedDay(true)
        }
    }

    private fun scrollEventsToSelectedDayIfNeeded(smooth: Boolean = true) {
        val day = selectedDay ?: return
        val visibleInterval = findVisibleEventsInterval()

        when {
            // Visible events lie after the day, so the list goes back to the last event that
            // starts before the day ends, or to 0 if there is none. The next branch handles the
            // mirror case and falls back to the last event.
            visibleInterval.start >= day.endAt.time -> {
                val index = item?.events?.indexOfLast { it.startAt.before(day.endAt) } ?: -1
                scrollEventsToPosition(if (index >= 0) index else 0, smooth)
            }

            visibleInterval.end <= day.startAt.time -> {
                val index = item?.events?.indexOfFirst { it.endAt.after(day.startAt) } ?: -1
                scrollEventsToPosition(if (index >= 0) index else eventsAdapter.itemCount - 1, smooth)
            }
        }
    }

    private fun scrollEventsToPosition(index: Int, smooth: Boolean) {
        // Indexes at or beyond the item count are ignored.
        if (index < eventsAdapter.itemCount) {
            if (smooth) {
                eventsList.smoothScrollToPosition(index)
            } else {
                // An offset of 0 puts the event at the start edge, matching the `START` snap
                // helper.
                eventsLayoutManager.scrollToPositionWithOffset(index, 0)
            }
        }
    }

    private fun findVisibleEventsInterval(): Interval {
        // Fully visible items are preferred. Partly visible ones are used when none is fully
        // visible, for example when one event is wider than the list.
        val startIndex = eventsLayoutManager.findFirstCompletelyVisibleItemPosition().takeIf { it != -1 }
            ?: eventsLayoutManager.findFirstVisibleItemPosition()
        val endIndex = eventsLayoutManager.findLastCompletelyVisibleItemPosition().takeIf { it != -1 }
            ?: eventsLayoutManager.findLastVisibleItemPosition()

        val start = item?.events?.getOrNull(startIndex)?.startAt?.time
        val end = item?.events?.getOrNull(endIndex)?.endAt?.time
        return if (start != null && end != null) {
            Interval(start, end)
        } else {
            // This happens when nothing is laid out yet or there is no item. For a day with
            // positive times, the zero range counts as lying before the day, so the first bind
            // scrolls forward to that day's first event.
            Interval(0, 0)
        }
    }
}
