/*
 * Hosts a looping horizontal pager of banners with a circle page indicator and auto-scroll every
 * five seconds. The adapter is attached only once two things are true: the list has been laid out
 * with a non-zero size, and an item has been bound. Both bind and the layout listener call
 * setAdapterIfNeeded, and whichever comes last does the attaching. One shared Runnable drives
 * auto-scroll; each page change cancels and re-posts it, and unbind cancels it.
 */
package com.talnemex.v3.viewholders

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPager
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager
import com.talnemex.difflist.DiffAdapter
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.recyclerview.disableDefaultChangeAnimation
import com.talnemex.kotlin.extensions.view.children
import com.talnemex.smartphone.R
import com.talnemex.utils.DiffAdapterUtils
import com.talnemex.v3.items.BannersList
import com.talnemex.v3.navigation.Router
import com.talnemex.widgets.CirclePagerIndicator

class BannersListViewHolder(itemView: View, router: Router) : TypedViewHolder<BannersList>(itemView) {
    private val list = itemView.findViewById<LoopRecyclerViewPager>(R.id.list)
    private val indicator = itemView.findViewById<CirclePagerIndicator>(R.id.indicator)
    private val adapter: DiffAdapter = DiffAdapterUtils.createHorizontalAdapter(router)
    /**
     * Ensures the first delayed scroll is posted once per binding, so calling setAdapterIfNeeded
     * again does not start a second timer.
     */
    private var autoscrollInitialized = false
    /**
     * Kept as one instance so removeCallbacks can cancel the exact Runnable that was posted.
     */
    private val scrollToNextRunnable = Runnable { scrollToNext() }

    init {
        list.disableDefaultChangeAnimation()
        list.isNestedScrollingEnabled = false
        list.setHasFixedSize(true)
        list.layoutManager = LinearLayoutManager(list.context, LinearLayoutManager.HORIZONTAL, false)
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Banners shrink down to 90% as they move away from the centered position
                list.children.forEach { child ->
                    val viewLeft = (list.width - child.width) / 2
                    // Example: list width 1000 and child width 600 give viewLeft 200. A child at
                    // left 200 gets scale 1.0, and one at -100 gets 1 - 300/600*0.1 = 0.95. One at
                    // 500 gets 300/600*0.1 + 0.9 = 0.95, and one left of -400 or right of 800 gets
                    // 0.9.
                    val scale = when {
                        child.left <= viewLeft ->
                            if (child.left >= viewLeft - child.width)
                                1 - ((viewLeft - child.left) * 1.0f / child.width * 0.1f)
                            else 0.9f
                        child.left <= list.width - viewLeft ->
                            (list.width - viewLeft - child.left) * 1.0f / child.width * 0.1f + 0.9f
                        else -> 0.9f
                    }
                    child.scaleX = scale
                    child.scaleY = scale
                }
            }
        })
        list.addOnPageChangedListener(object : RecyclerViewPager.OnPageChangedListener {
            override fun OnPageChanged(oldPosition: Int, newPosition: Int) {
                pageChange()
            }
        })
        list.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                val height = (bottom - top)
                val width = (right - left)
                if (height != 0 && width != 0) {
                    // The side padding leaves room for a banner of height × 16/9 in the middle;
                    // for example width 1080 and height 405 give a banner 720 wide and a gap of
                    // 180 on each side.
                    val sideGap = ((width - (height * bannerAspect)) / 2).toInt()
                    list.setPadding(sideGap, 0, sideGap, 0)
                    // Runs only on the first sized layout after an item is bound. The attach is
                    // posted so it happens after the current layout callback rather than inside
                    // it.
                    if (!readyToSetAdapter && item != null) {
                        readyToSetAdapter = true
                        list.post(Runnable { setAdapterIfNeeded() })
                    }
                }
            }
        })
    }

    /**
     * Set to true only by the layout listener once the list has a real size; setAdapterIfNeeded
     * does nothing until then.
     */
    internal var readyToSetAdapter = false

    /**
     * Items go to the adapter first. If the list has not been sized yet, the call below returns
     * early and the layout listener attaches the adapter later.
     */
    override fun bind(item: BannersList) {
        adapter.showItems(item.items)
        setAdapterIfNeeded()
    }

    /**
     * Resetting the flag lets the next bind or setAdapterIfNeeded start the auto-scroll timer
     * again.
     */
    override fun unbind() {
        list.removeCallbacks(scrollToNextRunnable)
        autoscrollInitialized = false
        super.unbind()
    }

    /**
     * Called on every page change, whether from a swipe or from auto-scroll. It updates the
     * indicator and restarts the five-second countdown, leaving only one scroll pending.
     */
    private fun pageChange() {
        list.removeCallbacks(scrollToNextRunnable)
        val itemCount = list.adapter?.itemCount ?: 0
        indicator.update(itemCount, list.actualCurrentPosition)
        list.postDelayed(scrollToNextRunnable, autoScrollTimeoutMs)
    }

    private fun scrollToNext() {
        list.removeCallbacks(scrollToNextRunnable)
        // The runnable re-posts itself, so auto-scroll continues until unbind removes it.
        list.smoothScrollToPosition(list.actualCurrentPosition + 1)
        list.postDelayed(scrollToNextRunnable, autoScrollTimeoutMs)
    }

    internal fun setAdapterIfNeeded() {
        if (!readyToSetAdapter) return
        // The adapter is attached and the indicator set up only the first time; later calls just
        // check the auto-scroll flag.
        if (list.adapter != adapter) {
            list.adapter = adapter
            val itemCount = list.adapter?.itemCount ?: 0
            indicator.update(itemCount, list.actualCurrentPosition)
        }

        if (!autoscrollInitialized) {
            autoscrollInitialized = true
            list.postDelayed(scrollToNextRunnable, autoScrollTimeoutMs)
        }
    }

    companion object {
        private const val autoScrollTimeoutMs = 5000L
        private const val bannerAspect = 16.0f / 9.0f
    }
}
