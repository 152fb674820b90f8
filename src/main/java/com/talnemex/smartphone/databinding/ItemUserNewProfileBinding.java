/*
 * Binds the add-profile row. The row shows no model data; it only forwards clicks to the handler's
 * onItemClick with the current model. Nothing is observed, so the binding changes only through
 * setHandler and setModel. The only view work is attaching the click listener on a full bind.
 * Because the listener reads mHandler and mModel when the click happens, setting either one later
 * takes effect without any rebind work.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Binds the "add profile" entry of the profiles list; a click is handed to the handler.
 */
public class ItemUserNewProfileBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.TextView mboundView0;
    // variables
    @Nullable
    private com.talnemex.v3.view.ItemClickListener mHandler;
    @Nullable
    private com.talnemex.v3.items.NewProfileItem mModel;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemUserNewProfileBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observer slots: neither the handler nor the model is watched for changes.
        super(bindingComponent, root, 0);
        // One view, the root TextView, found by its binding tag at index 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.TextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Sets 0x4 so the first pass attaches the click listener; the all-ones start value of
        // mDirtyFlags is replaced here.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is "bind everything"; it is the only bit that attaches the click listener.
                mDirtyFlags = 0x4L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 11 goes to setHandler and id 18 to setModel; any other id returns false.
        if (11 == variableId) {
            setHandler((com.talnemex.v3.view.ItemClickListener) variable);
        }
        else if (18 == variableId) {
            setModel((com.talnemex.v3.items.NewProfileItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable com.talnemex.v3.view.ItemClickListener Handler) {
        // Stored as given; a null handler is allowed and makes clicks do nothing.
        this.mHandler = Handler;
        synchronized(this) {
            // executeBindings tests neither 0x1 nor 0x2, so setting the handler or model only
            // schedules a pass that changes no view; the click reads the new values directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Nullable
    public com.talnemex.v3.view.ItemClickListener getHandler() {
        return mHandler;
    }
    public void setModel(@Nullable com.talnemex.v3.items.NewProfileItem Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Nullable
    public com.talnemex.v3.items.NewProfileItem getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed slots there is no field change to handle, so this always returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taken and cleared under the lock, so changes during the pass set new bits for another
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talnemex.v3.items.NewProfileItem model = mModel;
        // Attached on a full bind only; the listener reads the handler and model at click time.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model
        com.talnemex.v3.items.NewProfileItem model = mModel;
        // handler
        com.talnemex.v3.view.ItemClickListener handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = (handler) != (null);
        // With no handler the click is dropped. The model goes to onItemClick as it is, even when
        // null, and sourceId is not read.
        if (handlerJavaLangObjectNull) {
            handler.onItemClick(model);
        }
    }

    @NonNull
    public static ItemUserNewProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemUserNewProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemUserNewProfileBinding>inflate(inflater, com.talnemex.smartphone.R.layout.item_user_new_profile, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemUserNewProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemUserNewProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, then checked by bind before the binding is built.
        return bind(inflater.inflate(com.talnemex.smartphone.R.layout.item_user_new_profile, null, false), bindingComponent);
    }
    @NonNull
    public static ItemUserNewProfileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemUserNewProfileBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from item_user_new_profile carries this tag; any other view throws
        // here.
        if (!"layout/item_user_new_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemUserNewProfileBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
