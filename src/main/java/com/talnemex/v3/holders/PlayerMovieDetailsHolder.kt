/*
 * Shows movie details in a player screen as a vertical RecyclerView list driven by a DiffAdapter.
 * The adapter knows three item classes, header, footer and product, each bound to its layout and
 * to a view holder that receives the bookmark, product, payment or trailer callbacks from the
 * constructor. renderContent replaces the list, or clears it when there is no content.
 */
package com.talnemex.v3.holders

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talnemex.difflist.DiffAdapter
import com.talnemex.difflist.WithId
import com.talnemex.smartphone.R
import com.talnemex.v3.contracts.PlayerScreen
import com.talnemex.v3.items.MovieDetailsFooterItem
import com.talnemex.v3.items.MovieDetailsHeaderItem
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.TrailerItem
import com.talnemex.v3.viewholders.MovieDetailsFooterViewHolder
import com.talnemex.v3.viewholders.MovieDetailsHeaderViewHolder
import com.talnemex.v3.viewholders.ProductViewHolder

class PlayerMovieDetailsHolder(
    rootView: View,
    addToBookmarks: () -> Unit,
    removeFromBookmarks: () -> Unit,
    onProductClick: (ProductItem) -> Unit,
    onPayButtonClick: (ProductItem) -> Unit,
    onTrailerClick: (TrailerItem) -> Unit
) {
    private val list = rootView.findViewById<RecyclerView>(R.id.list)

    /**
     * Bookmark callbacks go only to the header holder and the trailer callback only to the footer
     * holder, so those rows are the only ones given them.
     */
    private val adapter = DiffAdapter.create {
        register(
            MovieDetailsHeaderItem::class.java, R.layout.item_vod_details_header, defaultMaxRecycledViewCount, false,
            { _, it ->
                MovieDetailsHeaderViewHolder(
                    it,
                    addToBookmarks,
                    removeFromBookmarks
                )
            }, null
        )
        register(
            MovieDetailsFooterItem::class.java, R.layout.item_movie_details_footer, defaultMaxRecycledViewCount, false,
            { _, it -> MovieDetailsFooterViewHolder(it, onTrailerClick) }, null
        )
        register(
            ProductItem::class.java, R.layout.item_product_v2, defaultMaxRecycledViewCount, false,
            { _, it -> ProductViewHolder(it, onProductClick, onPayButtonClick) }, null
        )
    }

    init {
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = adapter
    }

    fun renderContent(content: PlayerScreen.Content.Movie?, products: List<ProductItem>) {
        if (content == null) {
            adapter.clean()
        } else {
            // Rows always come out as one header, every product in its given order, then one
            // footer; both wrapper items are built even when content.item.info is null, so
            // listOfNotNull drops nothing here.
            adapter.showItems(
                listOfNotNull<WithId>(
                    MovieDetailsHeaderItem(content.item),
                    *products.toTypedArray(), MovieDetailsFooterItem(content.item.info)
                )
            )
        }
    }
}
