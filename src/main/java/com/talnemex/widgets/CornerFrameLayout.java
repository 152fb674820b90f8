/*
 * Clips the children of an AspectFrameLayout to rounded corners by intersecting the canvas with
 * rounded rectangles in dispatchDraw, before the children are drawn. The radius and a bitmask of
 * corners come from the CornerFrameLayout styleable. The one-argument constructor reads neither,
 * so its radius stays 0 and nothing is clipped. When a radius is set, the view switches to a
 * software layer for path clipping.
 */
package com.talnemex.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;

import com.talnemex.baselib.R;
import com.talnemex.utils.ApiHelper;

public class CornerFrameLayout extends AspectFrameLayout {

	/**
	 * Corner bits read from the corner attribute; any of them can be OR-ed together, and FLAG_ALL
	 * (15) takes the single-rectangle branch.
	 */
	private static final int FLAG_LEFT_TOP = 1, FLAG_RIGHT_TOP = 2,
			FLAG_RIGHT_BOTTOM = 4, FLAG_LEFT_BOTTOM = 8;
	private static final int FLAG_ALL = FLAG_LEFT_TOP | FLAG_RIGHT_TOP
			| FLAG_RIGHT_BOTTOM | FLAG_LEFT_BOTTOM;

	private int mCornerFlags = FLAG_ALL;
	private float mCornerRadius;
	private Path mClipPath = new Path();
	private RectF mRect = new RectF();

	public CornerFrameLayout(Context context) {
		super(context);
	}

	public CornerFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CornerFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.CornerFrameLayout, 0, 0);

		try {
			mCornerRadius = a.getDimension(
					R.styleable.CornerFrameLayout_cornerRadius, 0);
			mCornerFlags = a.getInt(R.styleable.CornerFrameLayout_corner,
					FLAG_ALL);
		} finally {
			a.recycle();
		}

		// path clipping needs a software layer when hardware acceleration is available
		if (!isInEditMode() && mCornerRadius > 0
				&& ApiHelper.HAS_HARDWARE_ACCELERATION) {
			setupHwAcceleration();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (mCornerRadius > 0) {
			if (mCornerFlags == FLAG_ALL) {
				round(canvas, mCornerRadius, 0, 0, getWidth(), getHeight());
			} else {
				// For a single corner the rectangle is pushed out by the radius past the two far
				// edges, so only that corner's curve lands inside the view. Example: radius 10 on
				// a 200x100 view with FLAG_LEFT_TOP clips to (0, 0, 210, 110). Each clip
				// intersects the earlier ones, so several flags round several corners.
				if (isFlag(mCornerFlags, FLAG_LEFT_TOP)) {
					round(canvas, mCornerRadius, 0, 0, getWidth()
							+ mCornerRadius, getHeight() + mCornerRadius);
				}
				if (isFlag(mCornerFlags, FLAG_RIGHT_TOP)) {
					round(canvas, mCornerRadius, -mCornerRadius, 0, getWidth(),
							getHeight() + mCornerRadius);
				}
				if (isFlag(mCornerFlags, FLAG_RIGHT_BOTTOM)) {
					round(canvas, mCornerRadius, -mCornerRadius,
							-mCornerRadius, getWidth(), getHeight());
				}
				if (isFlag(mCornerFlags, FLAG_LEFT_BOTTOM)) {
					round(canvas, mCornerRadius, 0, -mCornerRadius, getWidth()
							+ mCornerRadius, getHeight());
				}
			}
		}
		super.dispatchDraw(canvas);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupHwAcceleration() {
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	@SuppressWarnings("deprecation")
	private void round(Canvas canvas, float r, float left, float top,
			float right, float bottom) {
		// If the canvas throws UnsupportedOperationException, the clip is skipped and the children
		// draw unrounded.
		try {
			mClipPath.reset();
			mRect.set(left, top, right, bottom);
			mClipPath.addRoundRect(mRect, r, r, Path.Direction.CW);
			canvas.clipPath(mClipPath);
		} catch (UnsupportedOperationException ex) {
			// do nothing
		}
	}

	/**
	 * Bit test; works because every flag is a positive single bit.
	 */
	private static boolean isFlag(int input, int flag) {
		return (input & flag) > 0;
	}
}
