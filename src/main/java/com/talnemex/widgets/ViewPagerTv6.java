/*
 * ViewPager that stops handling touch input while it has no adapter or its adapter has no pages,
 * and otherwise behaves as the base pager.
 */
package com.talnemex.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Extends {@link android.support.v4.view.ViewPager}
 *
 */
public class ViewPagerTv6 extends ViewPager {

    public ViewPagerTv6(Context context) {
        super(context);
    }

    public ViewPagerTv6(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false both declines to intercept and declines to consume, so touches are not
        // turned into paging while there is nothing to page.
        if(getAdapter() == null || getAdapter().getCount() == 0){
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(getAdapter() == null || getAdapter().getCount() == 0){
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }
}
