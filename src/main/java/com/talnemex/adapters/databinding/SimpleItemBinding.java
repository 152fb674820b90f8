/*
 * Binds the simple_item layout's root text view to one model object of any type and shows its
 * toString. Setters and invalidateAll mark bits in mDirtyFlags and request a rebind;
 * executeBindings later takes and clears those bits and writes the text. The static inflate and
 * bind methods create the binding from a layout or an existing view, with the default binding
 * component unless one is given.
 */
package com.talnemex.adapters.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.kanape.R;

/**
 * The adapters' plain row: a text view showing its model's text. Bit 0x1 is the model, 0x2 a
 * full refresh.
 */
public class SimpleItemBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.TextView mboundView0;
    // variables
    @Nullable
    private java.lang.Object mModel;

    public SimpleItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Maps the layout's single bound view, the root text view, into bindings[0].
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.TextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The first pass writes the text even before any model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than adding to them, since 0x2 alone already makes
                // executeBindings rewrite everything.
                mDirtyFlags = 0x2L;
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
        // Only the model variable exists here; any other id returns false so the caller knows it
        // was not taken.
        boolean variableSet = true;
        if (com.talnemex.adapters.BR.model == variableId) {
            setModel((java.lang.Object) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable java.lang.Object Model) {
        this.mModel = Model;
        synchronized(this) {
            // Marks only the model bit. The rebind runs later, so several setModel calls before it
            // write the text once, with the last value.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.talnemex.adapters.BR.model);
        super.requestRebind();
    }
    @Nullable
    public java.lang.Object getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared under the lock, so a setModel during this pass marks its bit
        // again for the next pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Object model = mModel;
        java.lang.String modelToString = null;

        // Either bit rewrites the text: after setModel("Goal") the flags are 0x1, 0x1 & 0x3 is
        // nonzero, and the view shows Goal. A null model shows no text.
        if ((dirtyFlags & 0x3L) != 0) {
                if (model != null) {
                    // read model.toString()
                    modelToString = model.toString();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, modelToString);
        }
    }

    @NonNull
    public static SimpleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SimpleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<SimpleItemBinding>inflate(inflater, R.layout.simple_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static SimpleItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SimpleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, leaving the view detached.
        return bind(inflater.inflate(R.layout.simple_item, null, false), bindingComponent);
    }

    @NonNull
    public static SimpleItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SimpleItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is not the one the simple_item root carries is refused with an
        // exception, not bound.
        if (!"layout/simple_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SimpleItemBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
