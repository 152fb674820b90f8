/*
 * Shows match details in a player screen as a vertical RecyclerView list. Construction finds the
 * list view, builds a DiffAdapter that maps four item classes to their layouts and view holders,
 * and attaches it with a linear layout manager. Callers then push state through renderContent,
 * which either clears the adapter or hands it a list built from the match content and the product
 * items.
 */
package com.talnemex.v3.holders

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talnemex.difflist.DiffAdapter
import com.talnemex.difflist.WithId
import com.talnemex.kotlin.extensions.recyclerview.disableDefaultChangeAnimation
import com.talnemex.smartphone.R
import com.talnemex.v3.contracts.PlayerScreen
import com.talnemex.v3.items.HighligtsSegment
import com.talnemex.v3.items.MatchDescriptionItem
import com.talnemex.v3.items.MatchInfoItem
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.ProgramEventInfoItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.MatchDescriptionViewHolder
import com.talnemex.v3.viewholders.MatchInfoViewHolder
import com.talnemex.v3.viewholders.ProductViewHolder
import com.talnemex.v3.viewholders.SegmentViewHolder

class PlayerMatchDetailsHolder(
    private val router: Router,
    rootView: View,
    onProductClick: (ProductItem) -> Unit,
    onPayButtonClick: (ProductItem) -> Unit,
    onReminderClick: (ProgramEventInfoItem) -> Unit
) {
    /**
     * Looked up once from rootView, so the layout passed in must contain a RecyclerView with the
     * id list.
     */
    private val list = rootView.findViewById<RecyclerView>(R.id.list)

    /**
     * Each register call ties an item class to a layout and a view-holder factory; the click
     * callbacks and the router are captured here and stay fixed for the life of this holder.
     */
    private val adapter = DiffAdapter.create {
        register(
            ProductItem::class.java, R.layout.item_product_v2, defaultMaxRecycledViewCount, false,
            { _, it -> ProductViewHolder(it, onProductClick, onPayButtonClick) }, null
        )
        register(
            MatchInfoItem::class.java, R.layout.item_match_info, defaultMaxRecycledViewCount, false,
            { _, it -> MatchInfoViewHolder(it, onReminderClick, null) }, null
        )
        register(
            MatchDescriptionItem::class.java, R.layout.item_match_description, defaultMaxRecycledViewCount, false,
            { _, it -> MatchDescriptionViewHolder(it) }, null
        )
        register(
            HighligtsSegment::class.java, R.layout.item_collection, defaultMaxRecycledViewCount, false,
            { _, it -> SegmentViewHolder<HighligtsSegment>(it, router) }, null
        )
    }

    init {
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = adapter
        list.disableDefaultChangeAnimation()
    }

    fun renderContent(content: PlayerScreen.Content.Match?, products: List<ProductItem>) {
        if (content == null) {
            adapter.clean()
        } else {
            // Prefers the item's own description and falls back to the event's, treating blank as
            // missing: a description of "  " with event text "Final" yields "Final", and two
            // blanks give no description row.
            val description = content.item.description.takeUnless { it.isNullOrBlank() }
                ?: content.item.event?.description?.takeUnless { it.isNullOrBlank() }
            val highlights = content.item.highlights.takeUnless { it.isEmpty() }
            // Row order is info, then every product in its given order, then description, then
            // highlights; listOfNotNull drops whichever entry is null.
            adapter.showItems(
                listOfNotNull<WithId>(
                    content.item.info, *products.toTypedArray(),
                    description?.let { MatchDescriptionItem(content.item.id, description) },
                    highlights?.let { HighligtsSegment(content.item.id, highlights) }
                )
            )
        }
    }
}
