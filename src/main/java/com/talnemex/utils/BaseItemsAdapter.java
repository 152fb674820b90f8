/*
 * Backs a list with mItems and leaves cell layout and binding to subclasses. getView inflates a
 * cell through getLayoutRes and stores the tag from createTag on it; on every call, for a new or a
 * recycled view, it passes that tag to fillData. addItems and setItems notify observers so the
 * list redraws.
 */
package com.talnemex.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter which support for list items of typed object
 */
public abstract class BaseItemsAdapter<T> extends TvBaseAdapter {
	
	protected List<T>         mItems;
	protected LayoutInflater  mInflater;
	protected boolean         mStripPaddingFromViews;
	protected boolean         mIsTablet;

	public BaseItemsAdapter(final LayoutInflater inflater, final List<T> items) {
		super();

		// A null list becomes a new empty ArrayList; otherwise the caller's own list is kept, so
		// changes made on either side are shared.
		mItems = (null == items) ? new ArrayList<T>() : items;
		mInflater = inflater;
		mStripPaddingFromViews = false;
		// Without an inflater, mIsTablet stays false and getView cannot inflate new cells.
		if (null != inflater) {
			mIsTablet = DeviceType.calculate(inflater.getContext()).isTablet();
		}
	}

	/**
	 * Specify whether padding should be removed from list items views.
	 * Each newly inflated item view gets "setPadding(0, 0, 0, 0);" called on it.
	 *
	 * @param stripPaddingFromViews
	 */
	public void setStripPaddingFromViews(boolean stripPaddingFromViews) {
		this.mStripPaddingFromViews = stripPaddingFromViews;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public T getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public View getView(int position, View cVie, ViewGroup parent) {
		Object tag;
		if (cVie == null) {
			cVie = mInflater.inflate(getLayoutRes(position), parent, false);
			tag = createTag(cVie, position);
			cVie.setTag(tag);
			if (mStripPaddingFromViews) {
				cVie.setPadding(0, 0, 0, 0);
			}
		} else {
			tag = cVie.getTag();
		}
		fillData(tag, position);

		return cVie;
	}

	protected abstract int getLayoutRes(int position);

	protected abstract Object createTag(View convertView, int position);

	protected abstract void fillData(Object tag, int position);

	public void addItems(List<T> items) {
		if ((items != null) && !items.isEmpty()) {
			mItems.addAll(items);
			notifyDataSetChanged();
		}
	}

	/**
	 * A null list is ignored. Otherwise the reference is replaced, and later addItems calls append
	 * to the new list.
	 */
	public void setItems(List<T> itemsList) {
		if (itemsList != null) {
			mItems = itemsList;
			notifyDataSetChanged();
		}
	}
}
