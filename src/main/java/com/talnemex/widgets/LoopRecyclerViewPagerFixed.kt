/*
 * Extends the looping pager so that smoothScrollToPosition also notifies page-change listeners
 * right away. The add, remove and clear overrides keep a local copy of the listener list in step
 * with the superclass list. After each smooth scroll, every copied listener is called with the
 * page being left and the target mapped to an actual position.
 */
package com.talnemex.widgets

import android.content.Context
import android.util.AttributeSet
import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPager
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager
import java.util.ArrayList

class LoopRecyclerViewPagerFixed @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LoopRecyclerViewPager(context, attrs, defStyle) {

    private val listeners = ArrayList<RecyclerViewPager.OnPageChangedListener>()

    override fun smoothScrollToPosition(position: Int) {
        // Read before super starts scrolling, so it still names the page being left.
        val oldPosition = actualCurrentPosition
        super.smoothScrollToPosition(position)
        val actualPosition = transformToActualPosition(position)
        // Listeners fire only for a mapped position inside the adapter's item count; with no
        // adapter the count is 0, so none fire.
        if (actualPosition in 0 until itemCount) {
            listeners.forEach { it.OnPageChanged(oldPosition, actualPosition) }
        }
    }

    override fun addOnPageChangedListener(listener: RecyclerViewPager.OnPageChangedListener) {
        listeners.add(listener)
        super.addOnPageChangedListener(listener)
    }

    override fun removeOnPageChangedListener(listener: RecyclerViewPager.OnPageChangedListener) {
        listeners.remove(listener)
        super.removeOnPageChangedListener(listener)
    }

    override fun clearOnPageChangedListeners() {
        listeners.clear()
        super.clearOnPageChangedListeners()
    }

    private val itemCount get() = adapter?.itemCount ?: 0
}
