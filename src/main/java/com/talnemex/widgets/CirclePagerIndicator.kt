/*
 * Draws one dot per page in a horizontal row and marks the selected page with a different
 * drawable. update rebuilds the dots when the count changes and only then moves the highlight, so
 * the index is checked against the new count. mIndexImages holds the dots in page order for the
 * highlight lookups.
 */
package com.talnemex.widgets

import android.content.Context
import android.support.v7.widget.LinearLayoutCompat
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.talnemex.smartphone.R

class CirclePagerIndicator @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : LinearLayoutCompat(context, attrs, defStyle) {

    private var pageCount = 0
    private var selectedIndex = 0

    private val mIndexImages = ArrayList<ImageView>()
    private val itemSize: Int
    private val delimiterSize: Int

    init {
        itemSize = context.resources.getDimensionPixelSize(R.dimen.indicator_circle_size)
        delimiterSize = context.resources.getDimensionPixelSize(R.dimen.small_textview_padding)
        orientation = LinearLayoutCompat.HORIZONTAL
    }

    fun update(count: Int, index: Int) {
        setPageCount(count)
        setSelectedIndex(index)
    }

    private fun setSelectedIndex(selectedIndex: Int) {
        // Out-of-range indices, including any index when pageCount is 0, are ignored and the old
        // highlight stays.
        if (selectedIndex in 0..(pageCount - 1)) {
            // Resets the previous dot before marking the new one; after a rebuild selectedIndex is
            // 0, which is already a plain dot.
            mIndexImages[this.selectedIndex].setImageResource(R.drawable.pager_indicator_dot)
            mIndexImages[selectedIndex].setImageResource(R.drawable.pager_indicator_dot_current)
            this.selectedIndex = selectedIndex
        }
    }

    private fun setPageCount(pageCount: Int) {
        if (this.pageCount != pageCount) {
            this.pageCount = pageCount
            // Rebuilt dots all start plain, so the stored index is reset to match.
            this.selectedIndex = 0
            removeAllViews()
            mIndexImages.clear()
            for (i in 0 until pageCount) {
                addView(createBoxedItem(i))
            }
        }
    }

    private fun createBoxedItem(position: Int): FrameLayout {
        val container = FrameLayout(context)
        val item = createItem()
        container.addView(item)
        mIndexImages.add(item)
        val lp = LayoutParams(itemSize, itemSize)
        // Only dots after the first get a left gap, e.g. 3 pages give two gaps of delimiterSize.
        if (position > 0) {
            lp.setMargins(delimiterSize, 0, 0, 0)
        }
        container.layoutParams = lp
        return container
    }

    private fun createItem(): ImageView {
        val imageView = ImageView(context)
        val lp = FrameLayout.LayoutParams(itemSize, itemSize)
        lp.gravity = Gravity.CENTER
        imageView.layoutParams = lp
        imageView.setImageResource(R.drawable.pager_indicator_dot)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        return imageView
    }
}
