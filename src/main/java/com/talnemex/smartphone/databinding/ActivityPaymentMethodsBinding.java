/*
 * Binds a PaymentMethodsView model to the payment-methods screen. The screen has a loading spinner
 * or the content, the plan name, price and trial texts, a conflict message, pending, error and
 * subscribed indicators, and a list of payment methods. The model and eight of its observables
 * each own one bit in mDirtyFlags. The onChange handlers set those bits when an observable fires,
 * setModel sets the model bit, and invalidateAll sets a bit that every mask in executeBindings
 * includes. executeBindings takes and clears the bits, re-reads only the affected model getters,
 * re-registers listeners on the observables the model now returns and pushes derived values to the
 * views.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnemex.adapters.AdapterUtils;
import com.talnemex.adapters.IdleRecyclerViewScrollListener;
import com.talnemex.lib.R;
import com.talnemex.utils.ModelUtils;
import com.talnemex.utils.binding.DiffObservableList;
import com.talnemex.v3.items.PeriodItem;
import com.talnemex.v3.items.PhaseItem;
import com.talnemex.v3.items.PlanItem;
import com.talnemex.v3.items.payments.PaymentMethodItem;
import com.talnemex.v3.view.PaymentMethodsView;
import com.talnemex.widgets.AppCompatProgressBar;

/**
 * Holds one final reference per bound view, captured by index from the inflated layout, plus the
 * current model; indexes 4 and 16 are exposed publicly as price and toolbar.
 */
public class ActivityPaymentMethodsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The toolbar is the only view located by its id rather than by a binding tag, and no
        // expression in executeBindings writes to it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 16);
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    private final AppCompatProgressBar mboundView1;

    @NonNull
    private final LinearLayout mboundView2;

    @NonNull
    private final TextView mboundView3;

    @NonNull
    private final TextView mboundView5;

    @NonNull
    private final TextView mboundView6;

    @NonNull
    private final TextView mboundView7;

    @NonNull
    private final TextView mboundView8;

    @NonNull
    private final TextView mboundView9;

    @NonNull
    private final TextView mboundView10;

    @NonNull
    private final FrameLayout mboundView11;

    @NonNull
    private final AppCompatProgressBar mboundView12;

    @NonNull
    private final TextView mboundView13;

    @NonNull
    private final TextView mboundView14;

    @NonNull
    private final RecyclerView mboundView15;

    /**
     * May be null; every getter call in executeBindings is guarded, so a null model leaves each
     * derived value at its default of false or null.
     */
    @Nullable
    private PaymentMethodsView mModel;
    @NonNull
    public final TextView price;
    @NonNull
    public final Toolbar toolbar;

    /**
     * Bits: 0x1 subscribed, 0x2 idle, 0x4 model, 0x8 error, 0x10 conflicts label, 0x20 loading,
     * 0x40 plan, 0x80 methods, 0x100 pending, 0x200 full rebind. It is read and written only under
     * synchronized (this), and the constructor's invalidateAll replaces the initial -1 with 0x200.
     */
    private long mDirtyFlags = -1L;

    public ActivityPaymentMethodsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the number of local observable slots, matching ids 0 to 8 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 9);
        // 17 views are collected, indexed 0 to 16; index 4 is price and 16 is the toolbar.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.mboundView0 = ((LinearLayout) bindings[0]);
        // The tag of each bound view is cleared once captured; the toolbar, found through
        // sViewsWithIds, is left as is.
        this.mboundView0.setTag(null);
        this.mboundView1 = ((AppCompatProgressBar) bindings[1]);
        this.mboundView1.setTag(null);
        this.mboundView10 = ((TextView) bindings[10]);
        this.mboundView10.setTag(null);
        this.mboundView11 = ((FrameLayout) bindings[11]);
        this.mboundView11.setTag(null);
        this.mboundView12 = ((AppCompatProgressBar) bindings[12]);
        this.mboundView12.setTag(null);
        this.mboundView13 = ((TextView) bindings[13]);
        this.mboundView13.setTag(null);
        this.mboundView14 = ((TextView) bindings[14]);
        this.mboundView14.setTag(null);
        this.mboundView15 = ((RecyclerView) bindings[15]);
        this.mboundView15.setTag(null);
        this.mboundView2 = ((LinearLayout) bindings[2]);
        this.mboundView2.setTag(null);
        this.mboundView3 = ((TextView) bindings[3]);
        this.mboundView3.setTag(null);
        this.mboundView5 = ((TextView) bindings[5]);
        this.mboundView5.setTag(null);
        this.mboundView6 = ((TextView) bindings[6]);
        this.mboundView6.setTag(null);
        this.mboundView7 = ((TextView) bindings[7]);
        this.mboundView7.setTag(null);
        this.mboundView8 = ((TextView) bindings[8]);
        this.mboundView8.setTag(null);
        this.mboundView9 = ((TextView) bindings[9]);
        this.mboundView9.setTag(null);
        this.price = ((TextView) bindings[4]);
        this.price.setTag(null);
        this.toolbar = ((Toolbar) bindings[16]);
        setRootTag(root);
        // Starts with every view update pending so the first executeBindings fills all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x200 is part of every mask in executeBindings, so any bits
            // already set are covered anyway.
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True whenever any bit is set, including a full rebind that has not run yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 18 is accepted; any other id returns false so the caller knows the
        // variable does not belong to this layout.
        if (18 == variableId) {
            setModel((PaymentMethodsView) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable PaymentMethodsView Model) {
        // Slot 2 listens to the model itself; registering the new model drops the listener on the
        // previous one, and null just removes it.
        updateRegistration(0x2, Model);
        this.mModel = Model;
        synchronized (this) {
            // The model bit 0x4 is in every mask, so a new model re-reads every getter and
            // re-registers all eight observable slots.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Nullable
    public PaymentMethodsView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches a change notification by the slot it was registered in; a true result tells
        // the base class to schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeModelSubscribed((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeModelIdle((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeModel((PaymentMethodsView) object, fieldId);
            case 3:
                return onChangeModelError((ObservableBoolean) object, fieldId);
            case 4:
                return onChangeModelConflictsLabel((ObservableField<String>) object, fieldId);
            case 5:
                return onChangeModelLoading((ObservableBoolean) object, fieldId);
            case 6:
                return onChangeModelPlan((ObservableField<PlanItem>) object, fieldId);
            case 7:
                return onChangeModelMethods((DiffObservableList<PaymentMethodItem>) object, fieldId);
            case 8:
                return onChangeModelPending((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModelSubscribed(ObservableBoolean ModelSubscribed, int fieldId) {
        // Each handler reacts only to fieldId 0, ORs in its own bit and returns true; other field
        // ids leave the flags untouched and request nothing.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelIdle(ObservableBoolean ModelIdle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModel(PaymentMethodsView Model, int fieldId) {
        // A change on the model object itself marks 0x4, which, like setModel, refreshes every
        // block in executeBindings.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelError(ObservableBoolean ModelError, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelConflictsLabel(ObservableField<String> ModelConflictsLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelLoading(ObservableBoolean ModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelPlan(ObservableField<PlanItem> ModelPlan, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelMethods(DiffObservableList<PaymentMethodItem> ModelMethods, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelPending(ObservableBoolean ModelPending, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and zeroed under the lock, so notifications arriving during this
        // pass set fresh bits for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PaymentMethodsView model = mModel;

        // These defaults reach the views whenever the model or one of its observables is null.
        boolean modelSubscribedGet = false;
        boolean modelIdleGet = false;
        boolean modelErrorGet = false;
        String modelConflictsLabelGet = null;
        String conflictMessage = null;
        boolean modelLoadingGet = false;
        boolean notModelLoadingGet = false;
        String planName = null;
        boolean trialDurationNull = false;
        boolean hasTrialDuration = false;
        boolean hasDifferentPrices = false;
        String minFormattedPrice = null;
        String freeButNoteMessage = null;
        String subscriptionPeriod = null;
        boolean durationFormattedNull = false;
        boolean hasDurationFormatted = false;
        DiffObservableList<PaymentMethodItem> modelMethods = null;
        boolean modelPendingGet = false;

        // Example mask: 0x205 is subscribed 0x1 plus model 0x4 plus full rebind 0x200, so this
        // block runs when any of those three changed.
        if ((dirtyFlags & 0x205L) != 0) {
            ObservableBoolean modelSubscribed = null;
            if (model != null) {
                modelSubscribed = model.getSubscribed();
            }
            // Registration happens even for null, so a model that no longer returns an observable
            // stops being listened to on this slot.
            updateRegistration(0, modelSubscribed);
            if (modelSubscribed != null) {
                modelSubscribedGet = modelSubscribed.get();
            }
        }

        if ((dirtyFlags & 0x206L) != 0) {
            ObservableBoolean modelIdle = null;
            if (model != null) {
                modelIdle = model.getIdle();
            }
            updateRegistration(1, modelIdle);
            if (modelIdle != null) {
                modelIdleGet = modelIdle.get();
            }
        }

        if ((dirtyFlags & 0x20cL) != 0) {
            ObservableBoolean modelError = null;
            if (model != null) {
                modelError = model.getError();
            }
            updateRegistration(3, modelError);
            if (modelError != null) {
                modelErrorGet = modelError.get();
            }
        }

        if ((dirtyFlags & 0x214L) != 0) {
            ObservableField<String> modelConflictsLabel = null;
            if (model != null) {
                modelConflictsLabel = model.getConflictsLabel();
            }
            updateRegistration(4, modelConflictsLabel);
            if (modelConflictsLabel != null) {
                modelConflictsLabelGet = modelConflictsLabel.get();
            }
            // The message is formatted even when the label is null; whether the view is shown is
            // decided from the raw label at the end.
            conflictMessage = mboundView8.getResources().getString(R.string.plan_conflict_message, modelConflictsLabelGet);
        }

        if ((dirtyFlags & 0x224L) != 0) {
            ObservableBoolean modelLoading = null;
            if (model != null) {
                modelLoading = model.getLoading();
            }
            updateRegistration(5, modelLoading);
            if (modelLoading != null) {
                modelLoadingGet = modelLoading.get();
            }
            // The negation feeds the content container, so it gets the opposite of the spinner's
            // visibility value.
            notModelLoadingGet = !modelLoadingGet;
        }

        // Everything derived from the plan is computed here: name, trial and primary-phase data,
        // price strings, note and period texts.
        if ((dirtyFlags & 0x244L) != 0) {
            ObservableField<PlanItem> modelPlan = null;
            if (model != null) {
                modelPlan = model.getPlan();
            }
            updateRegistration(6, modelPlan);

            PlanItem modelPlanGet = null;
            if (modelPlan != null) {
                modelPlanGet = modelPlan.get();
            }

            PeriodItem trialDuration = null;
            PhaseItem primaryPhase = null;
            if (modelPlanGet != null) {
                planName = modelPlanGet.getName();
                trialDuration = modelPlanGet.getTrialDuration();
                primaryPhase = modelPlanGet.getPrimaryPhase();
            }
            trialDurationNull = trialDuration == null;
            hasTrialDuration = trialDuration != null;

            if (trialDurationNull) {
                dirtyFlags |= 0x8000L;
            } else {
                dirtyFlags |= 0x4000L;
            }
            // 0x2000 marks a plan with a trial period
            if (hasTrialDuration) {
                dirtyFlags |= 0x2000L;
            } else {
                dirtyFlags |= 0x1000L;
            }

            String trialDurationFormatted = trialDuration != null ? trialDuration.getFormatted() : null;

            PeriodItem duration = null;
            if (primaryPhase != null) {
                hasDifferentPrices = primaryPhase.getHasDifferentPrices();
                minFormattedPrice = primaryPhase.getMinFormattedPrice();
                duration = primaryPhase.getDuration();
            }
            if (hasDifferentPrices) {
                dirtyFlags |= 0x800L;
            } else {
                dirtyFlags |= 0x400L;
            }

            // Combines the trial length and minimum price; both come through as null when the plan
            // or its phase is missing.
            freeButNoteMessage = mboundView10.getResources().getString(R.string.free_but_note_message, trialDurationFormatted, minFormattedPrice);

            String durationFormatted = null;
            String durationFormattedAlwaysKeepNumber = null;
            if (duration != null) {
                durationFormattedAlwaysKeepNumber = duration.getFormattedAlwaysKeepNumber();
                durationFormatted = duration.getFormatted();
            }
            // The text uses the always-keep-number format, while its visibility below is keyed to
            // getFormatted.
            subscriptionPeriod = mboundView6.getResources().getString(com.talnemex.smartphone.R.string.subscription_period, durationFormattedAlwaysKeepNumber);
            // Exactly one of these is true, so mboundView6 and mboundView7 receive opposite
            // visibility values.
            durationFormattedNull = durationFormatted == null;
            hasDurationFormatted = durationFormatted != null;
        }

        // The list is only re-registered here; it is handed to the adapter further down.
        if ((dirtyFlags & 0x284L) != 0) {
            if (model != null) {
                modelMethods = model.getMethods();
            }
            updateRegistration(7, modelMethods);
        }

        if ((dirtyFlags & 0x304L) != 0) {
            ObservableBoolean modelPending = null;
            if (model != null) {
                modelPending = model.getPending();
            }
            updateRegistration(8, modelPending);
            if (modelPending != null) {
                modelPendingGet = modelPending.get();
            }
        }

        // 0x2000 is set only inside the plan block when a trial exists, so this is true only for a
        // plan with a trial and a single price.
        boolean trialWithSinglePrice = ((dirtyFlags & 0x2000L) != 0) && !hasDifferentPrices;
        boolean showPriceFrom = false;
        String priceText = null;
        boolean showFreeButNote = false;
        if ((dirtyFlags & 0x244L) != 0) {
            // Example: a plan without trial and with different prices gives showPriceFrom true,
            // the minimum price as text and no note. A plan with a trial and one price gives the
            // free text and showFreeButNote true.
            showPriceFrom = hasDifferentPrices && trialDurationNull;
            // with a trial period the price label shows the "free" text instead of the price
            priceText = trialDurationNull ? minFormattedPrice : price.getResources().getString(com.talnemex.kanape.R.string.free_but);
            showFreeButNote = hasTrialDuration && trialWithSinglePrice;
        }

        if ((dirtyFlags & 0x224L) != 0) {
            // The spinner receives the loading value and the content container its negation.
            ModelUtils.setVisibility(this.mboundView1, modelLoadingGet);
            ModelUtils.setVisibility(this.mboundView2, notModelLoadingGet);
        }

        if ((dirtyFlags & 0x244L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView10, freeButNoteMessage);
            // Set only for a trial plan with a single price.
            ModelUtils.setVisibility(this.mboundView10, showFreeButNote);
            TextViewBindingAdapter.setText(this.mboundView3, planName);
            ModelUtils.setVisibility(this.mboundView5, showPriceFrom);
            TextViewBindingAdapter.setText(this.mboundView6, subscriptionPeriod);
            ModelUtils.setVisibility(this.mboundView6, hasDurationFormatted);
            ModelUtils.setVisibility(this.mboundView7, durationFormattedNull);
            // mboundView9's visibility value follows whether the primary phase has different
            // prices, regardless of trial.
            ModelUtils.setVisibility(this.mboundView9, hasDifferentPrices);
            TextViewBindingAdapter.setText(this.price, priceText);
        }

        if ((dirtyFlags & 0x304L) != 0) {
            // Both the pending container and its progress bar follow the pending value.
            ModelUtils.setVisibility(this.mboundView11, modelPendingGet);
            ModelUtils.setVisibility(this.mboundView12, modelPendingGet);
        }

        if ((dirtyFlags & 0x20cL) != 0) {
            ModelUtils.setVisibility(this.mboundView13, modelErrorGet);
        }

        if ((dirtyFlags & 0x205L) != 0) {
            ModelUtils.setVisibility(this.mboundView14, modelSubscribedGet);
        }

        if ((dirtyFlags & 0x206L) != 0) {
            ModelUtils.setVisibility(this.mboundView15, modelIdleGet);
        }

        if ((dirtyFlags & 0x284L) != 0) {
            // Rebuilt when the model or its methods list changes. The adapter receives the model
            // as item handler, the payment-method item layout, the list and a drawable made from
            // the border color.
            AdapterUtils.setAdapter(this.mboundView15, AdapterUtils.toItemHandlerArg(model), (IdleRecyclerViewScrollListener.IdleHandler) null, ModelUtils.toItemViewArg(Integer.valueOf(com.talnemex.smartphone.R.layout.item_payment_method)), modelMethods, Converters.convertColorToDrawable(getColorFromResource(mboundView15, com.talnemex.smartphone.R.color.border_color)));
        }

        if ((dirtyFlags & 0x214L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView8, conflictMessage);
            // The message text was set above; the view's visibility is handed to
            // ModelUtils.hideIfEmpty with the raw label, not the formatted message.
            ModelUtils.hideIfEmpty(this.mboundView8, modelConflictsLabelGet);
        }
    }

    @NonNull
    public static ActivityPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil so the layout is inflated into root, attached only when
        // attachToRoot is true.
        return DataBindingUtil.<ActivityPaymentMethodsBinding>inflate(inflater, com.talnemex.kanape.R.layout.activity_payment_methods, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the layout without a parent, then validates and binds it through bind.
        return bind(inflater.inflate(com.talnemex.kanape.R.layout.activity_payment_methods, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityPaymentMethodsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPaymentMethodsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag does not match the expected layout tag, including a view with
        // no tag, with a RuntimeException.
        if (!"layout/activity_payment_methods_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPaymentMethodsBinding(bindingComponent, view);
    }
}
