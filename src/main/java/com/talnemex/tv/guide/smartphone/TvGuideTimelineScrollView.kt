/*
 * A horizontal scroller for the TV guide timeline that reports scroll offsets and touch state
 * through two listeners. After the first layout pass it pads both sides by half its own width, so
 * either end of the content can scroll to the view's center. Offsets are forwarded only while a
 * finger is down, so scrolls started by smoothScrollToOffset are not echoed back. In RTL, offsets
 * are mirrored against the child's width in both directions, and fling does nothing, so the
 * content gets no momentum after release.
 */
package com.talnemex.tv.guide.smartphone

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

import com.talnemex.kotlin.extensions.view.isRtl
import com.talnemex.kotlin.extensions.view.runOnceWhenGlobalLayoutChanged
import com.talnemex.kotlin.extensions.view.setSomePaddings

class TvGuideTimelineScrollView : HorizontalScrollView {

    /**
     * Half the view's width, set once after layout, and stays 0 until then.
     */
    private var timelinePadding = 0
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, and only then are scroll changes
     * forwarded.
     */
    private var touched = false
    private var scrollOffsetListener: ((Int) -> Unit) = {}
    private var scrollIdleListener: ((Boolean) -> Unit) = {}

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        runOnceWhenGlobalLayoutChanged {
            timelinePadding = width / 2
            setSomePaddings(start = timelinePadding, end = timelinePadding)
        }
    }

    private fun getFullWidth() =
            getChildAt(0)?.width ?: 0


    fun setOnScrollOffsetChangedByUserListener(listener: (scrollOffset: Int) -> Unit) {
        scrollOffsetListener = listener
    }

    fun setOnScrollStateIdleListener(listener: (isIdle: Boolean) -> Unit) {
        scrollIdleListener = listener
    }

    override fun onScrollChanged(left: Int, top: Int, oldLeft: Int, oldTop: Int) {
        super.onScrollChanged(left, top, oldLeft, oldTop)
        if (touched) {
            // Mirrors the offset in RTL: with a 2000 px child and left = 300, the listener gets
            // 1700.
            scrollOffsetListener.invoke(if (this.isRtl()) getFullWidth() - left else left)
        }
    }

    fun smoothScrollToOffset(offset: Int) {
        // The inverse mirroring: offset 1700 on a 2000 px child in RTL scrolls to x = 300.
        smoothScrollTo(if (this.isRtl()) getFullWidth() - offset else offset, 0)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> touched = true
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> touched = false
        }
        // Runs on every touch event, including moves, so the listener can get the same value many
        // times.
        scrollIdleListener(!touched)
        return super.onTouchEvent(event)
    }

    override fun fling(velocityX: Int) {
        // Fling is disabled
    }
}
