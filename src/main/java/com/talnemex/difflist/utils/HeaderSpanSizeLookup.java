/*
 * Finds the span size of each grid position from one of two sources, chosen by constructor. One
 * source is a set of header view types checked against the RecyclerView's current adapter. The
 * other is a DiffAdapter, which answers both whether a position is full-width and what its view
 * type is. Example with 3 columns: a header position returns 3, and any other position returns its
 * mCustomSpans entry or 1.
 */
package com.talnemex.difflist.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;

import com.talnemex.difflist.DiffAdapter;

import java.util.Set;

/**
 * Headers fill a whole grid row; other view types use a span from mCustomSpans, or 1. With a
 * DiffAdapter, its full-width items are the headers.
 */
public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final Set<Integer> mHeaderTypes;
    private final RecyclerView mRecyclerView;
    private final GridLayoutManager mLayoutManager;
    private final SparseArray<Integer> mCustomSpans = new SparseArray<>();
    private final DiffAdapter mDiffAdapter;

    public HeaderSpanSizeLookup(Set<Integer> headerTypes, RecyclerView recyclerView, GridLayoutManager layoutManager) {
        mHeaderTypes = headerTypes;
        mRecyclerView = recyclerView;
        mLayoutManager = layoutManager;
        mDiffAdapter = null;
        // Span indexes are cached, which relies on each position's span size staying the same for
        // the same data.
        setSpanIndexCacheEnabled(true);
    }

    public HeaderSpanSizeLookup(GridLayoutManager layoutManager, DiffAdapter adapter) {
        mHeaderTypes = null;
        mRecyclerView = null;
        mLayoutManager = layoutManager;
        mDiffAdapter = adapter;
        setSpanIndexCacheEnabled(true);
    }

    @Override
    public int getSpanSize(int position) {
        if (isHeader(position)) {
            return mLayoutManager.getSpanCount();
        } else {
            return mCustomSpans.get(getItemTypeId(position), 1);
        }
    }

    private boolean isHeader(int position) {
        // When a DiffAdapter is present it decides on its own, and the header type set is not
        // consulted.
        if (mDiffAdapter != null) {
            return mDiffAdapter.isFullWidth(position);
        }
        return mHeaderTypes.contains(getItemTypeId(position));
    }

    private int getItemTypeId(int position) {
        if (mDiffAdapter != null) {
            return mDiffAdapter.getItemViewType(position);
        }
        // Reads whatever adapter the RecyclerView holds at call time, so a swapped adapter is
        // followed.
        return mRecyclerView.getAdapter().getItemViewType(position);
    }
}
