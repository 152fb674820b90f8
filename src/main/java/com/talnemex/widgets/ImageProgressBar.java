/*
 * Shows the image through a clip rectangle sized by a progress fraction, so part of the image is
 * cut away from one edge. setProgress stores the fraction and redraws, and onDraw clips to the
 * orientation read from styled attributes before ImageView draws inside the clip.
 */
package com.talnemex.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talnemex.baselib.R;

public class ImageProgressBar extends ImageView {
    private float mProgress = 0;
    private Orientation mOrientation = Orientation.LeftToRight;

    /**
     * Attributes are not read here, so the orientation stays LeftToRight.
     */
    public ImageProgressBar(Context context) {
        super(context);
    }

    public ImageProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs, defStyle);
    }

    public void setProgress(float percent) {
        // The value is not clamped; only 0 to 1 keeps the clip inside the view.
        mProgress = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        final int h = getHeight();
        final int w = getWidth();
        switch (mOrientation) {
            case LeftToRight:
                // Keeps the left part: with w=200 and progress 0.25 it keeps x 0 to 150, so the
                // visible area shrinks as progress grows.
                canvas.clipRect(0, 0, w - (int)(w * mProgress), h);
                break;
            case RightToLeft:
                // Keeps the right part: with w=200 and progress 0.25 it keeps x 150 to 200, so
                // here the visible area grows with progress.
                canvas.clipRect((int) (w * (1.f - mProgress)), 0, w, h);
                break;
            case TopToBottom:
                canvas.clipRect(0, 0, w, h -(int)(h * mProgress));
                break;
            case BottomToTop:
                canvas.clipRect(0, (int) (h * (1.f - mProgress)), w, h);
                break;
        }
        super.onDraw(canvas);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, com.talnemex.baselib.R.styleable.ImageProgressBar, 0, 0);

        try {
            // A missing attribute reads as 0 (LeftToRight), and values outside 0 to 3 leave the
            // default.
            switch (a.getInteger(R.styleable.ImageProgressBar_progress_orientation, 0)) {
                case 0:
                    mOrientation = Orientation.LeftToRight;
                    break;
                case 1:
                    mOrientation = Orientation.RightToLeft;
                    break;
                case 2:
                    mOrientation = Orientation.TopToBottom;
                    break;
                case 3:
                    mOrientation = Orientation.BottomToTop;
                    break;
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if reading it throws.
            a.recycle();
        }
    }

    private enum Orientation {
        LeftToRight,
        RightToLeft,
        TopToBottom,
        BottomToTop
    }
}
