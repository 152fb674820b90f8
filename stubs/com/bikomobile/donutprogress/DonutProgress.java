// A stand-in for com.bikomobile donutprogress (not served), not the library: the members that the
// project's view holders call.
package com.bikomobile.donutprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top by the progress (0 to 100), with the percentage in its middle.
 */
public class DonutProgress extends View {
    private static final int MAX = 100;

    private final Paint mUnfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRing = new RectF();
    private int mProgress;
    private String mText;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mUnfinishedPaint.setStyle(Paint.Style.STROKE);
        mUnfinishedPaint.setColor(Color.rgb(204, 204, 204));
        mFinishedPaint.setStyle(Paint.Style.STROKE);
        mFinishedPaint.setColor(Color.rgb(66, 145, 241));
        mTextPaint.setColor(Color.rgb(33, 33, 33));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        setProgress(0);
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Values outside 0 to 100 are clamped; the text becomes the percentage.
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(MAX, progress));
        setText(mProgress + "%");
        invalidate();
    }

    /**
     * The text in the middle; null shows none.
     */
    public void setText(String text) {
        mText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) return;
        float stroke = size / 10f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = (size - stroke) / 2f;
        mRing.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        mUnfinishedPaint.setStrokeWidth(stroke);
        mFinishedPaint.setStrokeWidth(stroke);
        canvas.drawOval(mRing, mUnfinishedPaint);
        canvas.drawArc(mRing, -90f, 360f * mProgress / MAX, false, mFinishedPaint);
        if (mText != null) {
            mTextPaint.setTextSize(size / 4f);
            canvas.drawText(mText, centerX, centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2f, mTextPaint);
        }
    }
}
