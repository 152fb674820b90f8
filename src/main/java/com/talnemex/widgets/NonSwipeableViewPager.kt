/*
 * A ViewPagerTv6 that turns down all touch input: both touch handlers return false, so the pager
 * never intercepts or consumes touch gestures.
 */
package com.talnemex.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

class NonSwipeableViewPager: ViewPagerTv6 {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onInterceptTouchEvent(event: MotionEvent) = false
    override fun onTouchEvent(event: MotionEvent) = false
}
