package com.talnemex.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * List adapter which can load extra items on scrolling to the end of the list
 * @see SimpleItemsAdapter
 */
public abstract class BaseIncrementalAdapter<T> extends SimpleItemsAdapter<T> {

	/**
	 * Static, so the threshold is shared by every instance; a negative value turns incremental
	 * loading off.
	 */
	private static int mRequestMoreOnPositionFromEnd = 5;
	private boolean mIncrementalLoadingComplete = false;
	private boolean mIncrementalLoadingInProgress = false;

	/**
	 * @param inflater   Layout inflater
	 * @param layoutRes  Layout resource for cells
	 * @param items      Underlying list of the items
	 */
	public BaseIncrementalAdapter(final LayoutInflater inflater, final int layoutRes, final List<T> items) {
		super(inflater, layoutRes, items);
	}

	/*
	 * Start incremental load in the case when current position inside of mRequestMoreOnPositionFromEnd from end of the list
	 * (non-Javadoc)
	 * @see com.talnemex.utils.SimpleItemsAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The in-progress flag lets only one load run at once, until onFinishIncrementalLoading
		// clears it.
		if (!mIncrementalLoadingInProgress && !mIncrementalLoadingComplete && (mRequestMoreOnPositionFromEnd >= 0)) {
			final int count = getCount();
			// With 20 items and threshold 5, showing position 15 or later starts a load at offset
			// 20.
			if ((count - position) <= mRequestMoreOnPositionFromEnd) {
				mIncrementalLoadingInProgress = true;
				startIncrementalLoading(count);
			}
		}
		return super.getView(position, convertView, parent);
	}

	/**
	 * Implementing classes need to start asynchronous data loading operation.
	 * @param offset Number of items already in the list
	 */
	protected abstract void startIncrementalLoading(int offset);

	/**
	 * Should be called by implementing class when data loading operation is finished to add items
	 * to the list and redraw adapter.
	 * @param items Loaded items
	 * If no items were loaded - flag for no more items load will be set.
	 */
	public void onFinishIncrementalLoading(List<T> items) {
		// An empty result stops further loads for good; a null list throws.
		if (items.size() == 0) {
			mIncrementalLoadingComplete = true;
		} else {
			mItems.addAll(items);
			notifyDataSetChanged();
		}
		mIncrementalLoadingInProgress = false;
	}

}
