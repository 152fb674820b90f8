/*
 * Draws a progress indicator as two paths: a filled, outlined triangle whose top edge and width
 * scale with the progress percentage, and a stroked outline of the band between that triangle and
 * the full-progress shape. setProgress builds both point lists through updatePoints and
 * invalidates. onSizeChanged replays the last progress so the points follow the new size. onDraw
 * draws nothing until setProgress has run once. Colors and stroke width come from the
 * BandwidthProgressView styleable, and setColor changes only the progress color.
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

import com.talnemex.baselib.R;
import com.talnemex.utils.LogTv;

import java.util.ArrayList;

public class BandwidthProgressView extends View {
	/**
	 * Progress is read as a percentage of this; setProgress does no clamping, so values outside
	 * 0..100 place points outside the view.
	 */
	private static final int MAX_PROGRESS = 100;
	private Paint mPaint = new Paint();

	private int mStrokeWidth;
	private int mShiftFromRight;
	/**
	 * Stays 0 here, so the full shape starts at the view's top edge.
	 */
	private int mShiftFromTop;

	private int mProgressColor = Color.WHITE;
	private int mBackColor = Color.WHITE;

	private Path path = new Path();
	private ArrayList<Point> mProgressPoints = new ArrayList<>();
	private ArrayList<Point> mBackPoints = new ArrayList<>();

	private int mProgress = MAX_PROGRESS;

	public BandwidthProgressView(Context context) {
		super(context);
	}

	public BandwidthProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BandwidthProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.BandwidthProgressView, 0, 0);

		try {
			mProgressColor = a.getColor(R.styleable.BandwidthProgressView_progressColor, Color.WHITE);
			mBackColor = a.getColor(R.styleable.BandwidthProgressView_backColor, Color.WHITE);
			mStrokeWidth = a.getDimensionPixelSize(R.styleable.BandwidthProgressView_strokeWidth, 1);
		} finally {
			a.recycle();
		}

		// Pulls the rightmost point in by the stroke width plus one pixel, so the stroke drawn
		// around that point stays inside the view width.
		mShiftFromRight = mStrokeWidth + 1;
	}

	/**
	 * Returns three points: index 0 is top-left at startHeight, index 1 is bottom-left at the
	 * padded bottom, and index 2 is top-right at startHeight with x scaled by progress. Example:
	 * height 100, no padding, stroke 9, width 210, progress 40 gives startHeight 100 * 60 / 100 =
	 * 60 and points (0,60), (0,100), (200 * 40 / 100 = 80, 60).
	 */
	private ArrayList<Point> updatePoints(int progress) {
		ArrayList<Point> pointList = new ArrayList<>();

		int bottomHeight = getHeight() - getPaddingBottom();
		int startHeight = mShiftFromTop;

		// Full progress keeps startHeight at mShiftFromTop; otherwise the top drops by the missing
		// share of the height, using mProgress, which setProgress assigns before calling here.
		if (progress != MAX_PROGRESS) {
			startHeight += (bottomHeight - startHeight) * (MAX_PROGRESS - mProgress) / MAX_PROGRESS;
		}
		pointList.add(new Point(0, startHeight));
		pointList.add(new Point(0, bottomHeight));
		pointList.add(new Point((getWidth() - mShiftFromRight) * progress / MAX_PROGRESS, startHeight));

		return pointList;
	}

	public void setProgress(int progress) {
		LogTv.d(this, "setProgress: this = " , this, " progress = ", progress);
		mProgress = progress;
		mProgressPoints = updatePoints(progress);
		// The background is always rebuilt at full progress; onSizeChanged calls this again so
		// both lists follow size changes.
		mBackPoints = updatePoints(MAX_PROGRESS);
		LogTv.d(this, "mProgressPoints = " , mProgressPoints, " mBackPoints =  ", mBackPoints);

		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// An empty list means setProgress was never called, so there is nothing to recompute yet.
		if (!mProgressPoints.isEmpty()) {
			setProgress(mProgress);
		}
	}

	public void setColor(int color) {
		mProgressColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mProgressPoints.isEmpty() || mBackPoints.isEmpty()) {
			return;
		}

		mPaint.setStrokeWidth(mStrokeWidth);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);

		// Background outline: from the progress top-left up to the full shape's top-left, across
		// to its top-right, down to the progress top-right, then closed, tracing the band above
		// the progress triangle.
		mPaint.setColor(mBackColor);
		path.reset();
		path.moveTo(mProgressPoints.get(0).x, mProgressPoints.get(0).y);
		path.lineTo(mBackPoints.get(0).x, mBackPoints.get(0).y);
		path.lineTo(mBackPoints.get(2).x, mBackPoints.get(2).y);
		path.lineTo(mProgressPoints.get(2).x, mProgressPoints.get(2).y);
		path.close();
		canvas.drawPath(path, mPaint);

		path.reset();
		path.moveTo(mProgressPoints.get(0).x, mProgressPoints.get(0).y);
		path.lineTo(mProgressPoints.get(1).x, mProgressPoints.get(1).y);
		path.lineTo(mProgressPoints.get(2).x, mProgressPoints.get(2).y);
		path.lineTo(mProgressPoints.get(0).x, mProgressPoints.get(0).y);
		path.close();

		// The same triangle path is filled and then stroked, so its edges get the stroke width
		// too.
		mPaint.setColor(mProgressColor);
		mPaint.setStyle(Paint.Style.FILL);
		canvas.drawPath(path, mPaint);

		mPaint.setStyle(Paint.Style.STROKE);
		canvas.drawPath(path, mPaint);
	}
}
