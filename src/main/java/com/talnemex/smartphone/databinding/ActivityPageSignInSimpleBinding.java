/*
 * Connects the simple sign-in screen's views to a SignInSimpleView model through Android data
 * binding. Model observables are registered under local slots 0 to 14. When one reports a change,
 * onFieldChange sets the matching bit in mDirtyFlags and a rebind is requested; executeBindings
 * later takes and clears those bits, re-reads only the affected model values and writes them into
 * the views. In the other direction, text watchers on the three EditTexts copy typed text back
 * into the model's phone and password fields, and two buttons send clicks through
 * _internalCallbackOnClick to the model's sign-in methods. The mDirtyFlags bit set is state shared
 * between these paths, and every access to it synchronizes on the binding itself.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.lib.R;
import com.talnemex.utils.ModelUtils;
import com.talnemex.utils.binding.EditTextBindingAdapter;
import com.talnemex.v3.view.CountdownTimerView;
import com.talnemex.v3.view.SignInSimpleView;
import com.talnemex.v3.view.TextInputView;
import com.talnemex.viewmodel.Command;

/**
 * Also serves as the listener for the two shared click callbacks, which pass back a source id so
 * one method can handle both buttons.
 */
public class ActivityPageSignInSimpleBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts are bound, so this stays null.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists views that have an id but no bound expression; the toolbar goes into slot 13 of
        // the bindings array so the constructor can pick it up by index.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 13);
    }
    // views
    @NonNull
    public final android.widget.EditText digitPassword;
    /**
     * Root LinearLayout at slot 0; it has no bound values and is held only so its lookup tag can
     * be cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Wraps the phone EditText and shows model.phoneView.error.
     */
    @NonNull
    private final android.support.design.widget.TextInputLayout mboundView1;
    /**
     * Shows the msisdnAuth text through ModelUtils.setTextOrHide.
     */
    @NonNull
    private final android.widget.TextView mboundView10;
    /**
     * Shows the EULA Spanned text, with a link movement method so links inside it respond to taps.
     */
    @NonNull
    private final android.widget.TextView mboundView11;
    /**
     * Its visibility follows model.isLoading.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView12;
    /**
     * Wraps the plain password EditText; shown when useDigits is false.
     */
    @NonNull
    private final android.support.design.widget.TextInputLayout mboundView3;
    /**
     * Wraps the digit password EditText; shown when useDigits is true.
     */
    @NonNull
    private final android.support.design.widget.TextInputLayout mboundView5;
    /**
     * Its text, enabled state, visibility and click listener are all set in executeBindings from
     * the sendPassword command, the countdown timer and signUpEnabled.
     */
    @NonNull
    private final android.widget.Button mboundView7;
    /**
     * Its click goes through mCallback5 to the model's signIn.
     */
    @NonNull
    private final android.widget.Button mboundView8;
    /**
     * Its click goes through mCallback6 to signInMsisdn, and ModelUtils.hideIfEmpty is applied to
     * it with the msisdnAuth text.
     */
    @NonNull
    private final android.widget.Button mboundView9;
    @NonNull
    public final android.widget.EditText password;
    @NonNull
    public final android.widget.EditText phone;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    // variables
    @Nullable
    private SignInSimpleView mModel;
    /**
     * Carries source id 2, so _internalCallbackOnClick routes it to signInMsisdn; it is created
     * once in the constructor and attached on a full rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    /**
     * Carries source id 1, which _internalCallbackOnClick routes to signIn.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    // listeners
    private OnClickListenerImpl mModelSendPasswordOnClickAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener digitPasswordandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Runs when the watcher on digitPassword reports an edit and copies the field's current
        // text into model.passwordView.text, the same field that also backs the password EditText.
        @Override
        public void onChange() {
            // Inverse of mModel.passwordView.text
            //         is mModel.passwordView.text.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = com.talnemex.utils.binding.EditTextBindingAdapter.getTextString(digitPassword);
            // localize variables for thread safety
            // mModel.passwordView.text != null
            boolean modelPasswordViewText1152923703 = false;
            // mModel.passwordView.text.set((java.lang.String) callbackArg_0)
            java.lang.String modelPasswordViewText1152923703Callbac = null;
            // mModel.passwordView
            com.talnemex.v3.view.TextInputView modelPasswordView = null;
            // mModel
            com.talnemex.v3.view.SignInSimpleView model = mModel;
            // mModel.passwordView.text
            android.databinding.ObservableField<java.lang.String> modelPasswordViewText = null;
            // mModel != null
            boolean modelJavaLangObjectNull = false;
            // mModel.passwordView != null
            boolean modelPasswordViewJavaLangObjectNull1152923704 = false;


            // Each link of model, passwordView and its text field is checked; if any is null the
            // typed text is dropped and the model is left as it was.
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelPasswordView = model.getPasswordView();

                modelPasswordViewJavaLangObjectNull1152923704 = (modelPasswordView) != (null);
                if (modelPasswordViewJavaLangObjectNull1152923704) {


                    modelPasswordViewText = modelPasswordView.getText();
                    modelPasswordViewText1152923703 = (modelPasswordViewText) != (null);
                    if (modelPasswordViewText1152923703) {




                        modelPasswordViewText1152923703Callbac = callbackArg_0;
                        // Setting the field notifies slot 8, which marks flag 0x100 and schedules
                        // a rebind that writes this text into both password EditTexts, so the two
                        // fields stay in step.
                        modelPasswordViewText.set(modelPasswordViewText1152923703Callbac);
                    }
                }
            }
        }
    };
    /**
     * Same write-back as the digitPassword listener but reading the password EditText; both feed
     * one model field.
     */
    private android.databinding.InverseBindingListener passwordandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mModel.passwordView.text
            //         is mModel.passwordView.text.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = com.talnemex.utils.binding.EditTextBindingAdapter.getTextString(password);
            // localize variables for thread safety
            // mModel.passwordView.text != null
            boolean modelPasswordViewText1152923703 = false;
            // mModel.passwordView.text.set((java.lang.String) callbackArg_0)
            java.lang.String modelPasswordViewText1152923703Callbac = null;
            // mModel.passwordView
            com.talnemex.v3.view.TextInputView modelPasswordView = null;
            // mModel
            com.talnemex.v3.view.SignInSimpleView model = mModel;
            // mModel.passwordView.text
            android.databinding.ObservableField<java.lang.String> modelPasswordViewText = null;
            // mModel != null
            boolean modelJavaLangObjectNull = false;
            // mModel.passwordView != null
            boolean modelPasswordViewJavaLangObjectNull1152923704 = false;


            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelPasswordView = model.getPasswordView();

                modelPasswordViewJavaLangObjectNull1152923704 = (modelPasswordView) != (null);
                if (modelPasswordViewJavaLangObjectNull1152923704) {


                    modelPasswordViewText = modelPasswordView.getText();
                    modelPasswordViewText1152923703 = (modelPasswordViewText) != (null);
                    if (modelPasswordViewText1152923703) {




                        modelPasswordViewText1152923703Callbac = callbackArg_0;
                        modelPasswordViewText.set(modelPasswordViewText1152923703Callbac);
                    }
                }
            }
        }
    };
    /**
     * Copies the phone EditText's text into model.phoneView.text behind the same null chain; the
     * resulting change on slot 11 sets flag 0x800 and rebinds the phone field.
     */
    private android.databinding.InverseBindingListener phoneandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mModel.phoneView.text
            //         is mModel.phoneView.text.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = com.talnemex.utils.binding.EditTextBindingAdapter.getTextString(phone);
            // localize variables for thread safety
            // mModel.phoneView.text
            android.databinding.ObservableField<java.lang.String> modelPhoneViewText = null;
            // mModel.phoneView != null
            boolean modelPhoneViewJavaLangObjectNull1153136511 = false;
            // mModel.phoneView
            com.talnemex.v3.view.TextInputView modelPhoneView = null;
            // mModel != null
            boolean modelJavaLangObjectNull = false;
            // mModel
            com.talnemex.v3.view.SignInSimpleView model = mModel;
            // mModel.phoneView.text != null
            boolean modelPhoneViewText1153136511 = false;
            // mModel.phoneView.text.set((java.lang.String) callbackArg_0)
            java.lang.String modelPhoneViewText1153136511Callbac = null;


            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelPhoneView = model.getPhoneView();

                modelPhoneViewJavaLangObjectNull1153136511 = (modelPhoneView) != (null);
                if (modelPhoneViewJavaLangObjectNull1153136511) {


                    modelPhoneViewText = modelPhoneView.getText();
                    modelPhoneViewText1153136511 = (modelPhoneViewText) != (null);
                    if (modelPhoneViewText1153136511) {




                        modelPhoneViewText1153136511Callbac = callbackArg_0;
                        modelPhoneViewText.set(modelPhoneViewText1153136511Callbac);
                    }
                }
            }
        }
    };
    // End Inverse Binding Event Handlers

    public ActivityPageSignInSimpleBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the number of observable slots, matching the local ids 0 to 14 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 15);
        // Collects the root and its tagged descendants into a 14-entry array: indices 0 to 12 come
        // from layout tags and 13 from the toolbar id in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.digitPassword = (android.widget.EditText) bindings[6];
        // The tags are needed only for the lookup above, so each is cleared once its view is held
        // in a field.
        this.digitPassword.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.support.design.widget.TextInputLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.FrameLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView3 = (android.support.design.widget.TextInputLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.support.design.widget.TextInputLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.Button) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.Button) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.Button) bindings[9];
        this.mboundView9.setTag(null);
        this.password = (android.widget.EditText) bindings[4];
        this.password.setTag(null);
        this.phone = (android.widget.EditText) bindings[2];
        this.phone.setTag(null);
        // The toolbar was found by its id rather than a tag, so it has no tag to clear.
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[13];
        // Stores this binding on the root view so it can later be found from that view.
        setRootTag(root);
        // listeners
        mCallback6 = new android.databinding.generated.callback.OnClickListener(this, 2);
        // The number given to each callback is the source id that _internalCallbackOnClick
        // switches on.
        mCallback5 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty so the first executeBindings fills every view and attaches the
        // watchers and click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: flag 15 alone is enough because 0x8000 is part of every
                // section mask in executeBindings, so every value gets re-read.
                mDirtyFlags = 0x8000L;
        }
        // Only asks for a rebind; the views change when executeBindings runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any dirty bit is still waiting for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 18 is the id this layout uses for its model variable; any other id is refused by
        // returning false, so the caller knows it was not applied.
        if (18 == variableId) {
            setModel((SignInSimpleView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable SignInSimpleView Model) {
        // Moves the change listener under slot 6 to the new model, so notifications from the old
        // model no longer reach this binding.
        updateRegistration(6, Model);
        this.mModel = Model;
        synchronized(this) {
            // Flag 0x40 is in every model-derived section mask, so the whole view tree is
            // refreshed from the new model.
            mDirtyFlags |= 0x40L;
        }
        // Tells this binding's own observers that its model variable changed.
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Nullable
    public SignInSimpleView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot the observable was registered under and selects a handler that
        // sets the flag with the same bit number, for example slot 9 sets 0x200.
        switch (localFieldId) {
            case 0 :
                return onChangeModelMsisdnAuth((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeModelEula((android.databinding.ObservableField<android.text.Spanned>) object, fieldId);
            case 2 :
                return onChangeModelSendPasswordTimerTimeLeft((android.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeModelPhoneViewError((android.databinding.ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeModelPasswordViewError((android.databinding.ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeModelPhoneView((com.talnemex.v3.view.TextInputView) object, fieldId);
            case 6 :
                return onChangeModel((com.talnemex.v3.view.SignInSimpleView) object, fieldId);
            case 7 :
                return onChangeModelSendPassword((com.talnemex.viewmodel.Command) object, fieldId);
            case 8 :
                return onChangeModelPasswordViewText((android.databinding.ObservableField<String>) object, fieldId);
            case 9 :
                return onChangeModelSendPasswordEnabled((android.databinding.ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeModelSignUpEnabled((android.databinding.ObservableBoolean) object, fieldId);
            case 11 :
                return onChangeModelPhoneViewText((android.databinding.ObservableField<String>) object, fieldId);
            case 12 :
                return onChangeModelPasswordView((com.talnemex.v3.view.TextInputView) object, fieldId);
            case 13 :
                return onChangeModelIsLoading((android.databinding.ObservableBoolean) object, fieldId);
            case 14 :
                return onChangeModelSendPasswordTimer((com.talnemex.v3.view.CountdownTimerView) object, fieldId);
        }
        // An unknown slot leaves the flags alone and returns false, so no rebind follows.
        return false;
    }
    private boolean onChangeModelMsisdnAuth(android.databinding.ObservableField<String> ModelMsisdnAuth, int fieldId) {
        // Reacts only to property id 0, the id an ObservableField reports on every set; any other
        // property id returns false and marks nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelEula(android.databinding.ObservableField<android.text.Spanned> ModelEula, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelSendPasswordTimerTimeLeft(android.databinding.ObservableInt ModelSendPasswordTimerTimeLeft, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPhoneViewError(android.databinding.ObservableField<String> ModelPhoneViewError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPasswordViewError(android.databinding.ObservableField<String> ModelPasswordViewError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPhoneView(com.talnemex.v3.view.TextInputView ModelPhoneView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * The model registered under slot 6 shares flag 0x40 with setModel, so a notification from the
     * model as a whole re-reads everything derived from it.
     */
    private boolean onChangeModel(com.talnemex.v3.view.SignInSimpleView Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelSendPassword(com.talnemex.viewmodel.Command ModelSendPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPasswordViewText(android.databinding.ObservableField<String> ModelPasswordViewText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelSendPasswordEnabled(android.databinding.ObservableBoolean ModelSendPasswordEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelSignUpEnabled(android.databinding.ObservableBoolean ModelSignUpEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPhoneViewText(android.databinding.ObservableField<String> ModelPhoneViewText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPasswordView(com.talnemex.v3.view.TextInputView ModelPasswordView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelIsLoading(android.databinding.ObservableBoolean ModelIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Flag 0x4000 for a replaced timer object falls only inside the send-password mask 0xc2c4, so
     * it refreshes the button's text.
     */
    private boolean onChangeModelSendPasswordTimer(com.talnemex.v3.view.CountdownTimerView ModelSendPasswordTimer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending changes in two stages: first it reads the model values whose sections are
     * marked, re-registering listeners on whatever observables it finds, then it writes to each
     * view whose mask meets the flags.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the bits and resetting them under the lock means a change that lands while the
        // views are being written sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // mModel
        SignInSimpleView model = mModel;
        // mModel.msisdnAuth.get()
        java.lang.String modelMsisdnAuthGet = null;
        // mModel.eula.get()
        Spanned modelEulaGet = null;
        // mModel.phoneView.error.get()
        java.lang.String modelPhoneViewErrorGet = null;
        // mModel.phoneView.text.get()
        java.lang.String modelPhoneViewTextGet = null;
        // mModel.passwordView.error.get()
        java.lang.String modelPasswordViewErrorGet = null;
        // mModel.passwordView.text.get()
        java.lang.String modelPasswordViewTextGet = null;
        // mModel.sendPassword::onClick
        OnClickListenerImpl modelSendPasswordOnClickAndroidViewViewOnClickListener = null;
        // mModel.sendPassword.enabled.get()
        boolean modelSendPasswordEnabledGet = false;
        // mModel.signUpEnabled.get()
        boolean modelSignUpEnabledGet = false;
        // mModel.getUseDigits()
        boolean modelGetUseDigits = false;
        // !mModel.getUseDigits()
        boolean modelUseDigitsNot = false;
        // mModel.isLoading.get()
        boolean modelIsLoadingGet = false;

        // Bits 0 to 15 are the only ones ever stored in mDirtyFlags; bits 16 to 19 are set later
        // on this local copy only, to pick the send-password text branch.
        if ((dirtyFlags & 0xffffL) != 0) {


            // Each mask is the section's own flag plus the flags of every object on its read path
            // plus 0x8000; here 0x8041 is msisdnAuth, model and invalidate-all.
            if ((dirtyFlags & 0x8041L) != 0) {
                ObservableField<java.lang.String> modelMsisdnAuth = null;

                    if (model != null) {
                        // read mModel.msisdnAuth
                        modelMsisdnAuth = model.msisdnAuth();
                    }
                    // Called even with null, so a field from an earlier model stops being observed
                    // once the model no longer provides one.
                    updateRegistration(0, modelMsisdnAuth);


                    if (modelMsisdnAuth != null) {
                        // read mModel.msisdnAuth.get()
                        modelMsisdnAuthGet = modelMsisdnAuth.get();
                    }
            }
            // 0x8042 is eula, model and invalidate-all.
            if ((dirtyFlags & 0x8042L) != 0) {
                ObservableField<Spanned> modelEula = null;

                    if (model != null) {
                        // read mModel.eula
                        modelEula = model.getEula();
                    }
                    updateRegistration(1, modelEula);


                    if (modelEula != null) {
                        // read mModel.eula.get()
                        modelEulaGet = modelEula.get();
                    }
            }
            // 0x8868 joins the phone view's two child sections, so the phoneView object is read
            // once for both the error and the text.
            if ((dirtyFlags & 0x8868L) != 0) {
                TextInputView modelPhoneView = null;

                    if (model != null) {
                        // read mModel.phoneView
                        modelPhoneView = model.getPhoneView();
                    }
                    updateRegistration(5, modelPhoneView);

                // The error section needs 0x8 plus the phoneView and model flags; the text section
                // at 0x8860 swaps 0x8 for 0x800.
                if ((dirtyFlags & 0x8068L) != 0) {
                    ObservableField<java.lang.String> modelPhoneViewError = null;

                        if (modelPhoneView != null) {
                            // read mModel.phoneView.error
                            modelPhoneViewError = modelPhoneView.getError();
                        }
                        updateRegistration(3, modelPhoneViewError);


                        if (modelPhoneViewError != null) {
                            // read mModel.phoneView.error.get()
                            modelPhoneViewErrorGet = modelPhoneViewError.get();
                        }
                }
                if ((dirtyFlags & 0x8860L) != 0) {
                    ObservableField<java.lang.String> modelPhoneViewText = null;

                        if (modelPhoneView != null) {
                            // read mModel.phoneView.text
                            modelPhoneViewText = modelPhoneView.getText();
                        }
                        updateRegistration(11, modelPhoneViewText);


                        if (modelPhoneViewText != null) {
                            // read mModel.phoneView.text.get()
                            modelPhoneViewTextGet = modelPhoneViewText.get();
                        }
                }
            }
            // 0xc2c4 gathers everything the send-password text depends on: timeLeft 0x4, model,
            // command 0x80, enabled 0x200, timer 0x4000 and invalidate-all.
            if ((dirtyFlags & 0xc2c4L) != 0) {
                Command modelSendPassword = null;
                ObservableBoolean modelSendPasswordEnabled = null;

                    if (model != null) {
                        // read mModel.sendPassword
                        modelSendPassword = model.getSendPassword();
                    }
                    updateRegistration(7, modelSendPassword);

                // The click listener depends only on the command itself, so it is rebuilt only
                // under 0x80c0; one OnClickListenerImpl instance is kept and pointed at the
                // current command.
                if ((dirtyFlags & 0x80c0L) != 0 && modelSendPassword != null) {
                    // read mModel.sendPassword::onClick
                    if (mModelSendPasswordOnClickAndroidViewViewOnClickListener == null) {
                        mModelSendPasswordOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    modelSendPasswordOnClickAndroidViewViewOnClickListener = mModelSendPasswordOnClickAndroidViewViewOnClickListener.setValue(modelSendPassword);
                }
                    if (modelSendPassword != null) {
                        // read mModel.sendPassword.enabled
                        modelSendPasswordEnabled = modelSendPassword.isEnabled();
                    }
                    // With a null command the enabled field stays null and enabled reads as false,
                    // which sends the text logic down the timer path.
                    updateRegistration(9, modelSendPasswordEnabled);


                    if (modelSendPasswordEnabled != null) {
                        // read mModel.sendPassword.enabled.get()
                        modelSendPasswordEnabledGet = modelSendPasswordEnabled.get();
                    }
                // Records on the local flags which way enabled went: bit 17 when true, bit 16 when
                // false; only bit 16 leads to the timer being read below.
                if ((dirtyFlags & 0xc2c4L) != 0) {
                    if (modelSendPasswordEnabledGet) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
            }
            // 0x8440 is signUpEnabled, model and invalidate-all.
            if ((dirtyFlags & 0x8440L) != 0) {
                ObservableBoolean modelSignUpEnabled = null;

                    if (model != null) {
                        // read mModel.signUpEnabled
                        modelSignUpEnabled = model.signUpEnabled();
                    }
                    updateRegistration(10, modelSignUpEnabled);


                    if (modelSignUpEnabled != null) {
                        // read mModel.signUpEnabled.get()
                        modelSignUpEnabledGet = modelSignUpEnabled.get();
                    }
            }
            // useDigits comes from a plain method call, not an observable, so it refreshes only
            // when the model is set or notified or everything is invalidated; its negation picks
            // the other password layout.
            if ((dirtyFlags & 0x8040L) != 0) {

                    if (model != null) {
                        // read mModel.getUseDigits()
                        modelGetUseDigits = model.getUseDigits();
                    }


                    // read !mModel.getUseDigits()
                    modelUseDigitsNot = !modelGetUseDigits;
            }
            // 0x9150 covers the password view's error 0x10 and text 0x100 sections together with
            // passwordView 0x1000 and model.
            if ((dirtyFlags & 0x9150L) != 0) {
                TextInputView modelPasswordView = null;

                    if (model != null) {
                        // read mModel.passwordView
                        modelPasswordView = model.getPasswordView();
                    }
                    updateRegistration(12, modelPasswordView);

                if ((dirtyFlags & 0x9050L) != 0) {
                    ObservableField<java.lang.String> modelPasswordViewError = null;

                        if (modelPasswordView != null) {
                            // read mModel.passwordView.error
                            modelPasswordViewError = modelPasswordView.getError();
                        }
                        updateRegistration(4, modelPasswordViewError);


                        if (modelPasswordViewError != null) {
                            // read mModel.passwordView.error.get()
                            modelPasswordViewErrorGet = modelPasswordViewError.get();
                        }
                }
                if ((dirtyFlags & 0x9140L) != 0) {
                    ObservableField<java.lang.String> modelPasswordViewText = null;

                        if (modelPasswordView != null) {
                            // read mModel.passwordView.text
                            modelPasswordViewText = modelPasswordView.getText();
                        }
                        updateRegistration(8, modelPasswordViewText);


                        if (modelPasswordViewText != null) {
                            // read mModel.passwordView.text.get()
                            modelPasswordViewTextGet = modelPasswordViewText.get();
                        }
                }
            }
            // 0xa040 is isLoading, model and invalidate-all.
            if ((dirtyFlags & 0xa040L) != 0) {
                ObservableBoolean modelIsLoading = null;

                    if (model != null) {
                        // read mModel.isLoading
                        modelIsLoading = model.isLoading();
                    }
                    updateRegistration(13, modelIsLoading);


                    if (modelIsLoading != null) {
                        // read mModel.isLoading.get()
                        modelIsLoadingGet = modelIsLoading.get();
                    }
            }
        }
        // mModel.sendPasswordTimer
        CountdownTimerView modelSendPasswordTimer = null;
        // mModel.sendPasswordTimer.timeLeft
        ObservableInt modelSendPasswordTimerTimeLeft = null;
        // mModel.sendPasswordTimer.timeLeft.get()
        int modelSendPasswordTimerTimeLeftGet = 0;
        // mModel.sendPasswordTimer.timeLeft.get() <= 0
        boolean modelSendPasswordTimerTimeLeftGetLessEq0 = false;
        // mModel.sendPassword.enabled.get() || mModel.sendPasswordTimer.timeLeft.get() <= 0
        boolean modelSendPasswordEnabledOrTimerExpired = false;
        // text of the send password button
        java.lang.String sendPasswordButtonText = null;
        // text of the send password button while the timer is running
        java.lang.String sendPasswordButtonTimerText = null;

        // Reached only when the command is disabled or missing; while it is enabled the timer is
        // neither read nor registered and the expired test keeps its false default.
        if ((dirtyFlags & 0x10000L) != 0) {

                if (model != null) {
                    // read mModel.sendPasswordTimer
                    modelSendPasswordTimer = model.getSendPasswordTimer();
                }
                // Slot 14 watches the timer object itself, so swapping in a new timer resets the
                // chain below.
                updateRegistration(14, modelSendPasswordTimer);


                if (modelSendPasswordTimer != null) {
                    // read mModel.sendPasswordTimer.timeLeft
                    modelSendPasswordTimerTimeLeft = modelSendPasswordTimer.getTimeLeft();
                }
                // Registering timeLeft under slot 2 makes each tick set flag 0x4, which lies in
                // 0xc2c4, so the button text is rebuilt as the count changes.
                updateRegistration(2, modelSendPasswordTimerTimeLeft);


                if (modelSendPasswordTimerTimeLeft != null) {
                    // read mModel.sendPasswordTimer.timeLeft.get()
                    modelSendPasswordTimerTimeLeftGet = modelSendPasswordTimerTimeLeft.get();
                }


                // read mModel.sendPasswordTimer.timeLeft.get() <= 0
                modelSendPasswordTimerTimeLeftGetLessEq0 = modelSendPasswordTimerTimeLeftGet <= 0;
        }

        if ((dirtyFlags & 0xc2c4L) != 0) {

                // Example: enabled false and timeLeft 30 gives false, bit 18 and the countdown
                // text; enabled false and timeLeft 0 gives true, bit 19 and the plain label;
                // enabled true gives true without reading the timer.
                modelSendPasswordEnabledOrTimerExpired = ((modelSendPasswordEnabledGet) ? (true) : (modelSendPasswordTimerTimeLeftGetLessEq0));
            if ((dirtyFlags & 0xc2c4L) != 0) {
                if (modelSendPasswordEnabledOrTimerExpired) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
        }
        // Bit 18 implies bit 16 was set, so the timer is read again here to get the count for the
        // formatted string.
        if ((dirtyFlags & 0x40000L) != 0) {

                if (model != null) {
                    // read mModel.sendPasswordTimer
                    modelSendPasswordTimer = model.getSendPasswordTimer();
                }
                updateRegistration(14, modelSendPasswordTimer);


                if (modelSendPasswordTimer != null) {
                    // read mModel.sendPasswordTimer.timeLeft
                    modelSendPasswordTimerTimeLeft = modelSendPasswordTimer.getTimeLeft();
                }
                updateRegistration(2, modelSendPasswordTimerTimeLeft);


                if (modelSendPasswordTimerTimeLeft != null) {
                    // read mModel.sendPasswordTimer.timeLeft.get()
                    modelSendPasswordTimerTimeLeftGet = modelSendPasswordTimerTimeLeft.get();
                }


                // Passes the remaining count, such as 30, as the format argument of
                // get_password_by_sms_after.
                sendPasswordButtonTimerText = mboundView7.getResources().getString(com.talnemex.smartphone.R.string.get_password_by_sms_after, Integer.valueOf(modelSendPasswordTimerTimeLeftGet));
        }

        if ((dirtyFlags & 0xc2c4L) != 0) {

                // Uses the plain get_password_by_sms label when the command is enabled or the
                // countdown has run out, and the countdown text built just above otherwise.
                sendPasswordButtonText = ((modelSendPasswordEnabledOrTimerExpired) ? (mboundView7.getResources().getString(com.talnemex.smartphone.R.string.get_password_by_sms)) : (sendPasswordButtonTimerText));
        }
        // batch finished
        if ((dirtyFlags & 0x9140L) != 0) {
            // api target 1

            EditTextBindingAdapter.setText(this.digitPassword, modelPasswordViewTextGet);
            // Both password EditTexts show the same model field, so an edit in either is echoed
            // into the other by this rebind.
            EditTextBindingAdapter.setText(this.password, modelPasswordViewTextGet);
        }
        // Attached only on invalidate-all: the watchers feed edits back through the inverse
        // listeners, and the two sign-in buttons get their fixed callbacks.
        if ((dirtyFlags & 0x8000L) != 0) {
            // api target 1

            TextViewBindingAdapter.setTextWatcher(this.digitPassword, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, digitPasswordandroidTextAttrChanged);
            ModelUtils.setMovementMethod(this.mboundView11, LinkMovementMethod.getInstance());
            this.mboundView8.setOnClickListener(mCallback5);
            this.mboundView9.setOnClickListener(mCallback6);
            TextViewBindingAdapter.setTextWatcher(this.password, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, passwordandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.phone, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, phoneandroidTextAttrChanged);
        }
        // Reached when the phone error, the phoneView, the model or invalidate-all changed.
        if ((dirtyFlags & 0x8068L) != 0) {
            // api target 1

            this.mboundView1.setError(modelPhoneViewErrorGet);
        }
        if ((dirtyFlags & 0x8041L) != 0) {
            // api target 1

            ModelUtils.setTextOrHide(this.mboundView10, modelMsisdnAuthGet);
            // The same msisdnAuth text drives both the label above and this button that calls
            // signInMsisdn.
            ModelUtils.hideIfEmpty(this.mboundView9, modelMsisdnAuthGet);
        }
        if ((dirtyFlags & 0x8042L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.mboundView11, modelEulaGet);
        }
        if ((dirtyFlags & 0xa040L) != 0) {
            // api target 1

            ModelUtils.setVisibility(this.mboundView12, modelIsLoadingGet);
        }
        if ((dirtyFlags & 0x9050L) != 0) {
            // api target 1

            this.mboundView3.setError(modelPasswordViewErrorGet);
            // Both password layouts share one error field, so the error shows on whichever of them
            // is visible.
            this.mboundView5.setError(modelPasswordViewErrorGet);
        }
        if ((dirtyFlags & 0x8040L) != 0) {
            // api target 1

            ModelUtils.setVisibility(this.mboundView3, modelUseDigitsNot);
            // Exactly one password layout is shown, since the two visibilities come from a value
            // and its negation.
            ModelUtils.setVisibility(this.mboundView5, modelGetUseDigits);
        }
        // 0x82c0 is enabled, command, model and invalidate-all; the timer flags are not part of
        // it, so ticks change only the text.
        if ((dirtyFlags & 0x82c0L) != 0) {
            // api target 1

            this.mboundView7.setEnabled(modelSendPasswordEnabledGet);
        }
        // A null command leaves the local listener null, which clears the button's click listener.
        if ((dirtyFlags & 0x80c0L) != 0) {
            // api target 1

            this.mboundView7.setOnClickListener(modelSendPasswordOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xc2c4L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.mboundView7, sendPasswordButtonText);
        }
        // signUpEnabled shows or hides the send-password button independently of whether it is
        // enabled.
        if ((dirtyFlags & 0x8440L) != 0) {
            // api target 1

            ModelUtils.setVisibility(this.mboundView7, modelSignUpEnabledGet);
        }
        // The phone text returns from the model after each phone edit through the phone watcher
        // and flag 0x800.
        if ((dirtyFlags & 0x8860L) != 0) {
            // api target 1

            EditTextBindingAdapter.setText(this.phone, modelPhoneViewTextGet);
        }
    }
    // Listener Stub Implementations

    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
       // sourceId is the number given to each callback in the constructor; with no model set, the
       // click does nothing.
       switch(sourceId) {
            // Source id 2 belongs to mCallback6 on mboundView9.
            case 2: {
                // localize variables for thread safety
                // mModel
                com.talnemex.v3.view.SignInSimpleView model = mModel;
                // mModel != null
                boolean modelJavaLangObjectNull = false;


                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    model.signInMsisdn();
                }
                break;
            }
            // Source id 1 belongs to mCallback5 on mboundView8.
            case 1: {
                // localize variables for thread safety
                // mModel
                com.talnemex.v3.view.SignInSimpleView model = mModel;
                // mModel != null
                boolean modelJavaLangObjectNull = false;


                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    model.signIn();
                }
                break;
            }
       }
    }

    @NonNull
    public static ActivityPageSignInSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPageSignInSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates activity_page_sign_in_simple and lets DataBindingUtil create the binding for
        // the inflated root.
        return DataBindingUtil.<ActivityPageSignInSimpleBinding>inflate(inflater, com.talnemex.kanape.R.layout.activity_page_sign_in_simple, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityPageSignInSimpleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPageSignInSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds the result directly, so the root's tag is checked in
        // bind.
        return bind(inflater.inflate(com.talnemex.kanape.R.layout.activity_page_sign_in_simple, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityPageSignInSimpleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPageSignInSimpleBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag; any other view, or one whose tag was
        // already cleared by an earlier binding, is rejected with a RuntimeException.
        if (!"layout/activity_page_sign_in_simple_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPageSignInSimpleBinding(bindingComponent, view);
    }

    /**
     * Forwards a view click to the current Command; the binding keeps one instance and retargets
     * it through setValue.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.talnemex.viewmodel.Command value;
        public OnClickListenerImpl setValue(com.talnemex.viewmodel.Command value) {
            this.value = value;
            // Returning null for a null command lets the caller install no listener at all.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.msisdnAuth
        flag 1 (0x2L): model.eula
        flag 2 (0x4L): model.sendPasswordTimer.timeLeft
        flag 3 (0x8L): model.phoneView.error
        flag 4 (0x10L): model.passwordView.error
        flag 5 (0x20L): model.phoneView
        flag 6 (0x40L): model
        flag 7 (0x80L): model.sendPassword
        flag 8 (0x100L): model.passwordView.text
        flag 9 (0x200L): model.sendPassword.enabled
        flag 10 (0x400L): model.signUpEnabled
        flag 11 (0x800L): model.phoneView.text
        flag 12 (0x1000L): model.passwordView
        flag 13 (0x2000L): model.isLoading
        flag 14 (0x4000L): model.sendPasswordTimer
        flag 15 (0x8000L): invalidate all
        flag 16 (0x10000L): model.sendPassword.enabled is false
        flag 17 (0x20000L): model.sendPassword.enabled is true
        flag 18 (0x40000L): send password text shows the time left
        flag 19 (0x80000L): send password text shows the plain label
    flag mapping end*/
}
