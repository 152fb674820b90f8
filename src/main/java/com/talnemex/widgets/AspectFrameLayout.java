/*
 * A FrameLayout whose measure and layout passes go first to a ViewSizeController built from its
 * attributes, which can enforce an aspect ratio or a maximum aspect ratio. When the controller
 * returns null, the incoming specs or bounds pass to FrameLayout unchanged. Otherwise its values
 * replace them.
 */
package com.talnemex.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

@SuppressLint("WrongCall")
public class AspectFrameLayout extends FrameLayout {


    private final ViewSizeController mSizeController;

    /**
     * Without attributes the controller is built from the view alone, so any ratio must come from
     * setAspectRatio or setMaxAspectRatio.
     */
    public AspectFrameLayout(Context context) {
        super(context);
        mSizeController = new ViewSizeController(this);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSizeController = new ViewSizeController(this, attrs);
    }

    public void setAspectRatio(float aspectRatio){
        mSizeController.setAspectRatio(aspectRatio);
    }

    public void setMaxAspectRatio(float maxAspectRatio){
        mSizeController.setMaxAspectRatio(maxAspectRatio);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The controller either returns replacement width and height specs or returns null to keep
        // the parent's specs.
        ViewSizeController.Size measuredSize = mSizeController.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (measuredSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }else {
            super.onMeasure(measuredSize.getWidthMeasuredSpec(), measuredSize.getHeightMeasuredSpec());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // A non-null result supplies new bounds for laying out the children, while the changed
        // flag is passed through as received.
        ViewSizeController.Layout layout = mSizeController.onLayout(changed, left, top, right, bottom);

        if (layout == null) {
            super.onLayout(changed, left, top, right, bottom);
        } else {
            super.onLayout(changed, layout.getLeft(), layout.getTop(), layout.getRight(), layout.getBottom());
        }
    }
}
