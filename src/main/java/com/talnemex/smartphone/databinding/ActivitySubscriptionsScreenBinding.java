/*
 * Turns the model's observable fields into view state in two phases. Setters and observer
 * callbacks only set dirty bits and ask for a rebind. Later, executeBindings takes those bits,
 * rereads just the parts of the model they cover and updates the views. Each observable it reads
 * is registered again in its slot, so the next change to that object marks its bit. The static
 * inflate and bind methods create the binding over the activity_subscriptions_screen layout and
 * check the root's tag first.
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
import com.talnemex.lib.R;
import com.talnemex.utils.ModelUtils;

/**
 * Binds the subscriptions screen to a SubscriptionsScreenView: the list of subscriptions and
 * products, the loading indicator and the offline message. Bit 0x1 is the items list, 0x2
 * loading, 0x4 noInternet, 0x8 the model, 0x10 a full refresh.
 */
public class ActivitySubscriptionsScreenBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The toolbar has an id but no bound expression, so mapBindings finds it by id and puts it
        // at index 4, after the four tagged views.
        sViewsWithIds.put(R.id.toolbar, 4);
    }
    // views
    @NonNull
    public final android.support.v7.widget.RecyclerView items;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final com.talnemex.widgets.AppCompatProgressBar mboundView3;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    // variables
    @Nullable
    private com.talnemex.v3.view.SubscriptionsScreenView mModel;

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with the
     * full-refresh bit.
     */
    private long mDirtyFlags = -1L;

    public ActivitySubscriptionsScreenBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four observable slots: 0 items, 1 loading, 2 noInternet, 3 the model.
        super(bindingComponent, root, 4);
        // Five views in all: indices 0 to 3 come from the layout's binding tags, and index 4 comes
        // from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.items = (android.support.v7.widget.RecyclerView) bindings[1];
        this.items.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.talnemex.widgets.AppCompatProgressBar) bindings[3];
        this.mboundView3.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies in each of the masks executeBindings tests (0x19, 0x1a, 0x1c), so the
                // next pass rereads and rebinds everything.
                mDirtyFlags = 0x10L;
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
        // Only id 18 is handled here, by setModel; returning false tells the caller that any other
        // variable is not handled by this binding.
        if (18 == variableId) {
            setModel((com.talnemex.v3.view.SubscriptionsScreenView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.talnemex.v3.view.SubscriptionsScreenView Model) {
        // Moves observer slot 3 from the old model to the new one, so a later whole-object change
        // of the model sets 0x8 through onFieldChange.
        updateRegistration(3, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Nullable
    public com.talnemex.v3.view.SubscriptionsScreenView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each slot owns the dirty bit 1 << slot; only a whole-object change (field id 0) counts.
        if (fieldId == 0 && localFieldId >= 0 && localFieldId <= 3) {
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
        // Bits are taken and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talnemex.v3.view.SubscriptionsScreenView model = mModel;
        com.talnemex.utils.binding.DiffObservableList<java.lang.Object> modelItems = null;
        android.databinding.ObservableBoolean modelLoading = null;
        boolean modelLoadingGet = false;
        android.databinding.ObservableBoolean modelNoInternet = null;
        boolean modelNoInternetGet = false;

        // 0x19 is items, model or full refresh. A change of loading alone sets 0x2, so this block
        // and the adapter update below are skipped.
        if ((dirtyFlags & 0x19L) != 0) {
                if (model != null) {
                    // read model.items
                    modelItems = model.getItems();
                }
                // Registered even when null, which drops the observer from the previous list so
                // its changes no longer mark this binding.
                updateRegistration(0, modelItems);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
                if (model != null) {
                    // read model.loading
                    modelLoading = model.getLoading();
                }
                updateRegistration(1, modelLoading);
                // With no model or no loading field the value stays false, which hides the
                // progress bar.
                if (modelLoading != null) {
                    // read model.loading.get()
                    modelLoadingGet = modelLoading.get();
                }
        }
        if ((dirtyFlags & 0x1cL) != 0) {
                if (model != null) {
                    // read model.noInternet
                    modelNoInternet = model.getNoInternet();
                }
                updateRegistration(2, modelNoInternet);
                // The same holds for noInternet: with nothing to read it stays false, so the list
                // is shown and the message is hidden.
                if (modelNoInternet != null) {
                    // read model.noInternet.get()
                    modelNoInternetGet = modelNoInternet.get();
                }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // The model doubles as the item handler; the list is bound with the SUBSCRIPTIONS
            // selector, no idle handler and no drawable.
            com.talnemex.adapters.AdapterUtils.setAdapter(this.items, com.talnemex.adapters.AdapterUtils.toItemHandlerArg(model), (IdleRecyclerViewScrollListener.IdleHandler) null, com.talnemex.utils.ViewSelectors.SUBSCRIPTIONS, modelItems, (Drawable) null);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // The list gives way to the offline message.
            ModelUtils.setVisibility(this.items, !modelNoInternetGet);
            ModelUtils.setVisibility(this.mboundView2, modelNoInternetGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // Example: loading flips to true, so onFieldChange sets 0x2; 0x2 & 0x1a is nonzero, so
            // the progress bar is shown while the list is left as it was.
            ModelUtils.setVisibility(this.mboundView3, modelLoadingGet);
        }
    }

    @NonNull
    public static ActivitySubscriptionsScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySubscriptionsScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivitySubscriptionsScreenBinding>inflate(inflater, com.talnemex.kanape.R.layout.activity_subscriptions_screen, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySubscriptionsScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySubscriptionsScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, then passed to bind, which checks the tag before building the
        // binding.
        return bind(inflater.inflate(com.talnemex.kanape.R.layout.activity_subscriptions_screen, null, false), bindingComponent);
    }

    @NonNull
    public static ActivitySubscriptionsScreenBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySubscriptionsScreenBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root inflated from activity_subscriptions_screen carries this tag; any other view
        // fails here with a RuntimeException instead of a wrong cast later.
        if (!"layout/activity_subscriptions_screen_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySubscriptionsScreenBinding(bindingComponent, view);
    }
}
