/*
 * Lays out added views in a grid of rows, each inflated from the switcher_row layout and holding
 * up to mNumColumns items, and keeps one selection among the added views that implement Checkable.
 * The single-view addView overloads place children into rows through addViewInternal, while the
 * overloads taking LayoutParams add straight to this layout. setChecked unchecks the previous item
 * before checking the new one. Measuring and layout are first offered to a ViewSizeController,
 * which may impose an aspect ratio.
 */
package com.talnemex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.talnemex.baselib.R;
import com.talnemex.utils.LogTv;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages toggle items(should implement Checkable interface).
 *
 */
public class ToggleGroup extends LinearLayout {

    /**
     * Only Checkable children are kept here, so an index passed to setChecked(int) counts
     * Checkable items alone, not all added views.
     */
    private List<Checkable> mToggleItems = new ArrayList<>();
    private Checkable mCheckedItem = null;
    private int mNumColumns = 2;
    private final ViewSizeController mSizeController;
    /**
     * Number of items placed in rows since the last clear; it decides which row the next item goes
     * into.
     */
    private int mSize;

    public ToggleGroup(Context context) {
        super(context);

        mSizeController = new ViewSizeController(this);
    }

    public ToggleGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mSizeController = new ViewSizeController(this, attrs);
    }

    public ToggleGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        mSizeController = new ViewSizeController(this, attrs);
    }

    /**
     * Update the checkbox state for the item with corresponding index
     * @param pos Position of the item on the group
     */
    public void setChecked(int pos) {
        // An out-of-range index, such as -1, clears the selection: the current item is unchecked
        // and none is checked.
        if (pos >= 0 && pos < mToggleItems.size()) {
            setCheckedInternal(mToggleItems.get(pos));
        } else {
            setCheckedInternal(null);
        }
    }

    public void setChecked(View child) {

        // A child that is not Checkable raises ClassCastException, which is logged and leaves the
        // selection unchanged; a null child clears the selection.
        try {
            setCheckedInternal((Checkable) child);
        } catch (Exception e) {
            LogTv.e(this, e);
        }
    }

    private void setCheckedInternal(Checkable item) {

        // Re-selecting the current item returns early, so it is not unchecked and then checked
        // again.
        if (item == mCheckedItem) {
            return;
        }

        if (mCheckedItem != null) {
            mCheckedItem.setChecked(false);
        }

        if (item != null) {
            item.setChecked(true);
        }

        mCheckedItem = item;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final ViewSizeController.Size size = mSizeController.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (size == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(size.getWidthMeasuredSpec(), size.getHeightMeasuredSpec());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ViewSizeController.Layout layout = mSizeController.onLayout(changed, l, t, r, b);
        if (layout == null) {
            super.onLayout(changed, l, t, r, b);
        } else {
            super.onLayout(changed, layout.getLeft(), layout.getTop(), layout.getRight(), layout.getBottom());
        }
    }

    public void clear() {
        if (mSize == 0) {
            return;
        }

        // Rows stay attached and only lose their items; since mSize returns to 0, later additions
        // refill these rows from the first one before any new row is inflated.
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup child = (ViewGroup) getChildAt(i);
            child.removeAllViews();
        }

        mToggleItems.clear();
        mCheckedItem = null;
        mSize = 0;
    }

    @Override
    public void addView(View child) {
        addViewInternal(child);
    }

    @Override
    public void addView(View child, int index) {
        addViewInternal(child);
    }

    @Override
    public void addView(View child, int width, int height) {
        addViewInternal(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    private void addViewInternal(View child) {
        // Collect all Checkable items for latter access
        if (child instanceof Checkable) {
            mToggleItems.add((Checkable)child);
        }

        int linesCount = getChildCount();
        mSize++;

        ViewGroup linearLayout = null;

        // A new row is needed when the count exceeds the capacity of the existing rows. With 2
        // columns, the third item gives 3 > 1*2, so a second row is inflated, while the fourth
        // gives 4 > 2*2, which is false, so it goes to row (4-1)/2 = 1.
        if (mSize > linesCount * mNumColumns) {
            //if we get here we need to crate new linear layout
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflater != null) {
                linearLayout = (ViewGroup) layoutInflater.inflate(R.layout.switcher_row, this, false);
                super.addView(linearLayout);
            }
        } else {
            linearLayout = (ViewGroup) getChildAt((mSize - 1) / mNumColumns);
        }

        linearLayout.addView(child);
    }
}
