package com.talnemex.adapters;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Tells its handler which items are on screen each time the list comes to rest.
 */
public class IdleRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    public interface IdleHandler {
        void onIdle(int firstVisiblePosition, int lastVisiblePosition);
    }

    private final IdleHandler mIdleHandler;
    /**
     * The layout manager is read from this list, not from the list handed to the callback.
     */
    private final RecyclerView mRecyclerView;

    public IdleRecyclerViewScrollListener(IdleHandler idleHandler, RecyclerView recyclerView) {
        mIdleHandler = idleHandler;
        mRecyclerView = recyclerView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only a linear layout tells its visible range; other layouts report nothing.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            // Either position may be RecyclerView.NO_POSITION when the list shows no items.
            mIdleHandler.onIdle(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
        }
    }
}
