/*
 * Binds a sign-in screen layout to a SignInSimpleView model. It keeps the bound views, listens to
 * the model's observable fields, and copies their values into the views when a rebind runs. A
 * bitmask in mDirtyFlags records what changed: the onChangeModel handlers set bits as observables
 * report changes, and executeBindings snapshots and clears the mask, then refreshes only the views
 * whose masks overlap it. Text typed into the phone and password fields flows back through three
 * InverseBindingListeners into the model's ObservableFields. Button clicks go through numbered
 * callbacks to _internalCallbackOnClick, or through a cached OnClickListenerImpl that forwards to
 * the model's sendPassword Command.
 */
package com.talnemex.smartphone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talnemex.smartphone.BR;
import com.talnemex.smartphone.R;

/**
 * Implementing OnClickListener.Listener lets the three numbered click callbacks made in the
 * constructor all call back into this one binding, which tells them apart by source id.
 */
public class ActivityPageSignInSimpleBindingImpl extends ActivityPageSignInSimpleBinding implements com.talnemex.smartphone.generated.callback.OnClickListener.Listener {

    /**
     * This layout has no included sub-layouts, so this stays null and mapBindings collects no
     * nested bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps layout ids to slots in the bindings array for views found by id rather than by binding
     * tag; the toolbar, at slot 14, is the only entry.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Receives model.msisdnAuth through ModelUtils.setTextOrHide whenever flag 0x2 or the model
     * changes.
     */
    @NonNull
    private final android.widget.TextView mboundView11;
    /**
     * Shows the model's eula Spanned; it gets LinkMovementMethod on a full rebind so links in that
     * text respond to taps.
     */
    @NonNull
    private final android.widget.TextView mboundView12;
    /**
     * Its visibility follows model.isLoading, refreshed under mask 0x9001.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView13;
    /**
     * Receives model.phoneView.error as its TextInputLayout error.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout mboundView1;
    /**
     * This layout and mboundView5 get opposite visibility from model.useDigits, but both show the
     * same model.passwordView.error.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout mboundView3;
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout mboundView5;
    /**
     * Carries the send-password Command: its enabled state, its click listener, its label (plain
     * or countdown) and its visibility from model.signUpEnabled are all set in executeBindings.
     */
    @NonNull
    private final android.widget.Button mboundView7;
    /**
     * Clicks here reach _internalCallbackOnClick with source id 1, which calls model.signIn.
     */
    @NonNull
    private final android.widget.Button mboundView8;
    /**
     * Clicks here use source id 2 and call model.signInMsisdn; the same msisdnAuth value that
     * fills mboundView11 is also passed to hideIfEmpty for this button.
     */
    @NonNull
    private final android.widget.Button mboundView9;
    // variables
    private OnClickListenerImpl sendPasswordClickListener;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Source id 1, installed on mboundView8 during a full rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Source id 3, installed on fb and dispatched to model.signInFB.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener digitPasswordTextListener = new androidx.databinding.InverseBindingListener() {
        // Reads the digit password EditText and writes its text into model.passwordView.text. It
        // walks model, then passwordView, then text, and stops at the first null, so typed text is
        // dropped while any link is missing. Writing the field sets flag 0x20, and the next rebind
        // pushes the value into both password EditTexts, which keeps them in step.
        @Override
        public void onChange() {
            // Inverse of model.passwordView.text
            java.lang.String passwordViewTextGet = com.talnemex.utils.binding.EditTextBindingAdapter.getTextString(digitPassword);
            // model
            com.talnemex.v3.view.SignInSimpleView model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.passwordView
            com.talnemex.v3.view.TextInputView modelPasswordView = null;
            // model.passwordView != null
            boolean modelPasswordViewJavaLangObjectNull = false;
            // model.passwordView.text
            androidx.databinding.ObservableField<java.lang.String> modelPasswordViewText = null;
            // model.passwordView.text != null
            boolean modelPasswordViewTextJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelPasswordView = model.getPasswordView();

                modelPasswordViewJavaLangObjectNull = (modelPasswordView) != (null);
                if (modelPasswordViewJavaLangObjectNull) {


                    modelPasswordViewText = modelPasswordView.getText();

                    modelPasswordViewTextJavaLangObjectNull = (modelPasswordViewText) != (null);
                    if (modelPasswordViewTextJavaLangObjectNull) {




                        modelPasswordViewText.set(((java.lang.String) (passwordViewTextGet)));
                    }
                }
            }
        }
    };
    /**
     * Same walk as the digit listener but reads the plain password EditText; both listeners target
     * the one passwordView.text field, so whichever field the user types in becomes the shared
     * value.
     */
    private androidx.databinding.InverseBindingListener passwordTextListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.passwordView.text
            java.lang.String passwordViewTextGet = com.talnemex.utils.binding.EditTextBindingAdapter.getTextString(password);
            // model
            com.talnemex.v3.view.SignInSimpleView model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.passwordView
            com.talnemex.v3.view.TextInputView modelPasswordView = null;
            // model.passwordView != null
            boolean modelPasswordViewJavaLangObjectNull = false;
            // model.passwordView.text
            androidx.databinding.ObservableField<java.lang.String> modelPasswordViewText = null;
            // model.passwordView.text != null
            boolean modelPasswordViewTextJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelPasswordView = model.getPasswordView();

                modelPasswordViewJavaLangObjectNull = (modelPasswordView) != (null);
                if (modelPasswordViewJavaLangObjectNull) {


                    modelPasswordViewText = modelPasswordView.getText();

                    modelPasswordViewTextJavaLangObjectNull = (modelPasswordViewText) != (null);
                    if (modelPasswordViewTextJavaLangObjectNull) {




                        modelPasswordViewText.set(((java.lang.String) (passwordViewTextGet)));
                    }
                }
            }
        }
    };
    /**
     * Copies phone EditText text into model.phoneView.text when model and phoneView are both
     * non-null; this sets flag 0x200, and the rebind under mask 0xa201 writes the value back into
     * the phone field.
     */
    private androidx.databinding.InverseBindingListener phoneTextListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.phoneView.text
            java.lang.String phoneViewTextGet = com.talnemex.utils.binding.EditTextBindingAdapter.getTextString(phone);
            // model
            com.talnemex.v3.view.SignInSimpleView model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.phoneView
            com.talnemex.v3.view.TextInputView modelPhoneView = null;
            // model.phoneView != null
            boolean modelPhoneViewJavaLangObjectNull = false;
            // model.phoneView.text != null
            boolean modelPhoneViewTextJavaLangObjectNull = false;
            // model.phoneView.text
            androidx.databinding.ObservableField<java.lang.String> modelPhoneViewText = null;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelPhoneView = model.getPhoneView();

                modelPhoneViewJavaLangObjectNull = (modelPhoneView) != (null);
                if (modelPhoneViewJavaLangObjectNull) {




                    modelPhoneViewText = modelPhoneView.getText();

                    modelPhoneViewTextJavaLangObjectNull = (modelPhoneViewText) != (null);
                    if (modelPhoneViewTextJavaLangObjectNull) {




                        modelPhoneViewText.set(((java.lang.String) (phoneViewTextGet)));
                    }
                }
            }
        }
    };

    /**
     * Public entry point: mapBindings collects the 15 bound views (slots 0 to 14) from root, by
     * tag or by the sViewsWithIds table, and hands the array to the private constructor.
     */
    public ActivityPageSignInSimpleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityPageSignInSimpleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass stores the five views that are exposed as public fields; their slot
        // numbers must match the layout, or the casts here fail.
        super(bindingComponent, root, 15
            , (android.widget.EditText) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[10]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[14]
            );
        // Clears the view's tag now that it has been located, so the tag is no longer in use on
        // the view.
        this.digitPassword.setTag(null);
        this.fb.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.google.android.material.textfield.TextInputLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.FrameLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView3 = (com.google.android.material.textfield.TextInputLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (com.google.android.material.textfield.TextInputLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.Button) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.Button) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.Button) bindings[9];
        this.mboundView9.setTag(null);
        this.password.setTag(null);
        this.phone.setTag(null);
        // Marks root as belonging to this binding so later lookups on the root can find it.
        setRootTag(root);
        // listeners
        mCallback2 = new com.talnemex.smartphone.generated.callback.OnClickListener(this, 2);
        // Each callback carries its source id, which _internalCallbackOnClick switches on to
        // choose signIn, signInMsisdn or signInFB.
        mCallback1 = new com.talnemex.smartphone.generated.callback.OnClickListener(this, 1);
        mCallback3 = new com.talnemex.smartphone.generated.callback.OnClickListener(this, 3);
        // Replaces the all-ones start value of mDirtyFlags with 0x8000 and asks for a rebind, so
        // the first executeBindings runs every section and installs the listeners.
        invalidateAll();
    }

    /**
     * Sets only flag 15 (0x8000), but nearly every mask in executeBindings contains 0x8000, so
     * every section reruns; the 0x8000-only block that installs watchers and click listeners also
     * runs.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is set, meaning executeBindings still has work; this
     * binding has no child bindings to check as well.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only BR.model and returns false for any other id, so callers can tell whether this
     * layout takes that variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((com.talnemex.v3.view.SignInSimpleView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Subscribes to the new model under local id 0 before storing it, sets flag 0x1, and notifies
     * and requests a rebind; every section mask includes 0x1, so all model-derived views refresh.
     */
    @Override
    public void setModel(@Nullable com.talnemex.v3.view.SignInSimpleView Model) {
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    /**
     * localFieldId matches the ids passed to updateRegistration in executeBindings: for example 5
     * is passwordView.text and 14 is sendPasswordTimer. Returning true marks a rebind as needed;
     * an unknown id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.talnemex.v3.view.SignInSimpleView) object, fieldId);
            case 1 :
                return onChangeModelMsisdnAuth((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeModelSendPassword((com.talnemex.viewmodel.Command) object, fieldId);
            case 3 :
                return onChangeModelEula((androidx.databinding.ObservableField<android.text.Spanned>) object, fieldId);
            case 4 :
                return onChangeModelSendPasswordTimerTimeLeft((androidx.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onChangeModelPasswordViewText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeModelSendPasswordEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeModelPhoneViewError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeModelSignUpEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeModelPhoneViewText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeModelPasswordViewError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeModelPasswordView((com.talnemex.v3.view.TextInputView) object, fieldId);
            case 12 :
                return onChangeModelIsLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 13 :
                return onChangeModelPhoneView((com.talnemex.v3.view.TextInputView) object, fieldId);
            case 14 :
                return onChangeModelSendPasswordTimer((com.talnemex.v3.view.CountdownTimerView) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler reacts only to BR._all, which ObservableField, ObservableInt and
     * ObservableBoolean report on set. It ORs in its own bit from the flag mapping at the end of
     * the class; a change to a single named property returns false and causes no rebind.
     */
    private boolean onChangeModel(com.talnemex.v3.view.SignInSimpleView Model, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelMsisdnAuth(androidx.databinding.ObservableField<java.lang.String> ModelMsisdnAuth, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelSendPassword(com.talnemex.viewmodel.Command ModelSendPassword, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelEula(androidx.databinding.ObservableField<android.text.Spanned> ModelEula, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 is part of mask 0xc055, so a tick of the timer reruns the whole send-password
     * button text logic.
     */
    private boolean onChangeModelSendPasswordTimerTimeLeft(androidx.databinding.ObservableInt ModelSendPasswordTimerTimeLeft, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPasswordViewText(androidx.databinding.ObservableField<java.lang.String> ModelPasswordViewText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelSendPasswordEnabled(androidx.databinding.ObservableBoolean ModelSendPasswordEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPhoneViewError(androidx.databinding.ObservableField<java.lang.String> ModelPhoneViewError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelSignUpEnabled(androidx.databinding.ObservableBoolean ModelSignUpEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPhoneViewText(androidx.databinding.ObservableField<java.lang.String> ModelPhoneViewText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPasswordViewError(androidx.databinding.ObservableField<java.lang.String> ModelPasswordViewError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPasswordView(com.talnemex.v3.view.TextInputView ModelPasswordView, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelIsLoading(androidx.databinding.ObservableBoolean ModelIsLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPhoneView(com.talnemex.v3.view.TextInputView ModelPhoneView, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelSendPasswordTimer(com.talnemex.v3.view.CountdownTimerView ModelSendPasswordTimer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Order matters here: every value is read first, with each observable re-subscribed on the
     * way, and only then are views written. Derived flags (0x10000 through 0x80000) are added to
     * the local copy during the reads to choose which label branch runs.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the flags and zeroes them under the lock, so changes that arrive during this pass
        // set fresh bits and trigger another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelMsisdnAuthGet = null;
        com.talnemex.viewmodel.Command modelSendPassword = null;
        android.text.Spanned modelEulaGet = null;
        boolean modelSendPasswordEnabledGet = false;
        java.lang.String modelPasswordViewTextGet = null;
        java.lang.String modelPhoneViewErrorGet = null;
        com.talnemex.v3.view.SignInSimpleView model = mModel;
        boolean modelIsFbVisible = false;
        OnClickListenerImpl modelSendPasswordOnClick = null;
        java.lang.String modelPasswordViewErrorGet = null;
        androidx.databinding.ObservableInt modelSendPasswordTimerTimeLeft = null;
        androidx.databinding.ObservableField<android.text.Spanned> modelEula = null;
        boolean modelUseDigits = false;
        // the plain password field is shown when digits input is not used
        boolean passwordFieldVisible = false;
        com.talnemex.v3.view.TextInputView modelPhoneView = null;
        androidx.databinding.ObservableField<java.lang.String> modelPhoneViewError = null;
        androidx.databinding.ObservableField<java.lang.String> modelPhoneViewText = null;
        java.lang.String modelPhoneViewTextGet = null;
        androidx.databinding.ObservableBoolean modelSignUpEnabled = null;
        boolean modelSignUpEnabledGet = false;
        androidx.databinding.ObservableBoolean modelIsLoading = null;
        boolean modelIsLoadingGet = false;
        androidx.databinding.ObservableBoolean modelSendPasswordEnabled = null;
        androidx.databinding.ObservableField<java.lang.String> modelMsisdnAuth = null;
        com.talnemex.v3.view.CountdownTimerView modelSendPasswordTimer = null;
        com.talnemex.v3.view.TextInputView modelPasswordView = null;
        androidx.databinding.ObservableField<java.lang.String> modelPasswordViewText = null;
        androidx.databinding.ObservableField<java.lang.String> modelPasswordViewError = null;
        int modelSendPasswordTimerTimeLeftInt0 = 0;
        // true when the button shows the plain label instead of the countdown
        boolean showPlainSendPasswordText = false;
        java.lang.String modelSendPasswordText = null;

        // Mask 0x8003 covers the model (0x1), msisdnAuth (0x2) and a full rebind (0x8000).
        if ((dirtyFlags & 0x8003L) != 0) {


            if (model != null) {
                // read model.msisdnAuth
                modelMsisdnAuth = model.msisdnAuth();
            }
            // Re-subscribing on every pass keeps the listener on whatever object the model now
            // returns; a null value drops the earlier subscription for id 1.
            updateRegistration(1, modelMsisdnAuth);


            if (modelMsisdnAuth != null) {
                // read model.msisdnAuth.get()
                modelMsisdnAuthGet = modelMsisdnAuth.get();
            }
        }
        if ((dirtyFlags & 0x8001L) != 0) {


            if (model != null) {
                // read model.isFbVisible
                modelIsFbVisible = model.isFbVisible();
                // read model.useDigits
                modelUseDigits = model.getUseDigits();
            }


            // useDigits false makes this true, so exactly one of the password layouts is given a
            // true visibility value.
            passwordFieldVisible = (modelUseDigits) == (false);
        }
        // Mask 0xc055 is the model, sendPassword, sendPassword.enabled, timer, timer.timeLeft and
        // a full rebind; any of them can change the button's label.
        if ((dirtyFlags & 0xc055L) != 0) {


            if (model != null) {
                // read model.sendPassword
                modelSendPassword = model.getSendPassword();
            }
            updateRegistration(2, modelSendPassword);

            // The click listener is rebuilt only for model, sendPassword or full-rebind changes
            // (0x8005); a null Command leaves modelSendPasswordOnClick null.
            if ((dirtyFlags & 0x8005L) != 0 && modelSendPassword != null) {
                if (sendPasswordClickListener == null) {
                    sendPasswordClickListener = new OnClickListenerImpl();
                }
                // The one OnClickListenerImpl is reused across passes, and setValue just swaps the
                // Command it forwards to.
                modelSendPasswordOnClick = sendPasswordClickListener.setValue(modelSendPassword);
            }

            if (modelSendPassword != null) {
                // read model.sendPassword.enabled
                modelSendPasswordEnabled = modelSendPassword.isEnabled();
            }
            updateRegistration(6, modelSendPasswordEnabled);


            if (modelSendPasswordEnabled != null) {
                // read model.sendPassword.enabled.get()
                modelSendPasswordEnabledGet = modelSendPasswordEnabled.get();
            }
            // Records the enabled state as a local derived bit: 0x10000 (disabled) later causes
            // the countdown timer to be read, while 0x20000 (enabled) skips it.
            if(modelSendPasswordEnabledGet) {
                    dirtyFlags |= 0x20000L;
            }
            else {
                    dirtyFlags |= 0x10000L;
            }
        }
        if ((dirtyFlags & 0x8009L) != 0) {


            if (model != null) {
                // read model.eula
                modelEula = model.getEula();
            }
            updateRegistration(3, modelEula);


            if (modelEula != null) {
                // read model.eula.get()
                modelEulaGet = modelEula.get();
            }
        }
        if ((dirtyFlags & 0x8101L) != 0) {


            if (model != null) {
                // read model.signUpEnabled
                modelSignUpEnabled = model.signUpEnabled();
            }
            updateRegistration(8, modelSignUpEnabled);


            if (modelSignUpEnabled != null) {
                // read model.signUpEnabled.get()
                modelSignUpEnabledGet = modelSignUpEnabled.get();
            }
        }
        // Mask 0x8c21 covers passwordView (0x800), its error (0x400), its text (0x20), the model
        // and a full rebind; the inner masks split text and error so each is read only when its
        // own chain changed.
        if ((dirtyFlags & 0x8c21L) != 0) {


            if (model != null) {
                // read model.passwordView
                modelPasswordView = model.getPasswordView();
            }
            updateRegistration(11, modelPasswordView);


            if ((dirtyFlags & 0x8821L) != 0) {

                if (modelPasswordView != null) {
                    // read model.passwordView.text
                    modelPasswordViewText = modelPasswordView.getText();
                }
                updateRegistration(5, modelPasswordViewText);


                if (modelPasswordViewText != null) {
                    // read model.passwordView.text.get()
                    modelPasswordViewTextGet = modelPasswordViewText.get();
                }
            }
            if ((dirtyFlags & 0x8c01L) != 0) {

                if (modelPasswordView != null) {
                    // read model.passwordView.error
                    modelPasswordViewError = modelPasswordView.getError();
                }
                updateRegistration(10, modelPasswordViewError);


                if (modelPasswordViewError != null) {
                    // read model.passwordView.error.get()
                    modelPasswordViewErrorGet = modelPasswordViewError.get();
                }
            }
        }
        if ((dirtyFlags & 0x9001L) != 0) {


            if (model != null) {
                // read model.isLoading
                modelIsLoading = model.isLoading();
            }
            updateRegistration(12, modelIsLoading);


            if (modelIsLoading != null) {
                // read model.isLoading.get()
                modelIsLoadingGet = modelIsLoading.get();
            }
        }
        // Same pattern for phoneView: 0xa281 joins phoneView (0x2000), its text (0x200) and error
        // (0x80); text uses 0xa201 and error uses 0xa081.
        if ((dirtyFlags & 0xa281L) != 0) {


            if (model != null) {
                // read model.phoneView
                modelPhoneView = model.getPhoneView();
            }
            updateRegistration(13, modelPhoneView);



            if ((dirtyFlags & 0xa081L) != 0) {

                if (modelPhoneView != null) {
                    // read model.phoneView.error
                    modelPhoneViewError = modelPhoneView.getError();
                }
                updateRegistration(7, modelPhoneViewError);


                if (modelPhoneViewError != null) {
                    // read model.phoneView.error.get()
                    modelPhoneViewErrorGet = modelPhoneViewError.get();
                }
            }
            if ((dirtyFlags & 0xa201L) != 0) {

                if (modelPhoneView != null) {
                    // read model.phoneView.text
                    modelPhoneViewText = modelPhoneView.getText();
                }
                updateRegistration(9, modelPhoneViewText);


                if (modelPhoneViewText != null) {
                    // read model.phoneView.text.get()
                    modelPhoneViewTextGet = modelPhoneViewText.get();
                }
            }
        }
        // Reached only when this pass found sendPassword disabled. For example, enabled false and
        // timeLeft 45 give showPlainSendPasswordText false; timeLeft 0 or less gives true. When
        // enabled is true the timer is not read or re-registered in this pass.
        if ((dirtyFlags & 0x10000L) != 0) {


            if (model != null) {
                // read model.sendPasswordTimer
                modelSendPasswordTimer = model.getSendPasswordTimer();
            }
            // The timer object sits at id 14 and its timeLeft at id 4, so replacing the timer or a
            // tick of the countdown each set a bit inside mask 0xc055.
            updateRegistration(14, modelSendPasswordTimer);


            if (modelSendPasswordTimer != null) {
                // read model.sendPasswordTimer.timeLeft
                modelSendPasswordTimerTimeLeft = modelSendPasswordTimer.getTimeLeft();
            }
            updateRegistration(4, modelSendPasswordTimerTimeLeft);


            if (modelSendPasswordTimerTimeLeft != null) {
                // read model.sendPasswordTimer.timeLeft.get()
                modelSendPasswordTimerTimeLeftInt0 = modelSendPasswordTimerTimeLeft.get();
            }


            // read (model.sendPasswordTimer.timeLeft.get()) <= (0)
            showPlainSendPasswordText = (modelSendPasswordTimerTimeLeftInt0) <= (0);
        }

        // An enabled button always shows the plain label whatever the timer holds; the result is
        // then turned into bit 0x80000 (plain label) or 0x40000 (countdown).
        if ((dirtyFlags & 0xc055L) != 0) {

            if(modelSendPasswordEnabledGet) {
                    showPlainSendPasswordText = true;
            }
            if(showPlainSendPasswordText) {
                    dirtyFlags |= 0x80000L;
            }
            else {
                    dirtyFlags |= 0x40000L;
            }
        }
        if ((dirtyFlags & 0x40000L) != 0) {
                // Countdown case: with timeLeft 45, the get_password_by_sms_after resource is
                // formatted with the integer 45.
                modelSendPasswordText = mboundView7.getResources().getString(R.string.get_password_by_sms_after, modelSendPasswordTimerTimeLeftInt0);
        }
        // Plain-label case; here modelSendPasswordText is assigned for the first time in this
        // pass, since 0x40000 and 0x80000 are never both set.
        if ((dirtyFlags & 0xc055L) != 0) {
                if (showPlainSendPasswordText) {
                    modelSendPasswordText = mboundView7.getResources().getString(R.string.get_password_by_sms);
                }
        }
        // Both password EditTexts get the same text, which is what keeps the digit and plain
        // fields matching after either inverse listener writes.
        if ((dirtyFlags & 0x8821L) != 0) {

            com.talnemex.utils.binding.EditTextBindingAdapter.setText(this.digitPassword, modelPasswordViewTextGet);
            com.talnemex.utils.binding.EditTextBindingAdapter.setText(this.password, modelPasswordViewTextGet);
        }
        // Only a full rebind (0x8000 alone) installs the text watchers and click listeners, so
        // they are attached once and not again on each model change.
        if ((dirtyFlags & 0x8000L) != 0) {

            // Only the after-change slot is filled, with the inverse listener, so each edit is
            // copied back into the model.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.digitPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, digitPasswordTextListener);
            this.fb.setOnClickListener(mCallback3);
            com.talnemex.utils.ModelUtils.setMovementMethod(this.mboundView12, android.text.method.LinkMovementMethod.getInstance());
            this.mboundView8.setOnClickListener(mCallback1);
            this.mboundView9.setOnClickListener(mCallback2);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.password, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordTextListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phone, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneTextListener);
        }
        // Runs when the model or a full rebind is flagged; isFbVisible and useDigits are plain
        // getters, so no other bit refreshes them.
        if ((dirtyFlags & 0x8001L) != 0) {

            com.talnemex.utils.ModelUtils.setVisibility(this.fb, modelIsFbVisible);
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView3, passwordFieldVisible);
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView5, modelUseDigits);
        }
        if ((dirtyFlags & 0xa081L) != 0) {

            this.mboundView1.setError(modelPhoneViewErrorGet);
        }
        // The same msisdnAuth string drives both the text of mboundView11 and the hideIfEmpty call
        // on the msisdn sign-in button.
        if ((dirtyFlags & 0x8003L) != 0) {

            com.talnemex.utils.ModelUtils.setTextOrHide(this.mboundView11, modelMsisdnAuthGet);
            com.talnemex.utils.ModelUtils.hideIfEmpty(this.mboundView9, modelMsisdnAuthGet);
        }
        if ((dirtyFlags & 0x8009L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, modelEulaGet);
        }
        if ((dirtyFlags & 0x9001L) != 0) {

            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView13, modelIsLoadingGet);
        }
        // Both password layouts get the same error, so it shows whichever input mode is visible.
        if ((dirtyFlags & 0x8c01L) != 0) {

            this.mboundView3.setError(modelPasswordViewErrorGet);
            this.mboundView5.setError(modelPasswordViewErrorGet);
        }
        // Mask 0x8045 (enabled, sendPassword, model, full rebind) is narrower than the text mask
        // because timer changes do not affect enabled.
        if ((dirtyFlags & 0x8045L) != 0) {

            this.mboundView7.setEnabled(modelSendPasswordEnabledGet);
        }
        if ((dirtyFlags & 0x8005L) != 0) {

            // A null listener here clears any earlier click handler, which happens when the model
            // has no sendPassword Command.
            this.mboundView7.setOnClickListener(modelSendPasswordOnClick);
        }
        if ((dirtyFlags & 0xc055L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, modelSendPasswordText);
        }
        // This sets visibility on the same button whose text and enabled state were set above,
        // using signUpEnabled rather than the Command's state.
        if ((dirtyFlags & 0x8101L) != 0) {

            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView7, modelSignUpEnabledGet);
        }
        if ((dirtyFlags & 0xa201L) != 0) {

            com.talnemex.utils.binding.EditTextBindingAdapter.setText(this.phone, modelPhoneViewTextGet);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Routes clicks by the source id given to each callback in the constructor; a null model
        // means the click does nothing.
        switch(sourceId) {
            case 1: {
                // model != null
                boolean modelJavaLangObjectNull = false;
                // model
                com.talnemex.v3.view.SignInSimpleView model = mModel;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    model.signIn();
                }
                break;
            }
            case 2: {
                // model != null
                boolean modelJavaLangObjectNull = false;
                // model
                com.talnemex.v3.view.SignInSimpleView model = mModel;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    model.signInMsisdn();
                }
                break;
            }
            case 3: {
                // model != null
                boolean modelJavaLangObjectNull = false;
                // model
                com.talnemex.v3.view.SignInSimpleView model = mModel;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    model.signInFB();
                }
                break;
            }
        }
    }
    // callback impls
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        /**
         * The Command currently wired to the send-password button, swapped by setValue on each
         * rebind that rebuilds the listener.
         */
        private com.talnemex.viewmodel.Command value;

        /**
         * Returning null for a null Command lets executeBindings pass the result straight to
         * setOnClickListener, which clears the handler.
         */
        public OnClickListenerImpl setValue(com.talnemex.viewmodel.Command value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click and its view to the Command; it depends on setValue having stored
            // a non-null value, which the null return above helps ensure.
            this.value.onClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.msisdnAuth
        flag 2 (0x4L): model.sendPassword
        flag 3 (0x8L): model.eula
        flag 4 (0x10L): model.sendPasswordTimer.timeLeft
        flag 5 (0x20L): model.passwordView.text
        flag 6 (0x40L): model.sendPassword.enabled
        flag 7 (0x80L): model.phoneView.error
        flag 8 (0x100L): model.signUpEnabled
        flag 9 (0x200L): model.phoneView.text
        flag 10 (0x400L): model.passwordView.error
        flag 11 (0x800L): model.passwordView
        flag 12 (0x1000L): model.isLoading
        flag 13 (0x2000L): model.phoneView
        flag 14 (0x4000L): model.sendPasswordTimer
        flag 15 (0x8000L): null
        flag 16 (0x10000L): model.sendPassword.enabled is false
        flag 17 (0x20000L): model.sendPassword.enabled is true
        flag 18 (0x40000L): send password text shows the countdown
        flag 19 (0x80000L): send password text is the plain label
    flag mapping end*/
}
