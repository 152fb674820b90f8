/*
 * Sizes a pager to the height of its current page. The first measure pass in an UNSPECIFIED or
 * AT_MOST height mode measures the current page's view and caches the result in resultingHeight,
 * and later passes reuse it until it is reset to zero. While the user drags, onPageScrolled blends
 * the heights of the two neighbouring pages by the scroll offset and requests layout. Pages are
 * found by asking the adapter, which must implement ObjectAtPositionInterface, for the page object
 * and matching it to a child with isViewFromObject.
 */
package com.talnemex.widgets.adaptiveviewpager

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import com.talnemex.kotlin.extensions.view.children
import com.talnemex.widgets.ViewPagerTv6

/**
 * Stretches to height of the current page
 */
class AdaptiveViewPager : ViewPagerTv6 {

    /**
     * Cached page height in pixels; zero means the next wrapping measure pass measures it again.
     */
    private var resultingHeight = 0

    /**
     * Stops remeasureHeight from re-entering itself while it measures.
     */
    private var isMeasuring = false
    /**
     * Width spec from the latest onMeasure, which measureViewHeight derives child widths from, so
     * it only holds a real value after the first measure.
     */
    private var widthMeasuredSpec = 0
    private var leftHeight: Int = 0
    private var rightHeight: Int = 0
    /**
     * Summed heights of decor children pinned to the top or bottom, added to the page height.
     */
    private var decorHeight = 0
    /**
     * Page whose neighbour heights sit in leftHeight and rightHeight; -1 forces a fresh measure on
     * the first scroll callback.
     */
    private var scrollingPosition = -1
    private var animateHeight = false

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * Returning false turns off arrow-key paging.
     */
    override fun arrowScroll(direction: Int): Boolean {
        return false
    }

    fun resetHeight() {
        resultingHeight = 0
        remeasureHeight()
    }

    private fun init() {
        isFocusable = false

        addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            var state: Int = 0

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Only a selection made while idle, such as a programmatic jump, clears the cached
            // height; during a drag the scroll callbacks set it instead.
            override fun onPageSelected(position: Int) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    resultingHeight = 0
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                this.state = state
            }
        })
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        // Null is allowed so the adapter can be detached; any other adapter must supply page
        // objects for getViewAtPosition.
        if (adapter != null && adapter !is ObjectAtPositionInterface) {
            throw IllegalArgumentException("WrapContentViewPage requires that PagerAdapter will implement ObjectAtPositionInterface")
        }
        resultingHeight = 0
        super.setAdapter(adapter)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        widthMeasuredSpec = widthMeasureSpec

        // EXACTLY heights are used as given; only the wrapping modes get the page-driven height.
        when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.UNSPECIFIED, MeasureSpec.AT_MOST -> {
                if (resultingHeight == 0) {
                    decorHeight = children
                            .filter {
                                val lp = it.layoutParams as? ViewPager.LayoutParams
                                lp != null &&
                                        lp.isDecor &&
                                        ((lp.gravity and Gravity.VERTICAL_GRAVITY_MASK).let { hGrav ->
                                            hGrav == Gravity.TOP ||
                                                    hGrav == Gravity.BOTTOM
                                        })
                            }
                            .sumBy { it.measuredHeight }

                    // A missing page view yields -1, which is clamped to zero, so the next pass
                    // measures again.
                    resultingHeight = Math.max(0, measureViewHeight(currentItem))
                }
                // Padding and decor are added so that the page itself gets exactly
                // resultingHeight.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                        resultingHeight + decorHeight + paddingBottom + paddingTop, MeasureSpec.EXACTLY
                ))
            }
            else -> super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        if (scrollingPosition != position) {
            scrollingPosition = position
            leftHeight = measureViewHeight(position)
            rightHeight = measureViewHeight(position + 1)
            // Animates only when both neighbours exist and differ; on the last page, position + 1
            // has no view and yields -1.
            animateHeight = leftHeight >= 0 && rightHeight >= 0 && leftHeight != rightHeight
        }
        if (animateHeight) {
            // Linear blend, for example left 200, right 400 and offset 0.25 give 200 × 0.75 + 400
            // × 0.25 = 250.
            val newHeight = (leftHeight * (1 - positionOffset) + rightHeight * positionOffset).toInt()
            if (resultingHeight != newHeight) {
                resultingHeight = newHeight
                requestLayout()
                invalidate()
            }
        }
    }

    private fun remeasureHeight() {
        if (!isMeasuring) {
            isMeasuring = true
            // Children are measured at the current width with unlimited height, then the pager is
            // remeasured at its existing measured height.
            val widthSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY)
            val heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            children.forEach { it.measure(widthSpec, heightSpec) }
            super.measure(widthSpec, MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY))
            requestLayout()
            invalidate()
            isMeasuring = false
        }
    }

    /**
     * Measures the height of the given child with the given width.
     */
    private fun measureViewHeight(position: Int): Int {
        // Returns -1 when there is no adapter, no object or no matching child.
        return getViewAtPosition(position)
                ?.let {
                    // Width follows the page's layout width within the stored spec, less
                    // horizontal padding; the height is unconstrained, so the view reports its
                    // natural height.
                    val childWidthSpec = ViewGroup.getChildMeasureSpec(widthMeasuredSpec, paddingLeft + paddingRight, it.layoutParams.width)
                    val childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    it.measure(childWidthSpec, childHeightSpec)
                    it.measuredHeight
                }
                ?: -1
    }

    private fun getViewAtPosition(position: Int): View? {
        return adapter
                ?.let { adapter ->
                    (adapter as? ObjectAtPositionInterface)
                            ?.getObjectAtPosition(this, position)
                            ?.let { item ->
                                children.firstOrNull { child -> adapter.isViewFromObject(child, item) }
                            }
                }
    }
}
