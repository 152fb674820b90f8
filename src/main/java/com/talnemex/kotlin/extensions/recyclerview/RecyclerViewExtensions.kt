package com.talnemex.kotlin.extensions.recyclerview

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator

/**
 * Provide callback, that tells if [RecyclerView] is near to end
 * @param linesCountBeforeEnd number of lines in [RecyclerView] to consider end is near
 * @param onEndReached callback, called when the [RecyclerView] is near to end
 * */
fun RecyclerView.addOnEndReachedListener(
    linesCountBeforeEnd: Int = 2,
    onEndReached: () -> Unit
) {
    addOnScrollListener(
        RecyclerViewScrollWrapper(object : RecyclerViewScrollWrapper.OnScrollListener {
            override fun onScroll(spanCount: Int, totalCount: Int, firstVisibleIndex: Int, visibleItemsCount: Int) {
                // Remaining items are converted to rows by dividing by spanCount; integer division
                // rounds down. Example: 40 total, first 30, 6 visible, span 2 gives 2 rows, which
                // reaches the default limit of 2. Fires again on each changed scroll position
                // while near the end.
                if ((totalCount - firstVisibleIndex - visibleItemsCount) / spanCount <= linesCountBeforeEnd)
                    onEndReached()
            }
        })
    )
}

/**
 * [listener] will be called on scroll state changes
 */
fun RecyclerView.addScrollStateChangeListener(listener: (newState: Int) -> Unit) {
    addOnScrollListener(
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                listener(newState)
            }
        }
    )
}

/**
 * [listener] will be called on scroll with first visible item position and visible items count
 */
fun RecyclerView.addVisibleItemsPositionsListener(
    listener: (firstVisibleIndex: Int, visibleCount: Int) -> Unit
) {
    addOnScrollListener(
        RecyclerViewScrollWrapper(object : RecyclerViewScrollWrapper.OnScrollListener {
            override fun onScroll(spanCount: Int, totalCount: Int, firstVisibleIndex: Int, visibleItemsCount: Int) {
                // Called only when the visible range or total count changes, not on every pixel
                // scrolled.
                listener.invoke(firstVisibleIndex, visibleItemsCount)
            }
        })
    )
}

fun RecyclerView.disableDefaultChangeAnimation() {
    itemAnimator?.apply {
        if (this is SimpleItemAnimator) {
            // Turning off change animations stops item updates from cross-fading; only
            // SimpleItemAnimator exposes this flag.
            supportsChangeAnimations = false
        }
    }
}

fun RecyclerView.addOnScrollListener(listener: () -> Unit) {
    addOnScrollListener(
        object : RecyclerView.OnScrollListener() {
            // Called on every scroll step, so the listener should be cheap.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                listener()
            }
        }
    )
}
