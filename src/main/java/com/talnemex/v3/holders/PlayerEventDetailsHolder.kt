/*
 * Shows an event's details in a RecyclerView as one flat list: an event header, the products
 * offered, later airings and earlier recordings each under its own section header, and a footer.
 * The constructor sets up the list and adapter once. Each item class is mapped to a layout and a
 * view holder factory that receives the click callbacks. Each renderContent call then rebuilds the
 * whole item list for the adapter.
 */
package com.talnemex.v3.holders

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talnemex.difflist.DiffAdapter
import com.talnemex.kotlin.extensions.view.list.listOfFirst
import com.talnemex.kotlin.extensions.view.list.listOfLast
import com.talnemex.smartphone.R
import com.talnemex.v3.contracts.PlayerScreen
import com.talnemex.v3.items.EventDetailsFooterItem
import com.talnemex.v3.items.EventDetailsHeaderItem
import com.talnemex.v3.items.HeaderItem
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.ProgramEventInfoItem
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.v3.viewholders.EventDetailsEventViewHolder
import com.talnemex.v3.viewholders.EventDetailsFooterViewHolder
import com.talnemex.v3.viewholders.EventDetailsHeaderViewHolder
import com.talnemex.v3.viewholders.HeaderItemViewHolder
import com.talnemex.v3.viewholders.ProductViewHolder

class PlayerEventDetailsHolder(rootView: View,
                               onProductClick: (ProductItem) -> Unit,
                               onPayButtonClick: (ProductItem) -> Unit,
                               onEventClick: (ProgramEventItem) -> Unit,
                               onReminderClick: (ProgramEventInfoItem) -> Unit) {

    private val list: RecyclerView = rootView.findViewById(R.id.list)
    /**
     * Each register call ties an item class to its layout and view holder. Product rows get both
     * the product and pay callbacks, and event rows get both the event and reminder callbacks. The
     * single HeaderItem registration serves both section titles.
     */
    private val adapter: DiffAdapter = DiffAdapter.create {
        register(ProductItem::class.java, R.layout.item_product_v2, defaultMaxRecycledViewCount, false,
                { _, it -> ProductViewHolder(it, onProductClick, onPayButtonClick) }, null)
        register(EventDetailsHeaderItem::class.java, R.layout.item_catchup_details_header, defaultMaxRecycledViewCount, false,
                { _, it -> EventDetailsHeaderViewHolder(it, onReminderClick) }, null)
        register(EventDetailsFooterItem::class.java, R.layout.item_catchup_details_footer, defaultMaxRecycledViewCount, false,
                { _, it -> EventDetailsFooterViewHolder(it) }, null)
        register(HeaderItem::class.java, R.layout.item_header_v5, defaultMaxRecycledViewCount, false,
                { _, it -> HeaderItemViewHolder(it) }, null)
        register(ProgramEventItem::class.java, R.layout.item_catchip_details_event, defaultMaxRecycledViewCount, false,
                { _, it -> EventDetailsEventViewHolder(it, onEventClick, onReminderClick) }, null)
    }
    /**
     * Both section headers are built once from string resources, so every render reuses the same
     * instances.
     */
    private val futureEventsHeader = HeaderItem(rootView.resources.getString(R.string.next_air))
    private val catchupEventsHeader = HeaderItem(rootView.resources.getString(R.string.available_records))

    init {
        // LinearLayoutManager defaults to a vertical list.
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = adapter
    }

    fun renderContent(content: PlayerScreen.Content.Event?, products: List<ProductItem>) {
        if (content == null) {
            // With no event, the list is emptied and any products passed in are ignored.
            adapter.clean()
        } else {
            // Only airings that start after the shown event's start are kept, then trimmed by
            // listOfFirst to featureEventsCount.
            val futureEvents = content.item.futureEvents
                    .filter { it.startAt.after(content.item.info.startAt) }
                    .listOfFirst(featureEventsCount)
            // Only recordings that end before the shown event's end are kept, then trimmed by
            // listOfLast to catchupsCount.
            val catchups = content.item.availableCatchups
                    .filter { it.endAt.before(content.item.info.endAt) }
                    .listOfLast(catchupsCount)
            // listOfNotNull drops the header of an empty section. For example, with no catchups
            // the list ends with the future events and then the footer. The event header and
            // footer are always present.
            val data = listOfNotNull(
                    EventDetailsHeaderItem(content.item.info),
                    *products.toTypedArray(),
                    if (futureEvents.isEmpty()) null else futureEventsHeader,
                    *futureEvents.toTypedArray(),
                    if (catchups.isEmpty()) null else catchupEventsHeader,
                    *catchups.toTypedArray(),
                    EventDetailsFooterItem(content.item.info, content.item.program)
            )
            adapter.showItems(data)
        }
    }

    companion object {
        /**
         * Limits applied to the future-airing and catchup sections in renderContent.
         */
        private const val featureEventsCount = 2
        private const val catchupsCount = 3
    }
}
