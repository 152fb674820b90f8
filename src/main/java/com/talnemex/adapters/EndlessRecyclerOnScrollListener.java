/*
 * Calls OnReachEndListener once the first visible position is within four items of the last
 * screenful, then stays quiet until the item count changes. Example: 20 items, 6 visible, first
 * visible 10: 20 - 6 = 14 <= 10 + 4, so it fires and waits. When the total later changes to 30,
 * waiting ends on that callback without another check. If the count never changes, it never fires
 * again.
 */
package com.talnemex.adapters;

import android.support.v7.widget.RecyclerView;

public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private int mPreviousTotal = 0;
    private boolean mLoading = false;
    private int mVisibleThreshold = 4;
    /**
     * Holds the values measured on the latest scroll callback.
     */
    int mFirstVisibleItem, mVisibleItemCount, mTotalItemCount;

    private final OnReachEndListener mPagination;

    public EndlessRecyclerOnScrollListener(final OnReachEndListener pagination) {
        mPagination = pagination;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (mPagination == null) return;

        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) return;

        mTotalItemCount = layoutManager.getItemCount();
        mVisibleItemCount = layoutManager.getChildCount();
        // The first attached child is taken as the first visible item; with no children, 0 is
        // used.
        mFirstVisibleItem = mVisibleItemCount > 0 ? layoutManager.getPosition(layoutManager.getChildAt(0)) : 0;

        if (mLoading) {
            // A change of count in either direction, growing or shrinking, ends the wait.
            if (mTotalItemCount != mPreviousTotal) {
                mLoading = false;
                mPreviousTotal = mTotalItemCount;
            }
        } else if (mTotalItemCount - mVisibleItemCount <= mFirstVisibleItem + mVisibleThreshold) {
            mPagination.onEndReached(mTotalItemCount, mFirstVisibleItem, mVisibleItemCount);
            mPreviousTotal = mTotalItemCount;
            mLoading = true;
        }
    }

    public interface OnReachEndListener {
        void onEndReached(int total, int firstVisible, int visibleCount);
    }
}
