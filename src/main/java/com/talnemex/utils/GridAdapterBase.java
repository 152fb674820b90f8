package com.talnemex.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnemex.baselib.fragment.FragmentGridBase;

/**
 * GridAdapterBase is a basic data adapter for populate grids.
 *
 * @param <T> type of item of grid
 *
 */
public class GridAdapterBase<T> extends BaseAdapter {

    /**
     * Grid with information that should be displayed on grid.
     */
    protected final FragmentGridBase<T> gridFragment;

    /**
     * Constructor of GridAdapterBase.
     * @param gridFragment grid with information that should be displayed on grid
     */
    public GridAdapterBase(FragmentGridBase<T> gridFragment) {
        this.gridFragment = gridFragment;
    }

    @Override
    public int getCount() {
        final int count;

        // A null item list counts as empty, but getItem and getView do not check for null.
        if (gridFragment.getItemList() != null) {
            count = gridFragment.getItemList().size();
        } else {
            count = 0;
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        return gridFragment.getItemList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item has id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final T item = gridFragment.getItemList().get(position);

        return gridFragment.createItemView(item, position, view, parent);
    }
}
