// A stand-in for LoopRecyclerViewPager of com.lsjwzh:recyclerviewpager (the served 1.0.8 has only
// RecyclerViewPager), not the library: the members that the project calls.
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerViewPager whose positions wrap around: the page after the last is the first, the one
 * before the first is the last.
 */
public class LoopRecyclerViewPager extends RecyclerViewPager {

    public LoopRecyclerViewPager(Context context) {
        this(context, null);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The adapter position of the page shown, or -1 while none is laid out.
     */
    public int getActualCurrentPosition() {
        int position = getCurrentPosition();
        return position < 0 ? position : transformToActualPosition(position);
    }

    /**
     * The adapter position a looping position stands for; 0 without items.
     */
    public int transformToActualPosition(int position) {
        RecyclerView.Adapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count == 0) return 0;
        return ((position % count) + count) % count;
    }

    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(transformToActualPosition(position));
    }
}
