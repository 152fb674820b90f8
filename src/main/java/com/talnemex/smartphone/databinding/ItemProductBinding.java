/*
 * Binds one product row from a ProductItem: a name, a price button, an error line, a progress
 * spinner and a free-trial note, with taps sent to a ProductItemHandler. Setting the model or the
 * handler stores it, marks a dirty bit and requests a rebind. executeBindings later takes and
 * clears those bits under the object lock and writes only the views they cover. The click
 * callbacks read the handler and model at tap time, so a handler change needs no view update. The
 * static inflate and bind methods create instances, and they require the root view to carry the
 * item_product layout tag.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnemex.lib.R;
import com.talnemex.utils.ModelUtils;
import com.talnemex.v3.items.PaymentStatus;
import com.talnemex.v3.items.PeriodItem;
import com.talnemex.v3.items.PhaseItem;
import com.talnemex.v3.items.PlanItem;
import com.talnemex.v3.items.ProductItem;
import com.talnemex.v3.items.ProductPlans;
import com.talnemex.v3.items.handlers.ProductItemHandler;
import com.talnemex.widgets.AppCompatProgressBar;

public class ItemProductBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView nameView;
    @NonNull
    private final Button priceView;
    @NonNull
    private final TextView errorView;
    @NonNull
    private final AppCompatProgressBar progressView;
    @NonNull
    private final TextView freeNoteView;
    /**
     * Callback with source id 2, attached to the price button; _internalCallbackOnClick routes it
     * to onPriceClick.
     */
    @Nullable
    private final View.OnClickListener priceClickListener;
    /**
     * Callback with source id 1, attached to the root layout; it routes to onProductClick.
     */
    @Nullable
    private final View.OnClickListener productClickListener;
    @Nullable
    private ProductItemHandler mHandler;
    @Nullable
    private ProductItem mModel;
    // 0x1: handler, 0x2: model, 0x4: all bindings
    private long mDirtyFlags = -1L;

    public ItemProductBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings collects 6 views by index: 0 is the root layout and 1 to 5 are the children
        // in field order. Each cast must match the layout's view type, or construction fails with
        // a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView = (TextView) bindings[1];
        this.nameView.setTag(null);
        this.priceView = (Button) bindings[2];
        this.priceView.setTag(null);
        this.errorView = (TextView) bindings[3];
        this.errorView.setTag(null);
        this.progressView = (AppCompatProgressBar) bindings[4];
        this.progressView.setTag(null);
        this.freeNoteView = (TextView) bindings[5];
        this.freeNoteView.setTag(null);
        setRootTag(root);
        // listeners
        priceClickListener = new OnClickListener(this, 2);
        productClickListener = new OnClickListener(this, 1);
        // Both listeners exist before this call, so the first pass, which runs on bit 0x4, can
        // attach them. Because 0x4 is inside the 0x6 mask, that pass also fills every model-driven
        // view, even while the model is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since bit 0x4 already covers the handler and model bits.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit counts as pending, including a handler-only 0x1 change, even though
            // executeBindings updates no view for it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 11 routes to setHandler and id 18 to setModel. Any other id returns false so the
        // caller knows the variable is not used here. A wrong object type throws
        // ClassCastException.
        if (11 == variableId) {
            setHandler((ProductItemHandler) variable);
        } else if (18 == variableId) {
            setModel((ProductItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHandler(@Nullable ProductItemHandler Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            // Bit 0x1 lies outside the 0x6 mask used in executeBindings, so a new handler changes
            // no view. Taps still reach it because the callback reads mHandler directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Nullable
    public ProductItemHandler getHandler() {
        return mHandler;
    }

    public void setModel(@Nullable ProductItem Model) {
        this.mModel = Model;
        synchronized (this) {
            // Bit 0x2 is part of the 0x6 mask, so a new model recomputes every text and visibility
            // below.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Nullable
    public ProductItem getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // The super call registered 0 observable fields, so every field change is ignored and
            // updates come only through the setters.
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A setter that runs during this pass
        // sets its bit on the zeroed field and schedules another pass, so its change is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProductItemHandler handler = mHandler;
        ProductItem model = mModel;

        boolean modelPending = false;
        PaymentStatus.Error modelPaymentError = null;
        String modelName = null;
        String modelProductPlansFormattedPrice = null;
        boolean modelPaymentErrorNotNull = false;
        int modelPaymentErrorReasonTextRes = 0;
        boolean trialDurationNotNull = false;
        String freeNoteMessage = null;

        // Mask 0x6 is the model bit 0x2 plus the full bit 0x4. With a null model every value stays
        // null, false or 0, so the price shows empty text and the error, progress and note views
        // are hidden.
        if ((dirtyFlags & 0x6L) != 0) {
            ProductPlans modelProductPlans = null;
            PlanItem bestPlan = null;
            PaymentStatus.ErrorReason modelPaymentErrorReason = null;
            PeriodItem trialDuration = null;
            PhaseItem primaryPhase = null;
            if (model != null) {
                modelProductPlans = model.getProductPlans();
                modelPaymentError = model.getPaymentError();
                modelName = model.getName();
                modelPending = model.getPending();
            }
            if ((dirtyFlags & 0x6L) != 0) {
                // Bits 0x8 to 0x40 live only in this local copy and record which branch pending
                // took; only 0x10 is read later.
                if (modelPending) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
            }

            if (modelProductPlans != null) {
                modelProductPlansFormattedPrice = modelProductPlans.getFormattedPrice();
                bestPlan = modelProductPlans.getBestPlan();
            }
            modelPaymentErrorNotNull = modelPaymentError != null;
            if (modelPaymentError != null) {
                modelPaymentErrorReason = modelPaymentError.getReason();
            }
            if (bestPlan != null) {
                trialDuration = bestPlan.getTrialDuration();
                primaryPhase = bestPlan.getPrimaryPhase();
            }
            modelPaymentErrorReasonTextRes = modelPaymentErrorReason != null ? modelPaymentErrorReason.getTextRes() : 0;
            String trialDurationFormatted = trialDuration != null ? trialDuration.getFormatted() : null;
            trialDurationNotNull = trialDuration != null;
            String minFormattedPrice = primaryPhase != null ? primaryPhase.getMinFormattedPrice() : null;
            // The string is built on every model pass, even when its arguments are null. When
            // trialDurationFormatted is null, trialDuration is null as well, so the note view is
            // hidden below.
            freeNoteMessage = freeNoteView.getResources().getString(R.string.free_but_note_message,
                    trialDurationFormatted, minFormattedPrice);
        }

        // progress is shown while pending, unless a payment error is present
        boolean pendingWithoutError = (dirtyFlags & 0x10L) != 0 && modelPaymentError == null;
        boolean priceHidden = false;
        boolean progressVisible = false;

        if ((dirtyFlags & 0x6L) != 0) {
            // Example: pending with no error hides the price and shows progress. Pending with an
            // error hides the price, shows the error and hides progress. Not pending with an error
            // hides the price and shows the error. Not pending with no error shows the price and
            // hides both the error and progress.
            priceHidden = modelPending ? true : modelPaymentErrorNotNull;
            progressVisible = modelPending ? pendingWithoutError : false;
        }

        // The listeners never change, so they are attached only on a full invalidation.
        if ((dirtyFlags & 0x4L) != 0) {
            this.rootLayout.setOnClickListener(productClickListener);
            this.priceView.setOnClickListener(priceClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.nameView, modelName);
            TextViewBindingAdapter.setText(this.priceView, modelProductPlansFormattedPrice);
            ModelUtils.setInvisibleWhen(this.priceView, priceHidden);
            ModelUtils.setVisibility(this.errorView, modelPaymentErrorNotNull);
            ModelUtils.setTextRes(this.errorView, modelPaymentErrorReasonTextRes);
            ModelUtils.setVisibility(this.progressView, progressVisible);
            TextViewBindingAdapter.setText(this.freeNoteView, freeNoteMessage);
            ModelUtils.setVisibility(this.freeNoteView, trialDurationNotNull);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        ProductItem model = null;
        ProductItemHandler handler = null;

        // Source 1 is the root layout and 2 is the price button. With no handler the tap is
        // dropped; a null model is passed through as is.
        switch (sourceId) {
            case 1: {
                handler = mHandler;
                model = mModel;

                if (handler != null) {
                    handler.onProductClick(model);
                }
                break;
            }
            case 2: {
                handler = mHandler;
                model = mModel;

                if (handler != null) {
                    handler.onPriceClick(model);
                }
                break;
            }
        }
    }

    @NonNull
    public static ItemProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemProductBinding>inflate(inflater, com.talnemex.kanape.R.layout.item_product, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemProductBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the layout tag check still
        // applies.
        return bind(inflater.inflate(com.talnemex.kanape.R.layout.item_product, null, false), bindingComponent);
    }

    @NonNull
    public static ItemProductBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemProductBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout tag. Any other view makes the method throw
        // instead of binding wrong child indices.
        if (!"layout/item_product_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemProductBinding(bindingComponent, view);
    }
}
