/*
 * Shows a channel's details: a vertical list holding a header, the product rows and a footer,
 * above day tabs with a pager of programme events for each day. The caller drives everything
 * through renderContent. That call diffs the header list every time, rebuilds the pager only when
 * the day list changes, and jumps to a tab only when the channel id changes. The click callbacks
 * given to the constructor are passed down to the row view holders. The last shown day list and
 * channel id are kept between calls to decide these steps.
 */
package com.talnemex.v3.holders

import android.support.design.widget.TabLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.talnemex.difflist.DiffAdapter
import com.talnemex.difflist.WithId
import com.talnemex.kotlin.extensions.recyclerview.disableDefaultChangeAnimation
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.utils.UiDateHelper
import com.talnemex.utils.ViewHolderPagerAdapter
import com.talnemex.v3.contracts.PlayerScreen
import com.talnemex.v3.items.ChannelDetailsFooterItem
import com.talnemex.v3.items.ChannelDetailsHeaderItem
import com.talnemex.v3.items.Day
import com.talnemex.v3.items.EventsByDay
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.v3.viewholders.ChannelDetailsEventItemViewHolder
import com.talnemex.v3.viewholders.ChannelDetailsFooterViewHolder
import com.talnemex.v3.viewholders.ChannelDetailsHeaderViewHolder
import com.talnemex.v3.viewholders.ProductViewHolder
import com.talnemex.widgets.DailyEventsOnTabSelectedListener
import com.talnemex.widgets.ViewPagerTv6

class PlayerChannelDetailsHolder(
    rootView: View,
    addToFavorites: () -> Unit,
    removeFromFavorites: () -> Unit,
    onProductClick: (ProductItem) -> Unit,
    onPayButtonClick: (ProductItem) -> Unit,
    onEventClick: (ProgramEventItem) -> Unit
) {

    /**
     * One pager page: a list of the events of a single day, bound again whenever the pager hands
     * it a new EventsByDay.
     */
    private class EventsViewHolder(itemView: View, position: Int, onEventClick: (ProgramEventItem) -> Unit) : ViewHolderPagerAdapter.ViewHolder<EventsByDay>(itemView, position) {
        private val list: RecyclerView = itemView.findViewById(R.id.list)
        private val adapter = DiffAdapter.create {
            register<ProgramEventItem>(R.layout.item_channel_details_event) { _, view -> ChannelDetailsEventItemViewHolder(view, onEventClick) }
        }

        init {
            list.layoutManager = LinearLayoutManager(itemView.context)
            list.adapter = adapter
            list.isNestedScrollingEnabled = true
            list.disableDefaultChangeAnimation()
        }

        override fun bind(item: EventsByDay) {
            adapter.showItems(item.events)

            if (item.day.today) {
                // Scroll to the latest event that is no longer in the future
                val firstFutureEventIndex = item.events.withIndex().lastOrNull { !it.value.isFuture }?.index
                // For events [past, past, future] the index is 1, so the list scrolls to the
                // second row; if every event is in the future the index is null and no scroll
                // happens.
                if (firstFutureEventIndex != null)
                    list.scrollToPosition(firstFutureEventIndex)
            }
        }
    }

    /**
     * Both fields are cleared together when content becomes null, so the next channel is treated
     * as newly shown.
     */
    private var lastShownEventsByDay: List<EventsByDay>? = null
    private var lastShownChannelId: String? = null

    private val headerListView = rootView.findViewById<RecyclerView>(R.id.headerList)
    private val epgTabsView = rootView.findViewById<TabLayout>(R.id.tabs)
    private val epgPagerView = rootView.findViewById<ViewPagerTv6>(R.id.pager)
    private val pagerContainerView = rootView.findViewById<LinearLayout>(R.id.pagerContainer)

    private val headerAdapter = DiffAdapter.create {
        register<ChannelDetailsHeaderItem>(R.layout.item_channel_details_header) { _, view -> ChannelDetailsHeaderViewHolder(view, addToFavorites, removeFromFavorites) }
        register<ChannelDetailsFooterItem>(R.layout.item_channel_details_footer) { _, view -> ChannelDetailsFooterViewHolder(view) }
        register<ProductItem>(R.layout.item_product_v2) { _, view -> ProductViewHolder(view, onProductClick, onPayButtonClick) }
    }

    private val pagerAdapter: ViewHolderPagerAdapter<EventsByDay> = ViewHolderPagerAdapter(
            R.layout.item_channel_details_events_day,
            { getDayTitle(it.day) },
            { view, position -> EventsViewHolder(view, position, onEventClick) }
    )

    init {
        headerListView.layoutManager = LinearLayoutManager(headerListView.context)
        headerListView.adapter = headerAdapter
        headerListView.disableDefaultChangeAnimation()

        epgPagerView.adapter = pagerAdapter

        epgTabsView.setupWithViewPager(epgPagerView)
        epgTabsView.addOnTabSelectedListener(DailyEventsOnTabSelectedListener())
    }

    /**
     * Today's page gets the localized "today" string; every other day gets a formatted weekday and
     * day of month taken from the middle of that day.
     */
    private fun getDayTitle(day: Day) = if (day.today) epgPagerView.resources.getString(R.string.today)
    else UiDateHelper.getDayOfWeekAndDayOfMonth(day.middleOfTheDay)

    fun renderContent(content: PlayerScreen.Content.Channel?, products: List<ProductItem>) {
        if (content == null) {
            headerAdapter.clean()
            pagerAdapter.updateItems(emptyList())
            lastShownChannelId = null
            lastShownEventsByDay = null
        } else {
            // Rows are ordered header, then products in the given order, then footer; an empty
            // product list leaves only header and footer.
            headerAdapter.showItems(listOfNotNull<WithId>(
                    ChannelDetailsHeaderItem(content.item),
                    *products.toTypedArray(),
                    ChannelDetailsFooterItem(content.item.info)
            ))

            // Compared with equals, so an equal day list from a repeated emission does not rebuild
            // the pager, and the tab the user picked is kept.
            if (lastShownEventsByDay != content.item.eventsByDay) {
                lastShownEventsByDay = content.item.eventsByDay
                pagerAdapter.updateItems(content.item.eventsByDay)

                // For days [yesterday, today, tomorrow] the page is 1; with no day flagged as
                // today it falls back to page 0.
                if (lastShownChannelId != content.item.id && content.item.eventsByDay.isNotEmpty()) {
                    val pagePosition = content.item.eventsByDay
                            .withIndex()
                            .firstOrNull { it.value.day.today }?.index ?: 0

                    // The adapter and tabs are attached again before setCurrentItem, so the tabs
                    // reflect the new days when the jump happens without animation.
                    epgPagerView.adapter = pagerAdapter
                    epgTabsView.setupWithViewPager(epgPagerView)
                    epgPagerView.setCurrentItem(pagePosition, false)

                    // The id is recorded only here, so a channel whose first content has no days
                    // still gets its jump once days arrive.
                    lastShownChannelId = content.item.id
                }
            }
        }

        // Hidden when content is null or the channel has no days, so the tabs are never shown
        // empty.
        pagerContainerView.setVisible(!content?.item?.eventsByDay.isNullOrEmpty())
    }
}
