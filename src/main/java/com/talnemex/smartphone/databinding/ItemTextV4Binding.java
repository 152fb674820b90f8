/*
 * Binds a single TextView to the text of a TextItem. setModel stores the item, marks bit 0x1 and
 * requests a rebind. executeBindings takes and clears the flags under the object lock and writes
 * the text whenever the model bit or the full-invalidation bit is set. No click handling or
 * observable fields are involved. The inflate and bind methods build instances only for a root
 * tagged with the item_text_v4 layout.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnemex.kanape.R;
import com.talnemex.v3.items.TextItem;

public class ItemTextV4Binding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final TextView textView;
    @Nullable
    private TextItem mModel;
    // 0x1: model, 0x2: all bindings
    private long mDirtyFlags = -1L;

    public ItemTextV4Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Only one view is mapped: index 0, which must be a TextView or the cast fails.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.textView = (TextView) bindings[0];
        this.textView.setTag(null);
        setRootTag(root);
        // Bit 0x2 makes the first pass write the text even before any model is set, leaving the
        // view with null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since 0x2 already covers the model bit 0x1.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while either bit is set, until the next executeBindings clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 18 is accepted; any other id returns false, and a wrong object type throws
        // ClassCastException.
        if (18 == variableId) {
            setModel((TextItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable TextItem Model) {
        this.mModel = Model;
        synchronized (this) {
            // Bit 0x1 falls in the 0x3 mask, so a new model rewrites the text.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Nullable
    public TextItem getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // No observable fields were registered, so every field change is ignored.
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The copy and clear happen under the lock, so a model set during the pass schedules
        // another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TextItem model = mModel;

        String modelText = null;

        // Mask 0x3 is the model bit plus the full bit. A null model leaves modelText null, and the
        // view then gets null text.
        if ((dirtyFlags & 0x3L) != 0) {
            if (model != null) {
                modelText = model.getText();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.textView, modelText);
        }
    }

    @NonNull
    public static ItemTextV4Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTextV4Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which returns this binding for the item_text_v4
        // layout.
        return DataBindingUtil.<ItemTextV4Binding>inflate(inflater, R.layout.item_text_v4, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemTextV4Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTextV4Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then calls bind, so the layout tag check still applies.
        return bind(inflater.inflate(R.layout.item_text_v4, null, false), bindingComponent);
    }

    @NonNull
    public static ItemTextV4Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTextV4Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout tag; any other view throws instead of being
        // bound.
        if (!"layout/item_text_v4_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTextV4Binding(bindingComponent, view);
    }
}
