/*
 * Scales every scroll's duration by a percentage factor, so anything driven by this scroller moves
 * slower or faster than requested. The default constructor uses a quintic ease-out interpolator.
 */
package com.talnemex.widgets;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller to change scrolling speed
 */
public class SpeedModificationScroller extends Scroller {
    public static final int BANNER_SCROLL_SPEED_DECREASE_IN_PERCENT = 350;
    /**
     * Maps t to (t-1)^5 + 1, going from 0 to 1 with a fast start and slow finish; t = 0.5 gives
     * 0.96875.
     */
    private static final Interpolator DEFAULT_INTERPOLATOR = t -> {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    };
    /**
     * in pp
     */
    private int mDurationFactorInPercent = 100;

    public SpeedModificationScroller(Context context) {
        super(context, DEFAULT_INTERPOLATOR);
    }

    public SpeedModificationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Uses a 250 ms base, so a factor of 350 gives 875 ms.
        super.startScroll(startX, startY, dx, dy, mDurationFactorInPercent * 250 / 100);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Integer percent math: a 600 ms request at factor 350 runs 2100 ms, and factor 100 leaves
        // it unchanged.
        super.startScroll(startX, startY, dx, dy, mDurationFactorInPercent * duration / 100);
    }

    public void setDurationFactorInPercent(int durationFactorInPercent) {
        mDurationFactorInPercent = durationFactorInPercent;
    }
}
