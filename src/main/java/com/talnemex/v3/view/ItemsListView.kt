/*
 * Renders an incremental, possibly offline list state into a RecyclerView grid, and asks the
 * presenter for more data when scrolling nears the end. Each showState call picks the span count
 * and padding from the first item's type, toggles the centered loading, offline and empty views,
 * and hands the items to the diff adapter, adding a loading footer while more data is loading. The
 * adapter is attached to the list only on the first render, after it has received its first items.
 */
package com.talnemex.v3.view

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talnemex.difflist.DiffAdapter
import com.talnemex.difflist.WithId
import com.talnemex.incremental.list.ItemsListState
import com.talnemex.kotlin.extensions.recyclerview.addOnEndReachedListener
import com.talnemex.kotlin.extensions.recyclerview.disableDefaultChangeAnimation
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.utils.DiffAdapterUtils
import com.talnemex.v3.contract.ItemsList
import com.talnemex.v3.interactors.offline.MayOfflineState
import com.talnemex.v3.items.FeaturedProductCompactItem
import com.talnemex.v3.items.FeaturedProductFullItem
import com.talnemex.v3.items.LoadingItem
import com.talnemex.v3.items.NewsItem
import com.talnemex.v3.items.SegmentItem
import com.talnemex.v3.items.ShortMoviePosterItem
import com.talnemex.v3.items.ShortSeriesPosterItem
import com.talnemex.v3.items.ShortVodItem
import com.talnemex.v3.navigation.Router
import kotlin.reflect.KClass

class ItemsListView(
    private val list: RecyclerView,
    private val loadingIndicator: View,
    private val offlineLabel: View,
    private val router: Router,
    private val emptyLabel: View? = null,
    applyToDiffAdapter: DiffAdapter.() -> Unit = {}
) : MvpView<ItemsList.Presenter>(), ItemsList.View {
    // The shared vertical-grid adapter is built with the router, then the caller's
    // applyToDiffAdapter block runs on it so extra item types or settings can be added before any
    // items are shown.
    private val adapter = DiffAdapterUtils.createVerticalGridAdapter(router).apply { applyToDiffAdapter() }
    // Starts with one span; showState replaces the span count whenever the filtered list has a
    // first item, and leaves it unchanged for an empty list.
    private val layoutManager: GridLayoutManager = GridLayoutManager(list.context, 1)

    init {
        list.disableDefaultChangeAnimation()
        list.layoutManager = layoutManager
        layoutManager.initialPrefetchItemCount = prefetchCount
        // presenter is nullable, so reaching the end does nothing while no presenter is attached.
        list.addOnEndReachedListener {
            presenter?.onScrollNearToEnd()
        }
    }

    override fun showState(mayOfflineState: MayOfflineState<out ItemsListState<*>>) {
        val items = mayOfflineState.state.items.filterNotNull()

        // The grid layout is chosen by the type of the first item
        items.firstOrNull()?.let {
            // Segments, full or compact featured products and news fill the whole row, so a list
            // starting with a NewsItem gets 1 span and zero padding.
            val singleSpan = it is SegmentItem || it::class in singleColumnItemClasses
            val spans = when {
                singleSpan -> segmentsInRow
                // Poster items take their column count from the posters_grid_column_count
                // resource, and every other type uses default_grid_column_count with the default
                // text padding.
                it::class in posterItemClasses -> list.context.resources.getInteger(R.integer.posters_grid_column_count)
                else -> list.context.resources.getInteger(R.integer.default_grid_column_count)
            }
            val padding = if (singleSpan) segmentsPadding else list.context.resources.getDimensionPixelOffset(R.dimen.default_textview_padding)
            list.setPadding(padding, padding, padding, padding)
            layoutManager.spanCount = spans
        }

        // Emptiness is checked on the unfiltered list, while the layout above uses the list with
        // nulls removed.
        val isListEmpty = mayOfflineState.state.items.isEmpty()
        // At most one of the three status views is visible. Loading with no items shows only the
        // centered indicator. Offline with no items and not loading shows the offline label.
        // Online, empty and not loading shows the empty label.
        val isCenteredLoading = mayOfflineState.state.isLoading && isListEmpty
        loadingIndicator.setVisible(isCenteredLoading)
        offlineLabel.setVisible(mayOfflineState.isOffline && !isCenteredLoading && isListEmpty)
        emptyLabel?.setVisible(!mayOfflineState.isOffline && !isCenteredLoading && isListEmpty)

        // The LoadingItem footer is added only when loading while items already exist, so it never
        // appears together with the centered indicator.
        adapter.showItems(
            if (mayOfflineState.state.isLoading && items.isNotEmpty())
                items + LoadingItem
            else
                items
        )

        // Attaching the adapter after showItems means the list is first laid out with the chosen
        // span count and real content.
        if (list.adapter != adapter) {
            list.adapter = adapter
        }
    }

    companion object {
        private const val prefetchCount = 4

        private const val segmentsInRow = 1

        private const val segmentsPadding = 0

        private val singleColumnItemClasses: Set<KClass<out WithId>> =
            setOf(FeaturedProductFullItem::class, FeaturedProductCompactItem::class, NewsItem::class)

        private val posterItemClasses: Set<KClass<out ShortVodItem>> =
            setOf(ShortSeriesPosterItem::class, ShortMoviePosterItem::class)
    }
}
