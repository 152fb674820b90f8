package com.talnemex.kotlin.extensions.recyclerview

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * [RecyclerView.OnScrollListener] that reports span count for [GridLayoutManager], total items count,
 * first visible index and visible items count to [callback] whenever any of them changes
 */
class RecyclerViewScrollWrapper(private val callback: OnScrollListener) : RecyclerView.OnScrollListener() {
    /**
     * Start at zero, so the first scroll with any visible child always reports.
     */
    private var lastVisibleCount = 0
    private var lastFirstVisibleIndex = 0
    private var lastTotalCount = 0

    interface OnScrollListener {
        /**
         * @param spanCount in case of [GridLayoutManager] - its span count, otherwise 1
         * @param totalCount currently loaded items count
         * @param firstVisibleIndex index of first visible item in the screen
         * @param visibleItemsCount number of visible items (child views of the layout manager)
         */
        fun onScroll(
                spanCount: Int,
                totalCount: Int,
                firstVisibleIndex: Int,
                visibleItemsCount: Int
        )
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        recyclerView?.layoutManager?.let { lm ->
            val totalItemCount = lm.itemCount
            val visibleItemCount = lm.childCount
            // With no children there is no first visible position to read, so nothing is reported.
            if (visibleItemCount <= 0) return

            // Assumes child 0 is the first visible item in adapter order.
            val firstVisibleItem = lm.getPosition(lm.getChildAt(0) ?: return)
            // Reports only on a change to avoid repeated callbacks while the scroll offset moves
            // within the same items.
            if ((lastVisibleCount != visibleItemCount ||
                    lastFirstVisibleIndex != firstVisibleItem ||
                    lastTotalCount != totalItemCount)
            ) {
                lastVisibleCount = visibleItemCount
                lastFirstVisibleIndex = firstVisibleItem
                lastTotalCount = totalItemCount
                callback.onScroll(
                    spanCount = (lm as? GridLayoutManager)?.spanCount ?: 1,
                    totalCount = totalItemCount,
                    firstVisibleIndex = firstVisibleItem,
                    visibleItemsCount = visibleItemCount
                )
            }
        }
    }
}
