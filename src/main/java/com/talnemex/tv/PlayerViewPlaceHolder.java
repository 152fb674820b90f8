/*
 * Lays out child views against a remembered landscape display size rather than against its own
 * bounds, so children can be placed in screen coordinates. The constructor loads that size from
 * preferences. onLayout enlarges and saves the size when larger bounds arrive, then places each
 * visible child by its gravity and shifts it back by this view's global offset. Subclasses may
 * override the child size hooks and the offset lookup.
 */
package com.talnemex.tv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.talnemex.utils.LogTv;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.utils.Util;

public class PlayerViewPlaceHolder extends FrameLayout {
	@SuppressWarnings("unused")
    private static final String TAG = "PlayerViewPlaceHolder";
	
	/**
	 * Width holds the larger dimension and height the smaller, so the stored size always describes
	 * landscape orientation.
	 */
	protected int mDisplayW;
	protected int mDisplayH;
	private static final int DEFAULT_CHILD_GRAVITY = Gravity.TOP | Gravity.START;

	public PlayerViewPlaceHolder(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		Point size = Util.getDisplaySizeFromPreferences();
		mDisplayH = Math.min(size.x, size.y);
		mDisplayW = Math.max(size.x, size.y);
	}

	public PlayerViewPlaceHolder(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PlayerViewPlaceHolder(Context context) {
		this(context, null, 0);
	}

	@SuppressLint("RtlHardcoded")
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// A layout pass whose right edge is less than its bottom edge (portrait-shaped bounds) is
		// skipped, and no child is laid out during it.
		if (r < b) {
			return;
		}

		Point offset = getGlobalOffset();
		// The stored size only grows: larger bounds replace it and are written to preferences, so
		// later instances start with them.
		if (b > mDisplayH) {
			mDisplayH = b;
			saveSizePreferences(mDisplayW, mDisplayH);
		}
		if (r > mDisplayW) {
			mDisplayW = r;
			saveSizePreferences(mDisplayW, mDisplayH);
		}

		int height = mDisplayH;
		int width = mDisplayW;
		final int count = getChildCount();

		// Children are placed in a box from 0,0 to the display size, not within l,t,r,b; the
		// offset subtraction below maps that box onto this view.
		final int parentLeft = 0;
		final int parentTop = 0;
		final int parentRight = width - parentLeft;
		final int parentBottom = height - parentTop;

		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				final LayoutParams lp = (LayoutParams) child.getLayoutParams();

				final int childWidth = getChildWidth(child);
				final int childHeight = getChildHeight(child);
				int horizontalGravity = -1;
				int verticalGravity = -1;
				int gravity = lp.gravity;
				// A gravity of -1 (unspecified in FrameLayout.LayoutParams) falls back to
				// top-start; the mask drops the relative-direction bit, so START lands in the LEFT
				// case.
				if (gravity == -1) {
					gravity = DEFAULT_CHILD_GRAVITY;
				}

				horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
				verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

				int childLeft;
				int childTop;
				switch (horizontalGravity) {
				// Centering ignores margins: for a 1920-wide display and a 640-wide child,
				// childLeft is (1920 + 0 - 640) / 2 = 640.
				case Gravity.CENTER_HORIZONTAL:
					childLeft = (parentRight + parentLeft - childWidth) / 2;
					break;
				case Gravity.RIGHT:
					childLeft = parentRight - childWidth - lp.rightMargin;
					break;
				case Gravity.LEFT:
					childLeft = parentLeft + lp.leftMargin;
					break;
				default:
					childLeft = parentLeft + lp.leftMargin;
					break;
				}

				switch (verticalGravity) {
				case Gravity.TOP:
					childTop = parentTop + lp.topMargin;
					break;
				case Gravity.CENTER_VERTICAL:
					childTop = (parentBottom + parentTop - childHeight) / 2;
					break;
					
				case Gravity.BOTTOM:
					childTop = parentBottom - childHeight - lp.bottomMargin;
					break;
				default:
					childTop = parentTop + lp.topMargin;
				}

				// Subtracting the view's on-screen offset turns display coordinates into local
				// ones: with offset.x = 100, the centered child above gets left 540 and still
				// appears at screen x 640.
				childLeft -= offset.x;
				childTop -= offset.y;
				LogTv.d(TAG, "layout: " + childLeft + "/"
						+ childTop + "/" + (childLeft + childWidth) + "/"
						+ (childTop + childHeight) + " gravity: hor/vert - "
						+ horizontalGravity + "/" + verticalGravity);
				child.layout(childLeft, childTop, childLeft + childWidth,
						childTop + childHeight);
			}
		}
	}

	/**
	 * Hook for subclasses to size children differently; by default the measured size is used.
	 */
	protected int getChildHeight(View child) {
		return child.getMeasuredHeight();
	}

	protected int getChildWidth(View child) {
		return child.getMeasuredWidth();
	}

	/**
	 * A square size is not saved because it cannot tell width from height; otherwise the smaller
	 * value is stored as height and the larger as width.
	 */
	private void saveSizePreferences(int w, int h) {
		if (h == w) {
			return;
		}

		int wide = Math.max(w, h);
		PreferenceUtil.setInt("dispHv2", Math.min(w, h));
		PreferenceUtil.setInt("dispWv2", wide);
	}

	/**
	 * Gives this view's top-left position in root-view coordinates as filled in by
	 * getGlobalVisibleRect; the rect itself is discarded.
	 */
	protected Point getGlobalOffset() {
		Point result = new Point();
		getGlobalVisibleRect(new Rect(), result);
		return result;
	}

}
