/*
 * Binds one PaymentMethodItem row, setting its title, price line and a trial note, and passes a
 * click on the row to a PaymentMethodsView handler. The handler is observed as local field 0,
 * while the item is only stored, so a change inside an item shows only after setModel runs again.
 * executeBindings derives the price and note from the item's trial duration and formatted price.
 * The click listener is attached only on a full rebind. A click reads the current handler and item
 * at that moment, not values captured during binding.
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

import com.talnemex.lib.R;
import com.talnemex.v3.items.payments.PaymentMethodItem;
import com.talnemex.v3.view.PaymentMethodsView;

public class ItemPaymentMethodBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView titleView;
    @NonNull
    private final android.widget.TextView priceView;
    @NonNull
    private final android.widget.TextView noteView;
    // variables
    @Nullable
    private PaymentMethodsView mHandler;
    @Nullable
    private PaymentMethodItem mModel;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback9;

    /**
     * One observed field (the handler) and four views, each found by binding index and its tag
     * then cleared. mCallback9 routes root clicks to _internalCallbackOnClick with source id 1.
     */
    public ItemPaymentMethodBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (android.widget.TextView) bindings[1];
        this.titleView.setTag(null);
        this.priceView = (android.widget.TextView) bindings[2];
        this.priceView.setTag(null);
        this.noteView = (android.widget.TextView) bindings[3];
        this.noteView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback9 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit, and only it attaches the click listener; 0x1 and 0x2
                // come from the handler and model setters.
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
        // Variable 11 goes to setHandler and 18 goes to setModel, each through an unchecked cast;
        // any other id returns false.
        if (11 == variableId) {
            setHandler((PaymentMethodsView) variable);
        }
        else if (18 == variableId) {
            setModel((PaymentMethodItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable PaymentMethodsView Handler) {
        // Observes the handler so onChangeHandler can set bit 0x1. That bit alone updates no view,
        // because a click reads mHandler directly.
        updateRegistration(0, Handler);
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Nullable
    public PaymentMethodsView getHandler() {
        return mHandler;
    }
    public void setModel(@Nullable PaymentMethodItem Model) {
        // The item is not registered, so only this setter marks 0x2; edits inside the item need
        // another setModel call.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Nullable
    public PaymentMethodItem getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only the handler is ever registered, so local field 0 is the only case.
        switch (localFieldId) {
            case 0 :
                return onChangeHandler((PaymentMethodsView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHandler(PaymentMethodsView Handler, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talnemex.v3.view.PaymentMethodsView handler = mHandler;
        com.talnemex.v3.items.payments.PaymentMethodItem model = mModel;
        com.talnemex.v3.items.PeriodItem modelTrialDuration = null;
        java.lang.String modelTrialDurationFormatted = null;
        java.lang.String modelFormattedPrice = null;
        java.lang.String modelTitle = null;
        java.lang.String priceText = null;
        java.lang.String noteText = null;
        boolean modelTrialDurationNonNull = false;
        boolean modelFormattedPriceNonNull = false;
        boolean noteVisible = false;

        // The texts are recomputed when the model changed or on a full rebind; a handler-only
        // change (0x1) skips this block.
        if ((dirtyFlags & 0x6L) != 0) {



                // A null model leaves title, trial duration and price null, so both price and note
                // end up hidden.
                if (model != null) {
                    // read model.trialDuration
                    modelTrialDuration = model.getTrialDuration();
                    // read model.formattedPrice
                    modelFormattedPrice = model.getFormattedPrice();
                    // read model.title
                    modelTitle = model.getTitle();
                }


                // read model.trialDuration != null
                modelTrialDurationNonNull = (modelTrialDuration) != (null);
                // read model.formattedPrice != null
                modelFormattedPriceNonNull = (modelFormattedPrice) != (null);

                if (modelTrialDuration != null) {
                    // read model.trialDuration.formatted
                    modelTrialDurationFormatted = modelTrialDuration.getFormatted();
                }
                // read noteView.getResources().getString(R.string.free_but_note_message, model.trialDuration.formatted, model.formattedPrice)
                noteText = noteView.getResources().getString(R.string.free_but_note_message, modelTrialDurationFormatted, modelFormattedPrice);
                // with a trial the price line shows the "free" label instead of the price
                priceText = modelTrialDurationNonNull ? priceView.getResources().getString(com.talnemex.kanape.R.string.free_but) : modelFormattedPrice;
                // Example: with a trial and a price, the price line shows the free label and the
                // note is visible. With no trial and a price, the price line shows the price and
                // the note is hidden. With no price, both the price line and the note are hidden
                // whatever the trial.
                noteVisible = modelTrialDurationNonNull && modelFormattedPriceNonNull;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener object never changes, so it is attached only on the full-rebind pass,
            // which the constructor's invalidateAll triggers.
            this.rootLayout.setOnClickListener(mCallback9);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, modelTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.priceView, priceText);
            // The price view's visibility follows the formatted price alone, so with a trial but
            // no price the free label is hidden as well.
            com.talnemex.utils.ModelUtils.setVisibility(this.priceView, modelFormattedPriceNonNull);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.noteView, noteText);
            com.talnemex.utils.ModelUtils.setVisibility(this.noteView, noteVisible);
        }
    }
    /**
     * Only one click listener exists, so sourceId is not checked. The call is skipped when the
     * handler is null, while a null model is still passed to onMethodClick.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model
        com.talnemex.v3.items.payments.PaymentMethodItem model = mModel;
        boolean handlerNotNull = false;
        // handler != null
        com.talnemex.v3.view.PaymentMethodsView handler = mHandler;

        handlerNotNull = (handler) != (null);
        if (handlerNotNull) {



            handler.onMethodClick(model);
        }
    }

    @NonNull
    public static ItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent when none is given.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemPaymentMethodBinding>inflate(inflater, com.talnemex.smartphone.R.layout.item_payment_method, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates item_payment_method with no parent, then binds it directly.
        return bind(inflater.inflate(com.talnemex.smartphone.R.layout.item_payment_method, null, false), bindingComponent);
    }
    @NonNull
    public static ItemPaymentMethodBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemPaymentMethodBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/item_payment_method_0; any other tag, including null,
        // throws.
        if (!"layout/item_payment_method_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemPaymentMethodBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
