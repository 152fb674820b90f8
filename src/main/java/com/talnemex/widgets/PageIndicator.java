/*
 * Draws a centred horizontal row of dots, one per page, with the active dot in its own colour, and
 * steps the active dot on a Handler timer that wraps to the first dot. The page count comes from
 * setPages, and the active page from setActivePage, the increase and decrease helpers or a tap.
 * These changes restart the timer while the view is clickable, so the next automatic step waits a
 * full interval. The listener learns each change and whether it came from the timer. The timer
 * starts when the view becomes visible and stops when it is hidden or detached.
 */
package com.talnemex.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talnemex.baselib.R;

public class PageIndicator extends View {
    public static final int DEFAULT_ANIMATION_TIMER_MS = 10000;

    private int mAnimatonTime;

    /**
     * Fill paints for the active and the other dots, coloured in init.
     */
    private final Paint mDotActive = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Paint mDotNormal = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    private Handler mHandler;
    private int mIndex;
    private int mDotCount;
    private boolean mIsPressed;
    /**
     * Gap between dots, copied from the left padding once in init; later padding changes do not
     * affect it.
     */
    private int mDotMargin;
    private int mRadius;

    private OnIndicatorChangeListener mListener;

    /**
     * Does nothing and stops reposting with 0 or 1 dot; otherwise it advances with wrap-around
     * (with 3 dots, 2 becomes 0), notifies with fromUser false and posts itself again.
     */
    private Runnable mRunnable = new Runnable() {
        public void run() {
            if (mDotCount <= 1) {
                return;
            }
            mIndex = (mIndex + 1) % mDotCount;
            invalidate();
            if (mListener != null) {
                mListener.onIndicatorValueChanged(PageIndicator.this, mIndex, false);
            }
            // Removing first keeps at most one pending tick.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, mAnimatonTime);
        }
    };

    public PageIndicator(Context context) {
        super(context);
        init();
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mIndex = 0;
        mIsPressed = false;
        // Bound to the looper of the thread that builds the view.
        mHandler = new Handler();
        mAnimatonTime = DEFAULT_ANIMATION_TIMER_MS;
        mDotMargin = getPaddingLeft();

        final Resources resources = getResources();
        mRadius = resources.getDimensionPixelSize(R.dimen.circle_indicator_radius);
        mDotActive.setStyle(Paint.Style.FILL);
        mDotActive.setColor(resources.getColor(R.color.active_dot_color));
        mDotNormal.setStyle(Paint.Style.FILL);
        mDotNormal.setColor(resources.getColor(R.color.normal_dot_color));
    }

    private void restartTimer() {
        // When not clickable, no tick is posted here, but a tick already pending keeps reposting
        // itself.
        if (!isClickable()) {
            return;
        }
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, mAnimatonTime);
    }

    /**
     * Sets the number of pages for this view and restarts the timer.
     *
     * @param DotCount
     */
    public void setPages(int DotCount) {
        // Resets to the first page without notifying the listener.
        mIndex = 0;
        mDotCount = DotCount;
        restartTimer();
        invalidate();
    }

    /**
     * Sets the amount of time that has to pass before the next dot in
     * the PageIndicator gets activated.
     *
     * @param time the time (in ms) between subsequent dot-animations
     *             <p/>
     *             Default is 10 seconds.
     */
    public void setAnimationTimerMs(int time) {
        // Takes effect at the next posting of the timer.
        mAnimatonTime = time;
    }

    /**
     * Sets the currently active page and invalidates the PageIndicator.
     *
     * @param active
     */
    public void setActivePage(int active) {
        setActivePage(active, true);
    }

    public int getActivePage() {
        return mIndex;
    }

    public void setActivePage(int active, boolean notify) {
        // Not range-checked; an index outside 0 to mDotCount-1 highlights no dot.
        mIndex = active;
        restartTimer();

        if (mListener != null && notify) {
            mListener.onIndicatorValueChanged(this, mIndex, true);
        }

        invalidate();
    }

    public void increaseWithLimitBy(int v) {
        // Example with 5 dots, index 3 and v=3: 6 is out of range, so the last page (4) is chosen;
        // if already on 4, nothing changes and no one is notified.
        if (mIndex + v < mDotCount) {
            setActivePage(mIndex + v);
        } else if (mIndex + 1 < mDotCount) {
            setActivePage(mDotCount - 1);
        }
    }

    public void decreaseWithLimitBy(int v) {
        // Clamps to page 0 the same way; already on 0 means no change.
        if (mIndex - v >= 0) {
            setActivePage(mIndex - v);
        } else if (mIndex > 0) {
            setActivePage(0);
        }
    }

    public void increaseBy(int v) {
        // Wraps around; with mDotCount 0 the modulo throws ArithmeticException.
        setActivePage((mIndex + v) % mDotCount);
    }

    public void decreaseBy(int v) {
        // Adding mDotCount keeps the result non-negative for v up to mDotCount: 5 dots, index 1,
        // v=2 gives 4.
        setActivePage((mIndex - v + mDotCount) % mDotCount);
    }

    public void setProgressChangeListener(OnIndicatorChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height fits one dot diameter plus vertical padding; width is the spec size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 2 * mRadius + getPaddingBottom() + getPaddingTop());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending ticks so the timer does not run after detach.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDotCount <= 1) {
            return;
        }
        final int maxWidth = getMeasuredWidth();
        // Example: 3 dots, radius 8, margin 10 gives 68 px of content; in 200 px the offset is 66
        // and the dot centres fall at 74, 100 and 126.
        final int contentWidth = mDotCount * 2 * mRadius + (mDotCount - 1) * mDotMargin;
        float offset = (maxWidth - contentWidth) / 2.0F;

        float cy = getMeasuredHeight() / 2;

        for (int i = 0; // Draw a circle for every page (dot).
             i < mDotCount; ++i) {
            canvas.drawCircle(mRadius + offset, cy, mRadius, i == mIndex ? mDotActive : mDotNormal);
            offset += 2 * mRadius + mDotMargin;
        }
    }

    /**
     * stops the timer (pause the animation)
     */
    public void stop() {
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * starts the timer (start the animation)
     */
    public void start() {
        restartTimer();
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            start();
        } else {
            stop();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Consuming ACTION_DOWN makes the view receive the matching ACTION_UP.
                mIsPressed = true;
                return true;
            case MotionEvent.ACTION_UP:
                if (mIsPressed && mDotCount > 0) {
                    final int x = ((int) event.getX());
                    final int w = mDotCount * 2 * mRadius + (mDotCount - 1) * mDotMargin;
                    // Each slot is one diameter plus a margin; with the example above, x=110 gives
                    // 44/26 = page 1, and x=30 gives -1, so the previous page (with wrap) is
                    // chosen.
                    int newPosition = (x - (getMeasuredWidth() - w) / 2) / (2 * mRadius + mDotMargin);
                    if (newPosition < 0) {
                        setActivePage((mIndex - 1 + mDotCount) % mDotCount);
                    } else if (newPosition > mDotCount - 1) {
                        setActivePage((mIndex + 1) % mDotCount);
                    } else {
                        setActivePage(newPosition);
                    }
                    return true;
                }
            // An ACTION_UP with no press recorded or no dots falls through to here and goes to the
            // superclass.
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Notifies when the selected page is changed, either by the timer or by
     * setting the active page.
     */
    public interface OnIndicatorChangeListener {
        /**
         * @param pagerindicator the indicator that called
         * @param position       the newly active page
         * @param fromUser       false when the change came from the timer
         */
        void onIndicatorValueChanged(PageIndicator pagerindicator, int position, boolean fromUser);
    }
}
