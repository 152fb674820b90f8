/*
 * Lays children out in one row: the child at expandedChildIndex is widened to 3.06 times the
 * layout height, and the rest share the remaining width equally. onMeasure lets LinearLayout
 * measure first, then re-measures each child with exact widths and flips visibility of the views
 * held in each child's ViewHolder tag. expandChildAt changes the index and requests a new layout.
 * The constructor keeps only the CHANGING layout transition, so resizes of existing children can
 * animate while adds and removals do not.
 */
package com.talnemex.widgets;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnemex.utils.ApiHelper;

public class BookShelfLayout extends LinearLayout {

	/**
	 * No range check; an index outside the children leaves every child at the shared width.
	 */
	private int expandedChildIndex = 0;

	public BookShelfLayout(Context context) {
		super(context);
		initialize();
	}

	public BookShelfLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public BookShelfLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initialize() {
		// Runs only when ApiHelper.HAS_DISABLE_TRANSITION_TYPE is set and a LayoutTransition is
		// already attached, such as one from animateLayoutChanges.
		if (ApiHelper.HAS_DISABLE_TRANSITION_TYPE) {
			LayoutTransition transition = getLayoutTransition();

			if (transition != null) {
				transition.disableTransitionType(LayoutTransition.APPEARING);
				transition.disableTransitionType(LayoutTransition.DISAPPEARING);
				transition.disableTransitionType(LayoutTransition.CHANGE_APPEARING);
				transition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
				transition.enableTransitionType(LayoutTransition.CHANGING);
			}
		}
	}

	public void expandChildAt(int index) {
		expandedChildIndex = index;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int width = getMeasuredWidth();
		final int taby = getChildCount();
		int maxW = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

		final int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		// Example: width 1000, height 100, five children: the expanded child gets 306, and the
		// other four get (1000 - 306) / 4 = 173 each, with integer division dropping the
		// remainder. The cap keeps the expanded child within the layout width.
		int childW = (int) (getMeasuredHeight() * 3.06f);
		if (childW > width) {
			childW = width;
		}
		final int first = MeasureSpec.makeMeasureSpec(childW, MeasureSpec.EXACTLY);

		// With a single child there is no remainder to share, so maxW stays an UNSPECIFIED spec of
		// 0.
		if (taby > 1) {
			int secondW = (width - childW) / (taby - 1);
			maxW = MeasureSpec.makeMeasureSpec(secondW, MeasureSpec.EXACTLY);
		}

		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(i == expandedChildIndex ? first : maxW, childHeight);
			// Children without a ViewHolder tag are only resized. With a tag, the expanded child
			// shows its name and hides its shadow and vertical name; the other children do the
			// reverse.
			ViewHolder holder = (ViewHolder) child.getTag();
			if (holder != null) {
				if (holder.name != null) {
					holder.name.setVisibility(i == expandedChildIndex ? View.VISIBLE : View.INVISIBLE);
				}
				if (holder.shadow != null) {
					holder.shadow.setVisibility(i == expandedChildIndex ? View.INVISIBLE : View.VISIBLE);
				}
				if(holder.verticalName != null) {
					holder.verticalName.setVisibility(i == expandedChildIndex ? View.INVISIBLE : View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Stored as each child's tag; any field may be null and is then skipped by onMeasure.
	 */
	public static final class ViewHolder {
		public final ImageView preview;
		public final TextView name;
		public final View shadow;
		public final TextView verticalName;

		public ViewHolder(ImageView preview, TextView name, View shadow, TextView verticalName) {
			this.preview = preview;
			this.name = name;
			this.shadow = shadow;
			this.verticalName = verticalName;
		}
	}

}
