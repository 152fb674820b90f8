/*
 * Wraps the library pager so that its page listeners also hear about smooth scrolls. Every add,
 * remove and clear goes both to a local list and to the base class, which keeps the two in step.
 * smoothScrollToPosition then calls the local copies itself.
 */
package com.talnemex.widgets

import android.content.Context
import android.util.AttributeSet
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager
import java.util.ArrayList

/**
 * Keeps its own copy of the page listeners so it can notify them on smooth scrolls, as
 * LoopRecyclerViewPagerFixed does for the looping pager.
 */
class RecyclerViewPagerFixed @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerViewPager(context, attrs, defStyle) {

    private val listeners = ArrayList<RecyclerViewPager.OnPageChangedListener>()

    override fun smoothScrollToPosition(position: Int) {
        // Read before the base call, so listeners are told the page that was current before this
        // scroll began.
        val oldPosition = currentPosition
        super.smoothScrollToPosition(position)
        // Targets out of range notify nobody, and this includes every target when there is no
        // adapter (count 0). For example, with 5 items, positions 5 and -1 are skipped.
        if (position in 0 until itemCount) {
            listeners.forEach { it.OnPageChanged(oldPosition, position) }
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
