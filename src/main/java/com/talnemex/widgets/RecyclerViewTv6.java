/*
 * Saves and restores the layout manager's state in its own SavedState, and uses the API level to
 * decide whether the parent RecyclerView's state is included. On Android N and later the parent's
 * state is written and restored as usual. Earlier versions give the parent an empty state and
 * apply the layout state directly. When restoration arrives before an adapter or layout manager is
 * set, the state waits in mPendingLayoutState until the next setLayoutManager call.
 */
package com.talnemex.widgets;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.talnemex.utils.ParcelUtil;

public class RecyclerViewTv6 extends RecyclerView {

    private Parcelable mPendingLayoutState;

    public RecyclerViewTv6(Context context) {
        super(context);
    }

    public RecyclerViewTv6(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewTv6(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final LayoutManager layoutManager = getLayoutManager();
        // The layout state is captured separately from the parent's state, so it survives even
        // when the parent's state is replaced by the empty one.
        final Parcelable layoutState = layoutManager != null ? layoutManager.onSaveInstanceState() : null;
        final Parcelable superState = super.onSaveInstanceState();
        return new SavedState(isBadParcelableFixed() ? superState : View.BaseSavedState.EMPTY_STATE, layoutState);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state was produced by this class's onSaveInstanceState.
        final SavedState savedState = (SavedState) state;
        // With no adapter, the state is held for setLayoutManager at every API level.
        if (getAdapter() == null) {
            mPendingLayoutState = savedState.mLayoutState;
        } else if (!isBadParcelableFixed() && savedState.mLayoutState != null) {
            if (getLayoutManager() != null) {
                getLayoutManager().onRestoreInstanceState(savedState.mLayoutState);
            } else {
                mPendingLayoutState = savedState.mLayoutState;
            }
        }
        // The parent always receives a state; before N it is the empty one.
        super.onRestoreInstanceState(isBadParcelableFixed() ? savedState.getSuperState() : View.BaseSavedState.EMPTY_STATE);
    }

    @Override
    public void setLayoutManager(LayoutManager layoutManager) {
        super.setLayoutManager(layoutManager);
        // Applied once and then cleared, so later layout manager swaps do not reapply stale state.
        if (mPendingLayoutState != null) {
            getLayoutManager().onRestoreInstanceState(mPendingLayoutState);
            mPendingLayoutState = null;
        }
    }

    private static boolean isBadParcelableFixed() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static final class SavedState extends View.BaseSavedState {

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                // On N and later, the class-loader constructor is used. Both paths read the layout
                // state with ParcelUtil.mBundleClassLoader.
                if (isBadParcelableFixed()) {
                    return new SavedState(in, ParcelUtil.mBundleClassLoader);
                } else {
                    return new SavedState(in);
                }
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        private final Parcelable mLayoutState;

        public SavedState(Parcelable superState, Parcelable mLayoutState) {
            super(superState);
            this.mLayoutState = mLayoutState;
        }

        @RequiresApi(api = Build.VERSION_CODES.N)
        public SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            mLayoutState = in.readParcelable(ParcelUtil.mBundleClassLoader);
        }

        public SavedState(Parcel in) {
            super(in);
            mLayoutState = in.readParcelable(ParcelUtil.mBundleClassLoader);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Write order matches read order: the parent's fields first, then the layout state.
            dest.writeParcelable(mLayoutState, flags);
        }

    }
}
