/*
 * Binds one subscription row from a SubscriptionItem: product name, price and trial labels, a
 * status message, a hold notice, an unsubscribe button and a progress spinner, with taps sent to a
 * SubscriptionItemHandler. Setters store the value, mark a dirty bit and request a rebind.
 * executeBindings snapshots and clears the bits, works out visibility from the item's cancelable,
 * access, active and canceling flags, and writes the views. A row tap goes to onSubscriptionClick
 * and a button tap to onUnsubscribeClick, each reading the handler and model at tap time. The
 * static inflate and bind methods require the item_subscription layout tag on the root.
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

import com.talnemex.kanape.R;
import com.talnemex.utils.ModelUtils;
import com.talnemex.v3.items.NamedItem;
import com.talnemex.v3.items.SubscriptionItem;
import com.talnemex.v3.items.handlers.SubscriptionItemHandler;
import com.talnemex.widgets.AppCompatProgressBar;

public class ItemSubscriptionBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Callback with source id 2, attached to the unsubscribe button.
     */
    @Nullable
    private final View.OnClickListener unsubscribeClickListener;
    /**
     * Callback with source id 1, attached to the root layout.
     */
    @Nullable
    private final View.OnClickListener subscriptionClickListener;
    @NonNull
    public final TextView holdSubscription;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final Button unsubscribeButton;
    @NonNull
    private final AppCompatProgressBar progressView;
    @NonNull
    public final TextView name;
    @NonNull
    public final TextView price;
    @NonNull
    public final TextView subscriptionStatus;
    @NonNull
    public final TextView trial;
    @Nullable
    private SubscriptionItemHandler mHandler;
    @Nullable
    private SubscriptionItem mModel;
    // 0x1: handler, 0x2: model, 0x4: all bindings
    private long mDirtyFlags = -1L;

    public ItemSubscriptionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings collects 8 views. Index 0 is the root, then 1 is the name, 2 the price, 3
        // the trial, 4 the hold notice, 5 the unsubscribe button, 6 the status and 7 the progress.
        // Each cast must match the layout's view type.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.holdSubscription = (TextView) bindings[4];
        this.holdSubscription.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.unsubscribeButton = (Button) bindings[5];
        this.unsubscribeButton.setTag(null);
        this.progressView = (AppCompatProgressBar) bindings[7];
        this.progressView.setTag(null);
        this.name = (TextView) bindings[1];
        this.name.setTag(null);
        this.price = (TextView) bindings[2];
        this.price.setTag(null);
        this.subscriptionStatus = (TextView) bindings[6];
        this.subscriptionStatus.setTag(null);
        this.trial = (TextView) bindings[3];
        this.trial.setTag(null);
        setRootTag(root);
        // listeners
        unsubscribeClickListener = new OnClickListener(this, 2);
        subscriptionClickListener = new OnClickListener(this, 1);
        // Bit 0x4 makes the first pass attach both listeners and fill every view from the model,
        // which may still be null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since bit 0x4 covers every other bit.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A handler-only change (0x1) also reports as pending, although no view depends on it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 11 routes to setHandler and id 18 to setModel. Other ids return false, and a wrong
        // object type throws ClassCastException.
        if (11 == variableId) {
            setHandler((SubscriptionItemHandler) variable);
        } else if (18 == variableId) {
            setModel((SubscriptionItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHandler(@Nullable SubscriptionItemHandler Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            // Bit 0x1 lies outside the 0x6 mask, so a handler change redraws nothing. Clicks pick
            // it up because the callback reads mHandler at tap time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Nullable
    public SubscriptionItemHandler getHandler() {
        return mHandler;
    }

    public void setModel(@Nullable SubscriptionItem Model) {
        this.mModel = Model;
        synchronized (this) {
            // Bit 0x2 falls in the 0x6 mask, so a new model recomputes every view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Nullable
    public SubscriptionItem getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered (the super call passed 0), so field changes are
        // ignored.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The copy and clear happen under the lock, so a setter that runs during the pass marks a
        // fresh bit and schedules another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SubscriptionItemHandler handler = mHandler;
        SubscriptionItem model = mModel;

        String modelCurrentPriceLabel = null;
        String modelTrialExpirationLabel = null;
        String modelProductName = null;
        String modelStatusMessage = null;
        boolean modelCancelingInProgress = false;
        boolean modelActiveOrAccessible = false;
        boolean notCancelable = false;
        boolean notAccessGranted = false;

        // With a null model, cancelable and access are false, so notCancelable and
        // notAccessGranted are true. The unsubscribe button is then hidden, the hold notice is
        // hidden because the model is null, and the status is hidden because activeOrAccessible is
        // false.
        if ((dirtyFlags & 0x6L) != 0) {
            NamedItem modelProduct = null;
            boolean modelCancelable = false;
            boolean modelAccessGranted = false;
            if (model != null) {
                modelTrialExpirationLabel = model.getTrialExpirationLabel();
                modelCancelable = model.getCancelable();
                modelAccessGranted = model.isAccessGranted();
                modelCurrentPriceLabel = model.getCurrentPriceLabel();
                modelProduct = model.getProduct();
                modelStatusMessage = model.createStatusMessage();
                modelCancelingInProgress = model.getCancelingInProgress();
                modelActiveOrAccessible = model.isActiveOrAccessible();
            }
            if ((dirtyFlags & 0x6L) != 0) {
                // These local-only bits record branches: 0x10/0x8 for activeOrAccessible,
                // 0x40/0x20 for notCancelable, 0x400/0x200 for notAccessGranted and 0x100/0x80 for
                // notCancelableWhileActive. Only 0x400 and 0x100 are read later.
                if (modelActiveOrAccessible) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }

            notCancelable = !modelCancelable;
            notAccessGranted = !modelAccessGranted;
            if ((dirtyFlags & 0x6L) != 0) {
                if (notCancelable) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }

            if ((dirtyFlags & 0x6L) != 0) {
                if (notAccessGranted) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }

            if (modelProduct != null) {
                modelProductName = modelProduct.getName();
            }
        }

        // isActive is called only when access is not granted (bit 0x400) and the model is
        // non-null. Otherwise the value starts as false.
        boolean holdSubscriptionVisible = ((dirtyFlags & 0x400L) != 0 && model != null) ? model.isActive() : false;
        boolean unsubscribeHidden = false;
        boolean notCancelableWhileActive = false;

        if ((dirtyFlags & 0x6L) != 0) {
            // Example: an active, non-cancelable item that is not being canceled hides the
            // unsubscribe button and shows the status. A cancelable item in the middle of
            // canceling hides the button, shows progress and hides the status. A cancelable idle
            // item shows the button and hides the status.
            notCancelableWhileActive = modelActiveOrAccessible ? notCancelable : false;
            unsubscribeHidden = notCancelable ? true : modelCancelingInProgress;
            if ((dirtyFlags & 0x6L) != 0) {
                if (notCancelableWhileActive) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
        }

        // the hold notice is shown only for active subscriptions without granted access
        if ((dirtyFlags & 0x6L) == 0 || !notAccessGranted) {
            holdSubscriptionVisible = false;
        }
        boolean statusVisible = false;
        if ((dirtyFlags & 0x6L) != 0 && notCancelableWhileActive) {
            // Bit 0x100 is set exactly when notCancelableWhileActive is true. Requiring no cancel
            // in progress means the status and the progress spinner are never visible together.
            statusVisible = (dirtyFlags & 0x100L) != 0 && !modelCancelingInProgress;
        }

        if ((dirtyFlags & 0x6L) != 0) {
            ModelUtils.setVisibility(this.holdSubscription, holdSubscriptionVisible);
            ModelUtils.setInvisibleWhen(this.unsubscribeButton, unsubscribeHidden);
            ModelUtils.setVisibility(this.progressView, modelCancelingInProgress);
            TextViewBindingAdapter.setText(this.name, modelProductName);
            // The price and trial labels go through setTextOrHide, while the visibility of the
            // name and status is set here.
            ModelUtils.setTextOrHide(this.price, modelCurrentPriceLabel);
            TextViewBindingAdapter.setText(this.subscriptionStatus, modelStatusMessage);
            ModelUtils.setVisibility(this.subscriptionStatus, statusVisible);
            ModelUtils.setTextOrHide(this.trial, modelTrialExpirationLabel);
        }
        // The listeners never change, so they are attached only on a full invalidation, after the
        // views are written.
        if ((dirtyFlags & 0x4L) != 0) {
            this.rootLayout.setOnClickListener(subscriptionClickListener);
            this.unsubscribeButton.setOnClickListener(unsubscribeClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        SubscriptionItemHandler handler = null;
        SubscriptionItem model = null;

        // Source 1 is the root layout and 2 is the unsubscribe button. With no handler the tap is
        // dropped; the model may be null and is passed as is.
        switch (sourceId) {
            case 1: {
                handler = mHandler;
                model = mModel;

                if (handler != null) {
                    handler.onSubscriptionClick(model);
                }
                break;
            }
            case 2: {
                handler = mHandler;
                model = mModel;

                if (handler != null) {
                    handler.onUnsubscribeClick(model);
                }
                break;
            }
        }
    }

    @NonNull
    public static ItemSubscriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSubscriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemSubscriptionBinding>inflate(inflater, R.layout.item_subscription, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSubscriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the tag check still runs.
        return bind(inflater.inflate(R.layout.item_subscription, null, false), bindingComponent);
    }

    @NonNull
    public static ItemSubscriptionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSubscriptionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout tag. Any other view throws rather than mapping
        // the wrong child indices.
        if (!"layout/item_subscription_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSubscriptionBinding(bindingComponent, view);
    }
}
