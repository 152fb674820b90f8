/*
 * Holds typed references to the views of the player_bandwidth_list layout: the FrameLayout
 * container, a BandwidthProgress view and a RecyclerView. The inflate overloads and bind(View) all
 * lead to DataBindingUtil or to bind(View, DataBindingComponent), which checks the root's layout
 * tag before construction. The constructor fills the three fields from the mapped slot array and
 * asks for one rebind. No variables or observables exist, so the dirty-flag cycle only sets bit
 * 0x1 and clears it.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.smartphone.R;

/**
 * The player's bandwidth panel, included in the player layout; PlaybackSettingsViewModel finds its views by id.
 */
public class PlayerBandwidthListBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 1 holds the progress view and slot 2 the list. Slot 0 is always the root container.
        sViewsWithIds.put(R.id.bandwithTriangleProgress, 1);
        sViewsWithIds.put(R.id.bandwithList, 2);
    }
    // views
    @NonNull
    public final android.support.v7.widget.RecyclerView bandwithList;
    @NonNull
    public final android.widget.FrameLayout bandwithListContainer;
    @NonNull
    public final com.talnemex.widgets.BandwidthProgress bandwithTriangleProgress;

    public PlayerBandwidthListBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 3 slots match the root plus the two ids. Each entry is cast to its field type, so a type
        // change in the layout throws ClassCastException here.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.bandwithListContainer = (android.widget.FrameLayout) bindings[0];
        // The root's tag is dropped after mapping. setRootTag then links the root view to this
        // binding.
        this.bandwithListContainer.setTag(null);
        this.bandwithTriangleProgress = (com.talnemex.widgets.BandwidthProgress) bindings[1];
        this.bandwithList = (android.support.v7.widget.RecyclerView) bindings[2];
        setRootTag(root);
        // The initial all-ones flag value is replaced with the single bit, keeping one pass
        // pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 exists, since the layout binds no expressions.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero flag means a rebind is still pending. There are no included bindings to
            // check as well.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout declares no variables, so no id is taken.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No views need updating, so clearing the flags completes the pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // batch finished
    }

    @NonNull
    public static PlayerBandwidthListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PlayerBandwidthListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<PlayerBandwidthListBinding>inflate(inflater, R.layout.player_bandwidth_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static PlayerBandwidthListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PlayerBandwidthListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then hands the root to bind for the tag
        // check.
        return bind(inflater.inflate(R.layout.player_bandwidth_list, null, false), bindingComponent);
    }

    @NonNull
    public static PlayerBandwidthListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PlayerBandwidthListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the player_bandwidth_list tag. A view from any other layout, or
        // untagged, throws RuntimeException.
        if (!"layout/player_bandwidth_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PlayerBandwidthListBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
