/*
 * Gives BaseItemsAdapter one fixed layout resource for every position, so subclasses only bind
 * items; the inflater and the item list go to the base class.
 */
package com.talnemex.utils;

import android.view.LayoutInflater;

import java.util.List;

/**
 * List adapter whose cells all use one layout.
 */
public abstract class SimpleItemsAdapter<T> extends BaseItemsAdapter<T> {

	private final int mLayoutRes;

	public SimpleItemsAdapter(final LayoutInflater inflater, final int layoutRes, final List<T> items) {
		super(inflater, items);
		mLayoutRes = layoutRes;
	}

	@Override
	protected int getLayoutRes(int position) {
		return mLayoutRes;
	}
}
