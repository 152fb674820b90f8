package com.talnemex.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.talnemex.utils.Util;

//Draws its children rotated by 45 degrees
public class RotationContainer extends FrameLayout {
    /**
     * Angle by which inner container will be rotated. 315 is for 45 degrees counter-clockwise.
     */
    private static final float ANGLE = 315;
    private int mWidth;
    private int mHeight;
    private OnMeasuredListener mListener;

    public RotationContainer(Context context) {
        super(context);
    }

    public RotationContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotationContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Calculates width of a child container on which element must be placed
     * size in x axis.
     */
    public int getInnerWidth() {
        // Example: width 200, height 20 gives 200/1.414 minus sqrt(800), about 141 minus 28 = 113.
        // The result can be negative when the height is large.
        return (int) (mWidth / Math.sqrt(2) - Math.sqrt(mHeight * 2 * mHeight));
    }

    /**
     * Calculates width of a outer parent container on which element is placed
     * size in x axis.
     */
    public int getOuterWidth() {
        // Width divided by sqrt(2), e.g. 200 gives 141.
        return (int) (mWidth / Math.sqrt(2));
    }

    public void setOnMeasuredListener(OnMeasuredListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //access original width
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width and height from the first pass are kept; the drawing offset and inner width use
        // them after the view becomes square.
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();

        if (mWidth > 0) {
            //measure once again with known width and aspect ratio = 1/1
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY);
            // The width spec is passed for both dimensions, so the final measured size is square.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }

        if (mListener != null) {
            // Called on every measure pass, after the square remeasure when width is positive.
            mListener.onContainerMeasured(this);
        }
    }

    /**
     * Rotates canvas by 45 degrees (direction depends on RTL) and then dispatches drawing to it's
     * children
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        //save canvas matrix to restore later
        canvas.save();
        //use newly set dimensions
        final int w = getWidth();
        final int h = getHeight();

        // Uses the pre-square height mHeight against the square size w; this vertical shift
        // recenters the rotated content.
        double dY = (mWidth - mHeight - Math.sqrt(w * 2 * w)) / 2;
        if (Util.isRTL()) {
            // Rotating 45 versus 315 mirrors the tilt direction for right-to-left layouts.
            canvas.rotate(45, w / 2, h / 2);
        } else {
            canvas.rotate(ANGLE, w / 2, h / 2);
        }
        canvas.translate(0, (float) dY);

        //dispatch drawing into canvas with modified matrix
        super.dispatchDraw(canvas);
        //restore canvas matrix to default state
        canvas.restore();
    }

    public interface OnMeasuredListener {

        void onContainerMeasured(RotationContainer container);
    }
}
