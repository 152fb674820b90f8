/*
 * Draws a level meter for a selection among mItemsCount steps. A stroked outline frames the area
 * below the top step, and inside it a translucent filled rectangle rises higher as the selected
 * index gets lower. The fill colour is derived from the selection, with a hue running from red for
 * the last item to green for item 1. The count must be set, and an item selected, before anything
 * is drawn.
 */
package com.talnemex.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.talnemex.smartphone.R;

import java.util.ArrayList;

public class BandwidthProgress extends View {
    private Paint mPaint = new Paint();
    private int progressColor = Color.WHITE;
    private int mBackColor = Color.WHITE;
    private int mItemsCount = 0;
    /**
     * A value of -1 means no selection, and onDraw then draws nothing.
     */
    private int mSelectedItem = -1;
    private int mStrokeWidth;
    private int mShiftFromRight;

    public BandwidthProgress(Context context) {
        super(context);
    }

    public BandwidthProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BandwidthProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray style = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.BandwidthProgressView, 0, 0);
        try {
            progressColor = style.getColor(R.styleable.BandwidthProgressView_progressColor, Color.WHITE);
            mBackColor = style.getColor(R.styleable.BandwidthProgressView_backColor, Color.WHITE);
            mStrokeWidth = style.getDimensionPixelSize(R.styleable.BandwidthProgressView_strokeWidth, 1);
        } finally {
            style.recycle();
        }
        // Places the right edge at the width minus the stroke minus one pixel, so the stroke,
        // which is centred on the path, stays inside the view.
        mShiftFromRight = mStrokeWidth + 1;
    }

    /**
     * Does not invalidate, so the new count appears only at the next redraw, for example after
     * selectItem.
     */
    public void seItemsCount(int max) {
        this.mItemsCount = max;
    }

    public void selectItem(int val) {
        mSelectedItem = val;
        invalidate();
    }

    public void setColor(int color) {
        progressColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // At least two items are needed because the scale divides by mItemsCount - 1.
        if (mItemsCount <= 1 || mSelectedItem < 0) {
            return;
        }

        int revSelected = mItemsCount - mSelectedItem;
        // For example, with 5 items, selecting 1 gives 100 percent and selecting 4 gives 25
        // percent.
        int percentage = (revSelected * 100) / (mItemsCount - 1);

        Path path;
        ArrayList<Point> ways = new ArrayList<>();

        int parts = mItemsCount;
        int partHeight = getHeight() / parts;
        int bottomOfZeroPart = getHeight() - partHeight - getPaddingBottom();
        // With a height of 100, 5 items and no padding, partHeight is 20 and bottomOfZeroPart is
        // 80. At 25 percent the offset is 60, so the fill top is at 80. At 100 percent the offset
        // is 0, so the fill top is at 20.
        int yOffset = bottomOfZeroPart * (100 - percentage) / 100;
        int xOffset = 0;
        int boundX = getWidth() - mShiftFromRight;
        int boundY = getHeight();

        Point point0 = new Point(xOffset, yOffset + partHeight);
        Point point1 = new Point(xOffset, boundY);
        Point point2 = new Point(boundX, yOffset + partHeight);
        ways.add(point0);
        ways.add(point1);
        ways.add(point2);

        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);

        // The first path outlines the full meter, from partHeight down to the bottom, in the
        // background colour.
        mPaint.setColor(mBackColor);
        path = new Path();
        path.reset();
        path.moveTo(ways.get(1).x, ways.get(1).y);
        path.lineTo(ways.get(2).x, ways.get(1).y);
        path.lineTo(ways.get(2).x, partHeight);
        path.lineTo(ways.get(0).x, partHeight);
        path.lineTo(ways.get(1).x, ways.get(1).y);
        path.close();

        canvas.drawPath(path, mPaint);

        path.reset();

        // The second path is the level rectangle, from the computed top down to the bottom.
        path.moveTo(ways.get(0).x, ways.get(0).y);
        path.lineTo(ways.get(1).x, ways.get(1).y);
        path.lineTo(ways.get(2).x, ways.get(1).y);
        path.lineTo(ways.get(2).x, ways.get(2).y);
        path.lineTo(ways.get(0).x, ways.get(0).y);

        path.close();

        int localPm;
        int topColor = 0;
        // The last item is checked first, so with 2 items selecting 1 gives 0 (red). For example,
        // with 5 items selecting 2 gives (300 - 50) / 4 = 62, which is a hue of about 74.
        if (mSelectedItem == mItemsCount - 1) {
            localPm = 0;
        } else if (mSelectedItem == 1) {
            localPm = 100;
        } else {
            localPm = ((mItemsCount - mSelectedItem) * 100 - 50) / (mItemsCount - 1);
        }

        float[] hsv = {topColor + (120 - 0) * localPm / 100.0F, 1, 1};
        // The colour is recomputed here on every draw, which replaces any value set from
        // attributes or through setColor.
        progressColor = Color.HSVToColor(hsv);

        mPaint.setColor(progressColor);
        mPaint.setAlpha(90);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, mPaint);
        // The stroke is drawn again over the translucent fill so that the level's edge stands out.
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, mPaint);

    }
}
