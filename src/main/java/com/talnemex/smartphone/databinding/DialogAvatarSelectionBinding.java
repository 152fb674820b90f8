/*
 * Keeps the avatar grid's adapter in step with the model. setModel and the observer callbacks mark
 * dirty bits, and executeBindings then rereads the options list and hands it to
 * AdapterUtils.setAdapter. Two objects are observed: the model in slot 0 and its options list in
 * slot 1. A whole-object change of either marks its bit. The static inflate and bind methods
 * create the binding over dialog_avatar_selection after checking the root's tag.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.adapters.IdleRecyclerViewScrollListener;

/**
 * Binds the avatar picker dialog to an AvatarSelectionView: its options fill the grid, one
 * item_avatar row each, and the view handles the item clicks. Bit 0x1 is the model, 0x2 its
 * options, 0x4 a full refresh.
 */
public class DialogAvatarSelectionBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final android.support.v7.widget.RecyclerView avatars;
    // variables
    @Nullable
    private com.talnemex.v3.view.AvatarSelectionView mModel;

    /**
     * All bits are set at first; invalidateAll in the constructor replaces this with 0x4.
     */
    private long mDirtyFlags = -1L;

    public DialogAvatarSelectionBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observable slots: 0 the model, 1 its options.
        super(bindingComponent, root, 2);
        // There is one view, the grid, found through its binding tag at index 0; nothing is looked
        // up by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.avatars = (android.support.v7.widget.RecyclerView) bindings[0];
        this.avatars.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside the 0x7 mask, so the next pass reads the options and sets the
                // adapter.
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
        // Only id 18, passed to setModel, is handled; for any other id false is returned.
        if (18 == variableId) {
            setModel((com.talnemex.v3.view.AvatarSelectionView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.talnemex.v3.view.AvatarSelectionView Model) {
        // Moves slot 0 to the new model, so its whole-object changes set 0x1 through
        // onFieldChange.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Nullable
    public com.talnemex.v3.view.AvatarSelectionView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each slot owns the dirty bit 1 << slot; only a whole-object change (field id 0) counts.
        if (fieldId == 0 && localFieldId >= 0 && localFieldId <= 1) {
            synchronized(this) {
                    mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared under the lock, so a change during the pass sets new bits for
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talnemex.v3.view.AvatarSelectionView model = mModel;
        android.databinding.ObservableArrayList<com.talnemex.v3.items.AvatarItem> modelOptions = null;

        // 0x7 covers all three bits, so any change, even one to the options list alone, rereads
        // the options from the model.
        if ((dirtyFlags & 0x7L) != 0) {
                if (model != null) {
                    // read model.options
                    modelOptions = model.getOptions();
                }
                // Registered even when null, which drops the observer from the previous options
                // list.
                updateRegistration(1, modelOptions);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Every pass rebinds the adapter with the model as item handler and item_avatar as the
            // row layout; with no model the options passed are null.
            com.talnemex.adapters.AdapterUtils.setAdapter(this.avatars, com.talnemex.adapters.AdapterUtils.toItemHandlerArg(model), (IdleRecyclerViewScrollListener.IdleHandler) null, com.talnemex.utils.ModelUtils.toItemViewArg(Integer.valueOf(com.talnemex.smartphone.R.layout.item_avatar)), modelOptions, (Drawable) null);
        }
    }

    @NonNull
    public static DialogAvatarSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogAvatarSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<DialogAvatarSelectionBinding>inflate(inflater, com.talnemex.kanape.R.layout.dialog_avatar_selection, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogAvatarSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogAvatarSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent and then checked by bind before the binding is built.
        return bind(inflater.inflate(com.talnemex.kanape.R.layout.dialog_avatar_selection, null, false), bindingComponent);
    }

    @NonNull
    public static DialogAvatarSelectionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogAvatarSelectionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from dialog_avatar_selection carries this tag; any other view
        // throws here.
        if (!"layout/dialog_avatar_selection_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogAvatarSelectionBinding(bindingComponent, view);
    }
}
