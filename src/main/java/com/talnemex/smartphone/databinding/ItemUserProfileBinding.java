/*
 * Binds one profile row: the AvatarView shows the model, the TextView shows its name, and a click
 * on the root passes the model to the handler's onItemClick. Nothing is observed, so the views
 * change only after setModel or a full refresh. executeBindings reads the name and sets both views
 * whenever 0x2 or 0x4 is set. The click listener is attached only on a full bind and reads the
 * current handler and model each time it fires.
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
 * Binds one profile of the profiles list: avatar and name, and a click handed to the handler.
 */
public class ItemUserProfileBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.talnemex.widgets.AvatarView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // variables
    @Nullable
    private com.talnemex.v3.view.ItemClickListener mHandler;
    @Nullable
    private com.talnemex.v3.items.ProfileItem mModel;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemUserProfileBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observer slots, so changes inside the ProfileItem are not seen until setModel is
        // called again.
        super(bindingComponent, root, 0);
        // Three views found by binding tag: the root row at 0, the avatar at 1 and the name at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.talnemex.widgets.AvatarView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Sets 0x4, which lies in both masks, so the first pass binds the views and attaches the
        // listener.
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
            setModel((com.talnemex.v3.items.ProfileItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable com.talnemex.v3.view.ItemClickListener Handler) {
        // Stored as given and never read by executeBindings. Clicks read it directly, so a null
        // handler makes them do nothing.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Nullable
    public com.talnemex.v3.view.ItemClickListener getHandler() {
        return mHandler;
    }
    public void setModel(@Nullable com.talnemex.v3.items.ProfileItem Model) {
        this.mModel = Model;
        synchronized(this) {
            // The 0x6 mask tests 0x2, so a new model redraws the avatar and name on the next pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Nullable
    public com.talnemex.v3.items.ProfileItem getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so there are no field changes to handle; this always returns
        // false.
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
        com.talnemex.v3.items.ProfileItem model = mModel;
        java.lang.String modelName = null;
        if ((dirtyFlags & 0x6L) != 0) {
                // With no model the name stays null, and both the avatar and the text are bound
                // from null values.
                if (model != null) {
                    // read model.name
                    modelName = model.getName();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Example: setModel sets 0x2, and 0x2 & 0x6 is nonzero, so the avatar and name are
            // rebound. The 0x4 check below fails, so the listener stays as it was.
            this.mboundView1.setProfile(model);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, modelName);
        }
        // Attached on a full bind only; the listener reads the handler and model at click time.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model
        com.talnemex.v3.items.ProfileItem model = mModel;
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
    public static ItemUserProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemUserProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemUserProfileBinding>inflate(inflater, com.talnemex.smartphone.R.layout.item_user_profile, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemUserProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, then checked by bind before the binding is built.
        return bind(inflater.inflate(com.talnemex.smartphone.R.layout.item_user_profile, null, false), bindingComponent);
    }
    @NonNull
    public static ItemUserProfileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemUserProfileBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from item_user_profile carries this tag; any other view throws
        // here.
        if (!"layout/item_user_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemUserProfileBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
