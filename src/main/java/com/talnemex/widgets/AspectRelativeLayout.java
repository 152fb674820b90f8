/*
 * A RelativeLayout that hands its measure and layout passes to a ViewSizeController in the same
 * way as the frame layout variant. A null result from the controller keeps the default behaviour,
 * and a non-null result replaces the specs or bounds. No ratio setters are exposed here, so ratios
 * come only from XML attributes.
 */
package com.talnemex.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AspectRelativeLayout extends RelativeLayout {
    private final ViewSizeController mSizeController;

    public AspectRelativeLayout(Context context) {
        super(context);
        // Without attributes the controller is built from the view alone, and this class offers no
        // setter to give it a ratio afterwards.
        mSizeController = new ViewSizeController(this);
    }

    public AspectRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mSizeController = new ViewSizeController(this, attrs);
    }

    @SuppressLint("WrongCall")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A null size means no ratio applies, so the parent's specs are measured as given.
        ViewSizeController.Size measuredSize = mSizeController.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (measuredSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }else {
            super.onMeasure(measuredSize.getWidthMeasuredSpec(), measuredSize.getHeightMeasuredSpec());
        }
    }

    @SuppressLint("WrongCall")
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        ViewSizeController.Layout layout = mSizeController.onLayout(changed, left, top, right, bottom);

        if (layout == null) {
            super.onLayout(changed, left, top, right, bottom);
        } else {
            super.onLayout(changed, layout.getLeft(), layout.getTop(), layout.getRight(), layout.getBottom());
        }
    }
}
