/*
 * A checkable layout that shows a marker child while checked and passes its checked state to every
 * Checkable child added through addView. Each addView overload records Checkable children before
 * delegating to the parent. onFinishInflate finds the marker by R.id.toggle_marker and hides it.
 * Checking only takes effect once a marker has been found.
 */
package com.talnemex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import com.talnemex.baselib.R;

import java.util.ArrayList;
import java.util.List;

public class ToggleContainer extends AspectRelativeLayout implements Checkable {

    /**
     * Holds the direct Checkable children in the order they were added; entries are never removed.
     */
    private final List<Checkable> mCheckItems = new ArrayList<>();
    private View mToggleMarker;
    private boolean mIsChecked;

    public ToggleContainer(Context context) {
        super(context);
    }

    public ToggleContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs after inflation so that the marker child exists; findViewById searches this layout's
     * descendants.
     */
    private void init() {
        mIsChecked = false;
        mToggleMarker = findViewById(R.id.toggle_marker);
        if (mToggleMarker != null) {
            mToggleMarker.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    @Override
    public void addView(View child) {
        addViewInternal(child);
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        addViewInternal(child);
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int width, int height) {
        addViewInternal(child);
        super.addView(child, width, height);
    }

    @Override
    public void setChecked(boolean checked) {
        // Without a marker, setChecked and toggle do nothing and isChecked stays false.
        if (mIsChecked != checked && mToggleMarker != null) {
            dispatchCheckState(checked);
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addViewInternal(child);
        super.addView(child, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        addViewInternal(child);
        super.addView(child, index, params);
    }

    @Override
    public boolean isChecked() {
        return mIsChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mIsChecked);
    }

    /**
     * Updates the field first, then the marker's visibility, then pushes the same state to each
     * recorded child.
     */
    private void dispatchCheckState(boolean checked) {
        mIsChecked = checked;
        int displayState = checked ? View.VISIBLE : View.INVISIBLE;
        mToggleMarker.setVisibility(displayState);

        for (Checkable checkable : mCheckItems) {
            checkable.setChecked(checked);
        }
    }

    private void addViewInternal(View child) {
        // Only direct children are inspected; Checkable views nested inside a child group are not
        // reached.
        if (child instanceof Checkable) {
            mCheckItems.add((Checkable) child);
        }
    }
}
