/*
 * Holds typed references to the views of the player_bandwidth_item layout: a FrameLayout root and
 * one radio button. The inflate and bind overloads all lead to DataBindingUtil or to the
 * tag-checking bind(View, DataBindingComponent), which builds the binding. The constructor maps
 * the two views by slot and then requests a first rebind. Since no variables or expressions exist,
 * executeBindings only clears the one dirty bit.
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
 * One row of the player's bandwidth list; PlaybackBandwidthView fills its radio button.
 */
public class PlayerBandwidthItemBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The radio button takes slot 1. The root always occupies slot 0, so it needs no entry.
        sViewsWithIds.put(R.id.playerBandwithItem, 1);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    public final android.widget.RadioButton playerBandwithItem;

    public PlayerBandwidthItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two slots: the root and the radio button. The casts below fail with ClassCastException
        // if the layout's views change type.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The root's tag is cleared once mapped, before setRootTag links the root to this binding.
        this.mboundView0.setTag(null);
        this.playerBandwithItem = (android.widget.RadioButton) bindings[1];
        setRootTag(root);
        // Narrows the all-ones starting flags to bit 0x1, so hasPendingBindings stays true until
        // the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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

    /**
     * No observables are registered (the constructor passes 0 slots), so no notification can
     * arrive to mark anything dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The only work is clearing the flag, which turns hasPendingBindings false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // batch finished
    }

    @NonNull
    public static PlayerBandwidthItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PlayerBandwidthItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<PlayerBandwidthItemBinding>inflate(inflater, R.layout.player_bandwidth_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static PlayerBandwidthItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PlayerBandwidthItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent with no attachment gives back the unattached root for bind to check.
        return bind(inflater.inflate(R.layout.player_bandwidth_item, null, false), bindingComponent);
    }

    @NonNull
    public static PlayerBandwidthItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PlayerBandwidthItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Fails fast with RuntimeException on a view whose tag does not name
        // player_bandwidth_item.
        if (!"layout/player_bandwidth_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PlayerBandwidthItemBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
