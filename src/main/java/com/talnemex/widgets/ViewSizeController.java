/*
 * Sizes a host view to a width-to-height ratio, read from the ViewSize attributes or set through
 * the setters. aspect_ratio takes precedence, and max_aspect_ratio is used when aspect_ratio is 0.
 * The host's onMeasure and onLayout call the matching methods here and fall back to their own
 * behaviour on null. onMeasure picks the derived side from the layout params and stores it in
 * mCalcMode, which onLayout reuses, so measuring must come first. The returned Size and Layout are
 * cached instances that are overwritten on every call.
 */
package com.talnemex.widgets;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.talnemex.baselib.R;

/**
 * Handles size calculation according to aspectRatio parameter(ViewSize in attrs.xml).
 *
 */
public class ViewSizeController {
    /**
     * Tolerance in pixels on the width when checkSize compares the laid-out bounds with the aspect
     * ratio.
     */
    private static final int PIXEL_OFFSET = 3;

    private static final int IGNORE = 0;
    private static final int CALC_WIDTH = 1;
    private static final int CALC_HEIGHT = 2;

    private static final int WRAP_CONTENT = -2;
    private static final int MATCH_PARENT = -1;
    private float mAspectRatio;
    private float mMaxAspectRatio;
    private final View mView;
    private int mCalcMode;
    private Size mSize;
    private Layout mLayout;

    public ViewSizeController(View view, AttributeSet attrs) {
        final TypedArray a = view.getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ViewSize, 0, 0);
        mView = view;
        try {
            mAspectRatio = a.getFloat(R.styleable.ViewSize_aspect_ratio, 0.0f);
            mMaxAspectRatio = a.getFloat(R.styleable.ViewSize_max_aspect_ratio, 0.0f);
        } finally {
            a.recycle();
        }
    }

    public ViewSizeController(View view) {
        mView = view;
        mAspectRatio = 0.0f;
        mMaxAspectRatio = 0.0f;
    }

    public void setAspectRatio(float aspectRatio){
        mAspectRatio = aspectRatio;
    }
    public void setMaxAspectRatio(float maxAspectRatio){
        mMaxAspectRatio = maxAspectRatio;
    }

    public Size onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        mCalcMode = calcMeasureMode(mView);

        if (mCalcMode == IGNORE) {
            //we should ignore this case because view demands measured dimension
            return null;
        }

        // The ratio is width divided by height.
        float aspectRatio = mAspectRatio == 0 ? mMaxAspectRatio : mAspectRatio;

        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);

        if (mCalcMode == CALC_HEIGHT && widthMode == View.MeasureSpec.EXACTLY) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            if (width == 0) {
                return null;
            }
            // Example: an exact width of 600 with ratio 1.5 gives an exact height of 400; a zero
            // width returns null to keep default measuring.
            int newHeight = (int) (width / aspectRatio);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(newHeight, View.MeasureSpec.EXACTLY);
            return getSize(widthMeasureSpec, heightMeasureSpec);
        } else if (mCalcMode == CALC_WIDTH && heightMode == View.MeasureSpec.EXACTLY) {
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            if (height == 0) {
                return null;
            }
            int newWidth = (int) (height * aspectRatio);
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(newWidth, View.MeasureSpec.EXACTLY);
            return getSize(widthMeasureSpec, heightMeasureSpec);
        } else {
            // A side is derived only when the other side's spec is EXACTLY; with AT_MOST or
            // UNSPECIFIED, measuring is left to the host.
            return null;
        }
    }

    public Layout onLayout(boolean changed, int l, int t, int r, int b) {

        if (mCalcMode == IGNORE) {
            //we should ignore this case because view demands measured dimension
            return null;
        }

        int width = r - l;
        int height = b - t;

        // Bounds already within tolerance of the ratio are kept. Otherwise left and top stay
        // fixed, and the right or bottom edge is recomputed from the other side.
        if (checkSize(width, height, mAspectRatio, mMaxAspectRatio)) {
            return null;
        }

        float aspectRatio = mAspectRatio == 0 ? mMaxAspectRatio : mAspectRatio;
        if (mCalcMode == CALC_HEIGHT) {

            return getLayout(l, t, r, (int) (t + width / aspectRatio));
        } else if (mCalcMode == CALC_WIDTH) {
            return getLayout(l, t, (int) (l + height * aspectRatio), b);
        } else {
            return null;
        }
    }

    private Size getSize(int width, int height) {
        if (mSize == null) {
            mSize = new Size(width, height);
        } else {
            mSize.width = width;
            mSize.height = height;
        }
        return mSize;
    }

    private Layout getLayout(int l, int t, int r, int b) {
        if (mLayout == null) {
            mLayout = new Layout(l, t, r, b);
        } else {
            mLayout.top = t;
            mLayout.bottom = b;
            mLayout.left = l;
            mLayout.right = r;
        }
        return mLayout;
    }

    /**
     * Walks up from the view while both layout params are MATCH_PARENT and uses the first width
     * and height that are not both MATCH_PARENT. A WRAP_CONTENT width with a non-wrap height
     * derives the width, and the reverse derives the height. Both or neither wrapping gives
     * IGNORE. Example: match_parent width with wrap_content height gives CALC_HEIGHT.
     */
    private int calcMeasureMode(View view) {
        if (mAspectRatio <= 0.0f && mMaxAspectRatio <= 0.0f) {
            return IGNORE;
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        boolean goNext = true;
        int width = MATCH_PARENT;
        int height = MATCH_PARENT;

        View currentView = view;

        while (layoutParams != null && goNext) {
            width = layoutParams.width;
            height = layoutParams.height;

            // Cleared before the parent check, so the loop ends when there is no ViewGroup parent;
            // if the last values read were both MATCH_PARENT, the result is IGNORE.
            layoutParams = null;
            goNext = (width == MATCH_PARENT) && (height == MATCH_PARENT);

            if (goNext) {
                ViewParent parent = currentView.getParent();
                if (parent instanceof ViewGroup) {
                    currentView = (ViewGroup) parent;
                    layoutParams = currentView.getLayoutParams();
                }
            }
        }

        boolean widthWrap = width == WRAP_CONTENT;
        boolean heightWrap = height == WRAP_CONTENT;

        if (heightWrap && !widthWrap) {
            return CALC_HEIGHT;
        } else if (!heightWrap && widthWrap) {
            return CALC_WIDTH;
        } else {
            return IGNORE;
        }
    }

    /**
     * Returns true when the bounds already fit. A zero side, or both ratios at 0, returns false.
     * Example: with ratio 1.5 and height 400, widths from 597 to 603 pass, since (603-3)/400 and
     * (597+3)/400 both equal 1.5. A width-to-height above a positive max ratio also returns false.
     */
    private boolean checkSize(int width, int height, float aspectRatio, float maxAspectRatio) {
        if (height == 0 || width == 0 || (aspectRatio == 0 && maxAspectRatio == 0)) {
            return false;
        }

        if (aspectRatio > 0) {
            //check range if view has offset parameters, (three pixels up or down)
            if ((width - PIXEL_OFFSET) / (float) height > aspectRatio) {
                return false;
            }

            if ((width + PIXEL_OFFSET) / (float) height < aspectRatio) {
                return false;
            }
        }

        //if view has max ratio parameter, then we don't calc more then it and keep size as is
        if (maxAspectRatio > 0 && width / (float) height > maxAspectRatio) {
            return false;
        }
        return true;
    }

    /**
     * Holds measure specs built by onMeasure, not plain pixel sizes, for the host's
     * super.onMeasure.
     */
    public static class Size {
        private int width;
        private int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeightMeasuredSpec() {
            return height;
        }

        public int getWidthMeasuredSpec() {
            return width;
        }
    }

    /**
     * Edge coordinates handed to the host's super.onLayout.
     */
    public static class Layout {
        private int bottom;
        private int left;
        private int top;
        private int right;

        public Layout(int l, int t, int r, int b) {
            left = l;
            top = t;
            right = r;
            bottom = b;
        }

        public int getLeft() {
            return left;
        }

        public int getTop() {
            return top;
        }

        public int getRight() {
            return right;
        }

        public int getBottom() {
            return bottom;
        }
    }

}
