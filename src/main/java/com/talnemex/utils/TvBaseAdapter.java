package com.talnemex.utils;

import android.widget.BaseAdapter;

/**
 * Base of the list adapters (BaseItemsAdapter): an item's id is its position.
 */
public abstract class TvBaseAdapter extends BaseAdapter {

	@Override
	public long getItemId(int position) {
		// Ids follow positions, so an item's id changes when items before it are inserted or
		// removed.
		return position;
	}
}
