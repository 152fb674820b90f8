/*
 * Binds a landscape sign-in screen to a SignInDefaultView model in both directions: model
 * observables drive error text, visibility and field contents, typed text is written back into the
 * model, and clicks call model actions. Observable changes arrive through onFieldChange, which
 * sets one bit per watched field in mDirtyFlags, while setModel and invalidateAll set their own
 * bits and request a rebind. executeBindings then takes and clears those bits under the object
 * lock, re-reads only the model values whose masks match, re-registers observers on what it read,
 * and updates only the views those values feed. All click listeners route through
 * _internalCallbackOnClick by a numeric source id.
 */
package com.talnemex.smartphone.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.talnemex.lib.R;

public class ActivityPageSignInBindingLandImpl extends ActivityPageSignInBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * No included sub-layouts, so mapBindings receives no include information.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots in the bindings array; the toolbar has no binding expression, so
        // it is found by its id and stored in slot 14, the last of the 15 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout linearLayout;
    @NonNull
    private final android.support.design.widget.TextInputLayout phoneInputLayout;
    @NonNull
    private final android.widget.TextView vkTextView;
    @NonNull
    private final android.widget.TextView msisdnAuthTextView;
    @NonNull
    private final android.widget.TextView whyRegisterTextView;
    @NonNull
    private final android.widget.FrameLayout loadingContainer;
    @NonNull
    private final android.support.design.widget.TextInputLayout passwordInputLayout;
    @NonNull
    private final android.widget.TextView resetPasswordTextView;
    @NonNull
    private final android.widget.Button signUpButton;
    @NonNull
    private final android.widget.Button signInButton;
    @NonNull
    private final android.widget.Button signInMsisdnButton;
    // click callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    /**
     * Each callback field holds one click listener tagged with a source id; the digits in the
     * field names are not those ids, which are assigned in the constructor.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    /**
     * Pending-update bit set: 0x1 to 0x800 match watched local fields 0 to 11 in onFieldChange
     * order, 0x1000 means rebind everything, and 0x2000 and 0x4000 are only ever set on the local
     * copy inside executeBindings for the sign-up branch. It starts with every bit set, and
     * invalidateAll in the constructor then replaces it with 0x1000.
     */
    private long mDirtyFlags = -1L;
    // listeners
    private android.databinding.InverseBindingListener passwordandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Two-way binding for the password field: on each text change it reads the EditText text
        // through EditTextBindingAdapter and stores it in model.passwordView.text. If the model,
        // its password view or that field is null at that moment, the typed text is not stored
        // anywhere.
        @Override
        public void onChange() {
            // Inverse of model.passwordView.text.get()
            //         is model.passwordView.text.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = com.talnemex.utils.binding.EditTextBindingAdapter.getTextString(password);
            // localize variables for thread safety
            // model
            com.talnemex.v3.view.SignInDefaultView model = mModel;
            // model.passwordView.text
            android.databinding.ObservableField<java.lang.String> modelPasswordViewText = null;
            // model.passwordView
            com.talnemex.v3.view.TextInputView modelPasswordView = null;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.passwordView != null
            boolean modelPasswordViewJavaLangObjectNull = false;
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




                        // Setting the field notifies its observers, so
                        // onChangeModelPasswordViewText marks 0x40 and the next pass pushes this
                        // text back to the EditText through EditTextBindingAdapter.setText.
                        modelPasswordViewText.set(callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * Same write-back as the password listener, for the phone EditText into model.phoneView.text;
     * a null at any level drops the edit.
     */
    private android.databinding.InverseBindingListener phoneandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.phoneView.text.get()
            //         is model.phoneView.text.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = com.talnemex.utils.binding.EditTextBindingAdapter.getTextString(phone);
            // localize variables for thread safety
            // model.phoneView.text
            android.databinding.ObservableField<java.lang.String> modelPhoneViewText = null;
            // model
            com.talnemex.v3.view.SignInDefaultView model = mModel;
            // model.phoneView
            com.talnemex.v3.view.TextInputView modelPhoneView = null;
            // model.phoneView != null
            boolean modelPhoneViewJavaLangObjectNull = false;
            // model.phoneView.text != null
            boolean modelPhoneViewTextJavaLangObjectNull = false;
            // model != null
            boolean modelJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelPhoneView = model.getPhoneView();

                modelPhoneViewJavaLangObjectNull = (modelPhoneView) != (null);
                if (modelPhoneViewJavaLangObjectNull) {


                    modelPhoneViewText = modelPhoneView.getText();

                    modelPhoneViewTextJavaLangObjectNull = (modelPhoneViewText) != (null);
                    if (modelPhoneViewTextJavaLangObjectNull) {




                        // Triggers onChangeModelPhoneViewText, which marks 0x100 so the next pass
                        // re-reads this text and re-applies it to the phone field.
                        modelPhoneViewText.set(callbackArg_0);
                    }
                }
            }
        }
    };

    /**
     * Public entry point: finds the 15 bound views under root, using the id table for the toolbar,
     * then hands the array to the private constructor.
     */
    public ActivityPageSignInBindingLandImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityPageSignInBindingLandImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 12 is the count of observable slots this binding can watch, local field ids 0 to 11; the
        // four views passed up are the password and phone EditTexts (slots 4 and 2), the toolbar
        // (slot 14) and the vk frame (slot 9).
        super(bindingComponent, root, 12
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[2]
            , (android.support.v7.widget.Toolbar) bindings[14]
            , (android.widget.FrameLayout) bindings[9]
            );
        this.linearLayout = (android.widget.LinearLayout) bindings[0];
        // Each bound view's tag is cleared once the view has been looked up.
        this.linearLayout.setTag(null);
        this.phoneInputLayout = (android.support.design.widget.TextInputLayout) bindings[1];
        this.phoneInputLayout.setTag(null);
        this.vkTextView = (android.widget.TextView) bindings[10];
        this.vkTextView.setTag(null);
        this.msisdnAuthTextView = (android.widget.TextView) bindings[11];
        this.msisdnAuthTextView.setTag(null);
        this.whyRegisterTextView = (android.widget.TextView) bindings[12];
        this.whyRegisterTextView.setTag(null);
        this.loadingContainer = (android.widget.FrameLayout) bindings[13];
        this.loadingContainer.setTag(null);
        this.passwordInputLayout = (android.support.design.widget.TextInputLayout) bindings[3];
        this.passwordInputLayout.setTag(null);
        this.resetPasswordTextView = (android.widget.TextView) bindings[5];
        this.resetPasswordTextView.setTag(null);
        this.signUpButton = (android.widget.Button) bindings[6];
        this.signUpButton.setTag(null);
        this.signInButton = (android.widget.Button) bindings[7];
        this.signInButton.setTag(null);
        this.signInMsisdnButton = (android.widget.Button) bindings[8];
        this.signInMsisdnButton.setTag(null);
        this.password.setTag(null);
        this.phone.setTag(null);
        this.vk.setTag(null);
        // Marks root as belonging to this binding so the binding can be found from the view.
        setRootTag(root);
        // listeners
        mCallback11 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Each listener forwards to _internalCallbackOnClick with its source id: 1 reset password,
        // 2 sign up, 3 sign in, 4 MSISDN sign in, 5 VK sign in. The switch there uses the same
        // numbers, so an id here and its case there must change together.
        mCallback12 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback9 = new android.databinding.generated.callback.OnClickListener(this, 5);
        mCallback10 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback8 = new android.databinding.generated.callback.OnClickListener(this, 4);
        // Leaves only the 0x1000 bit set, so the first executeBindings pass reads every model
        // value and attaches the click and text listeners.
        invalidateAll();
    }

    /**
     * Overwrites rather than ORs the flags: 0x1000 alone matches every mask in executeBindings, so
     * any narrower pending bits are already covered.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    /**
     * True while any bit is pending, including the 0x1000 set by the constructor before the first
     * pass.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable id 18 is the model; any other id is rejected, and the false result tells the caller
     * this layout has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (18 == variableId) {
            setModel((com.talnemex.v3.view.SignInDefaultView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.talnemex.v3.view.SignInDefaultView Model) {
        // Local slot 5 watches the model object itself, taking the place of whatever model was
        // watched before.
        updateRegistration(5, Model);
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x20 appears in every read and apply mask except the listener block, so a new
            // model makes the next pass re-read all its values without re-attaching listeners.
            mDirtyFlags |= 0x20L;
        }
        // Notifies observers of this binding that property 18, the model, has changed.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the slot passed to updateRegistration in executeBindings or
        // setModel; each case casts to the type registered there, so slots and types must stay
        // aligned.
        switch (localFieldId) {
            case 0 :
                return onChangeModelMsisdnAuth((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeModelWhyRegister((android.databinding.ObservableField<android.text.Spanned>) object, fieldId);
            case 2 :
                return onChangeModelPhoneViewError((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeModelPasswordViewError((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeModelPhoneView((com.talnemex.v3.view.TextInputView) object, fieldId);
            case 5 :
                return onChangeModel((com.talnemex.v3.view.SignInDefaultView) object, fieldId);
            case 6 :
                return onChangeModelPasswordViewText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeModelSignUpEnabled((android.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeModelPhoneViewText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeModelPasswordView((com.talnemex.v3.view.TextInputView) object, fieldId);
            case 10 :
                return onChangeModelIsLoading((android.databinding.ObservableBoolean) object, fieldId);
            case 11 :
                return onChangeModelResetPasswordEnabled((android.databinding.ObservableBoolean) object, fieldId);
        }
        // An unknown slot requests no rebind.
        return false;
    }
    /**
     * Each handler below reacts only to fieldId 0, the whole-object change an ObservableField or
     * ObservableBoolean raises on set; it ORs its own bit under the lock and returns true so a
     * rebind follows. Any other property id returns false and changes nothing.
     */
    private boolean onChangeModelMsisdnAuth(android.databinding.ObservableField<java.lang.String> ModelMsisdnAuth, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelWhyRegister(android.databinding.ObservableField<android.text.Spanned> ModelWhyRegister, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPhoneViewError(android.databinding.ObservableField<java.lang.String> ModelPhoneViewError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPasswordViewError(android.databinding.ObservableField<java.lang.String> ModelPasswordViewError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * For the phone view, a change on the view object itself marks 0x10, which makes the next pass
     * re-read both its error and its text.
     */
    private boolean onChangeModelPhoneView(com.talnemex.v3.view.TextInputView ModelPhoneView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Uses the same bit as setModel, so a whole-model notification refreshes every value just as a
     * newly set model would.
     */
    private boolean onChangeModel(com.talnemex.v3.view.SignInDefaultView Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPasswordViewText(android.databinding.ObservableField<java.lang.String> ModelPasswordViewText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelSignUpEnabled(android.databinding.ObservableBoolean ModelSignUpEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPhoneViewText(android.databinding.ObservableField<java.lang.String> ModelPhoneViewText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 makes the next pass re-read both the password error and the password text.
     */
    private boolean onChangeModelPasswordView(com.talnemex.v3.view.TextInputView ModelPasswordView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelIsLoading(android.databinding.ObservableBoolean ModelIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelResetPasswordEnabled(android.databinding.ObservableBoolean ModelResetPasswordEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags in one locked step means a change arriving during this
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every value starts as null or false, so with a null model or a null sub-observable the
        // views receive null text, null errors and false visibility.
        java.lang.String modelPasswordViewTextGet = null;
        android.text.Spanned whyRegisterText = null;
        android.text.Spanned modelWhyRegisterGet = null;
        boolean modelResetPasswordEnabledGet = false;
        com.talnemex.v3.view.TextInputView modelPhoneView = null;
        java.lang.String modelPasswordViewErrorGet = null;
        boolean modelIsVkVisible = false;
        java.lang.String modelMsisdnAuthGet = null;
        com.talnemex.v3.view.TextInputView modelPasswordView = null;
        boolean modelSignUpEnabledGet = false;
        android.databinding.ObservableField<java.lang.String> modelMsisdnAuth = null;
        android.databinding.ObservableField<java.lang.String> modelPasswordViewError = null;
        com.talnemex.v3.view.SignInDefaultView model = mModel;
        boolean modelIsLoadingGet = false;
        android.databinding.ObservableField<java.lang.String> modelPhoneViewError = null;
        java.lang.String modelPhoneViewErrorGet = null;
        android.databinding.ObservableBoolean modelIsLoading = null;
        android.databinding.ObservableField<java.lang.String> modelPasswordViewText = null;
        java.lang.String modelPhoneViewTextGet = null;
        android.databinding.ObservableField<android.text.Spanned> modelWhyRegister = null;
        android.databinding.ObservableField<java.lang.String> modelPhoneViewText = null;
        android.databinding.ObservableBoolean modelResetPasswordEnabled = null;
        android.databinding.ObservableBoolean modelSignUpEnabled = null;

        // 0x1fff covers bits 0x1 to 0x1000; when none of them is set, all model reads are skipped.
        if ((dirtyFlags & 0x1fffL) != 0) {


                // Mask 0x1021 is full rebind, model or msisdnAuth. Example: msisdnAuth changes,
                // flags become 0x1; 0x1 & 0x1021 is non-zero, while 0x1 matches none of the other
                // read masks.
                if ((dirtyFlags & 0x1021L) != 0) {

                        if (model != null) {
                            // read model.msisdnAuth
                            modelMsisdnAuth = model.msisdnAuth();
                        }
                        // Re-registering slot 0 moves the observer to whichever ObservableField
                        // the model now returns.
                        updateRegistration(0, modelMsisdnAuth);

                        if (modelMsisdnAuth != null) {
                            // read model.msisdnAuth.get()
                            modelMsisdnAuthGet = modelMsisdnAuth.get();
                        }
                }
                // isVkVisible is a plain boolean with no observer, so it refreshes only on a model
                // change or a full rebind (0x1020).
                if ((dirtyFlags & 0x1020L) != 0) {

                        if (model != null) {
                            // read model.isVkVisible
                            modelIsVkVisible = model.isVkVisible();
                        }
                }
                // The phone view is re-read when it, its error or its text changes, and its inner
                // reads use narrower masks. Example: an error change sets 0x4, which matches
                // 0x1134 and 0x1034 but not 0x1130, so the phone text is neither re-read nor
                // re-applied.
                if ((dirtyFlags & 0x1134L) != 0) {

                        if (model != null) {
                            // read model.phoneView
                            modelPhoneView = model.getPhoneView();
                        }
                        // Slot 4 observes the phone view object itself so that a change on it can
                        // be noticed.
                        updateRegistration(4, modelPhoneView);

                    if ((dirtyFlags & 0x1034L) != 0) {

                            if (modelPhoneView != null) {
                                // read model.phoneView.error
                                modelPhoneViewError = modelPhoneView.getError();
                            }
                            updateRegistration(2, modelPhoneViewError);

                            if (modelPhoneViewError != null) {
                                // read model.phoneView.error.get()
                                modelPhoneViewErrorGet = modelPhoneViewError.get();
                            }
                    }
                    if ((dirtyFlags & 0x1130L) != 0) {

                            if (modelPhoneView != null) {
                                // read model.phoneView.text
                                modelPhoneViewText = modelPhoneView.getText();
                            }
                            updateRegistration(8, modelPhoneViewText);

                            if (modelPhoneViewText != null) {
                                // read model.phoneView.text.get()
                                modelPhoneViewTextGet = modelPhoneViewText.get();
                            }
                    }
                }
                // Mask 0x10a2 includes whyRegister's bit 0x2, so a whyRegister change also
                // re-reads signUpEnabled, whose value then picks the branch bit below.
                if ((dirtyFlags & 0x10a2L) != 0) {

                        if (model != null) {
                            // read model.signUpEnabled
                            modelSignUpEnabled = model.signUpEnabled();
                        }
                        updateRegistration(7, modelSignUpEnabled);

                        if (modelSignUpEnabled != null) {
                            // read model.signUpEnabled.get()
                            modelSignUpEnabledGet = modelSignUpEnabled.get();
                        }
                    // Branch bits decide whether whyRegister is read: 0x4000 when sign up is
                    // enabled, 0x2000 otherwise. Example: signUpEnabled false gives 0x2000, the
                    // whyRegister read is skipped and whyRegisterText becomes null.
                    if((dirtyFlags & 0x10a2L) != 0) {
                        if(modelSignUpEnabledGet) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                    }
                }
                // Mirrors the phone view: 0x1268 covers the password view (0x200), its error (0x8)
                // and its text (0x40).
                if ((dirtyFlags & 0x1268L) != 0) {

                        if (model != null) {
                            // read model.passwordView
                            modelPasswordView = model.getPasswordView();
                        }
                        updateRegistration(9, modelPasswordView);

                    // An error change (0x8) reaches here but not the text read below, since 0x1260
                    // lacks 0x8.
                    if ((dirtyFlags & 0x1228L) != 0) {

                            if (modelPasswordView != null) {
                                // read model.passwordView.error
                                modelPasswordViewError = modelPasswordView.getError();
                            }
                            updateRegistration(3, modelPasswordViewError);

                            if (modelPasswordViewError != null) {
                                // read model.passwordView.error.get()
                                modelPasswordViewErrorGet = modelPasswordViewError.get();
                            }
                    }
                    // 0x1260 omits the error bit, so a new password error does not overwrite what
                    // the user has typed.
                    if ((dirtyFlags & 0x1260L) != 0) {

                            if (modelPasswordView != null) {
                                // read model.passwordView.text
                                modelPasswordViewText = modelPasswordView.getText();
                            }
                            updateRegistration(6, modelPasswordViewText);

                            if (modelPasswordViewText != null) {
                                // read model.passwordView.text.get()
                                modelPasswordViewTextGet = modelPasswordViewText.get();
                            }
                    }
                }
                // Loading state is re-read on its own change (0x400), a model change or a full
                // rebind.
                if ((dirtyFlags & 0x1420L) != 0) {

                        if (model != null) {
                            // read model.isLoading
                            modelIsLoading = model.isLoading();
                        }
                        updateRegistration(10, modelIsLoading);

                        if (modelIsLoading != null) {
                            // read model.isLoading.get()
                            modelIsLoadingGet = modelIsLoading.get();
                        }
                }
                // Reset-password availability is re-read on its own change (0x800), a model change
                // or a full rebind.
                if ((dirtyFlags & 0x1820L) != 0) {

                        if (model != null) {
                            // read model.resetPasswordEnabled
                            modelResetPasswordEnabled = model.resetPasswordEnabled();
                        }
                        updateRegistration(11, modelResetPasswordEnabled);

                        if (modelResetPasswordEnabled != null) {
                            // read model.resetPasswordEnabled.get()
                            modelResetPasswordEnabledGet = modelResetPasswordEnabled.get();
                        }
                }
        }
        // whyRegister is only read while sign up is enabled
        if ((dirtyFlags & 0x4000L) != 0) {

                // whyRegister is reached through a getter, unlike the other accessors; with a null
                // model the Spanned stays null.
                if (model != null) {
                    // read model.whyRegister
                    modelWhyRegister = model.getWhyRegister();
                }
                // Slot 1 is re-registered only on this branch.
                updateRegistration(1, modelWhyRegister);

                if (modelWhyRegister != null) {
                    // read model.whyRegister.get()
                    modelWhyRegisterGet = modelWhyRegister.get();
                }
        }

        // Combines the branch: enabled gives the whyRegister text, disabled gives null, so the
        // explanation view receives null whenever sign up is off.
        if ((dirtyFlags & 0x10a2L) != 0) {

                // read model.signUpEnabled.get() ? model.whyRegister.get() : null
                whyRegisterText = ((modelSignUpEnabledGet) ? (modelWhyRegisterGet) : (null));
        }
        // Error strings go to the TextInputLayout views rather than to the EditTexts themselves.
        if ((dirtyFlags & 0x1034L) != 0) {

            this.phoneInputLayout.setError(modelPhoneViewErrorGet);
        }
        // Runs only on a full rebind (0x1000), so listeners are attached on the first pass and not
        // again on model changes; the click path reads mModel at click time to reach the current
        // model.
        if ((dirtyFlags & 0x1000L) != 0) {

            // vkTextView triggers VK sign-in (source 5), while the separate vk view only gets its
            // visibility from isVkVisible at the end of this method.
            this.vkTextView.setOnClickListener(mCallback9);
            // A link movement method lets links inside the whyRegister Spanned respond to taps.
            com.talnemex.utils.ModelUtils.setMovementMethod(this.whyRegisterTextView, android.text.method.LinkMovementMethod.getInstance());
            this.resetPasswordTextView.setOnClickListener(mCallback11);
            this.signUpButton.setOnClickListener(mCallback12);
            this.signInButton.setOnClickListener(mCallback10);
            this.signInMsisdnButton.setOnClickListener(mCallback8);
            // The inverse listeners are installed as the text-change hook; the before, on and
            // after callbacks are passed as null.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.password, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phone, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x1021L) != 0) {

            // The msisdnAuth string drives both the label and the MSISDN sign-in button, so the
            // two always react to the same value.
            com.talnemex.utils.ModelUtils.setTextOrHide(this.msisdnAuthTextView, modelMsisdnAuthGet);
            com.talnemex.utils.ModelUtils.hideIfEmpty(this.signInMsisdnButton, modelMsisdnAuthGet);
        }
        // Runs on the same mask as the sign-up read, so a change to either signUpEnabled or
        // whyRegister refreshes this text view.
        if ((dirtyFlags & 0x10a2L) != 0) {

            com.talnemex.utils.ModelUtils.setTextOrHide(this.whyRegisterTextView, whyRegisterText);
        }
        // Loading overlay visibility follows isLoading.get(); false when the model or the
        // observable is null.
        if ((dirtyFlags & 0x1420L) != 0) {

            com.talnemex.utils.ModelUtils.setVisibility(this.loadingContainer, modelIsLoadingGet);
        }
        if ((dirtyFlags & 0x1228L) != 0) {

            this.passwordInputLayout.setError(modelPasswordViewErrorGet);
        }
        // The reset-password link is shown or hidden by resetPasswordEnabled alone.
        if ((dirtyFlags & 0x1820L) != 0) {

            com.talnemex.utils.ModelUtils.setVisibility(this.resetPasswordTextView, modelResetPasswordEnabledGet);
        }
        // 0x10a0 leaves out 0x2, so a whyRegister change does not touch the sign-up button.
        if ((dirtyFlags & 0x10a0L) != 0) {

            com.talnemex.utils.ModelUtils.setVisibility(this.signUpButton, modelSignUpEnabledGet);
        }
        if ((dirtyFlags & 0x1260L) != 0) {

            // Text is pushed through EditTextBindingAdapter, the same adapter whose getTextString
            // the inverse listeners read back.
            com.talnemex.utils.binding.EditTextBindingAdapter.setText(this.password, modelPasswordViewTextGet);
        }
        if ((dirtyFlags & 0x1130L) != 0) {

            com.talnemex.utils.binding.EditTextBindingAdapter.setText(this.phone, modelPhoneViewTextGet);
        }
        // Depends only on the model and full rebinds, matching the read mask for isVkVisible.
        if ((dirtyFlags & 0x1020L) != 0) {

            com.talnemex.utils.ModelUtils.setVisibility(this.vk, modelIsVkVisible);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model
        com.talnemex.v3.view.SignInDefaultView model = mModel;


        // mModel is read when the click happens, so a click with no model set does nothing; the
        // case numbers are the source ids assigned in the constructor.
        switch(sourceId) {
            case 1: {
                // model != null
                boolean modelJavaLangObjectNull = false;


                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    // model.resetPassword()
                    model.resetPassword();
                }
                break;
            }
            // Source 2 is the sign-up button; its visibility follows signUpEnabled, but the click
            // itself is not checked against it here.
            case 2: {
                // model != null
                boolean modelJavaLangObjectNull = false;


                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    // model.signUp()
                    model.signUp();
                }
                break;
            }
            case 5: {
                // model != null
                boolean modelJavaLangObjectNull = false;


                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    // model.signInVK()
                    model.signInVK();
                }
                break;
            }
            case 3: {
                // model != null
                boolean modelJavaLangObjectNull = false;


                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    // model.signIn()
                    model.signIn();
                }
                break;
            }
            // Source 4 is the MSISDN sign-in button, whose visibility depends on the msisdnAuth
            // string.
            case 4: {
                // model != null
                boolean modelJavaLangObjectNull = false;


                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    // model.signInMsisdn()
                    model.signInMsisdn();
                }
                break;
            }
        }
    }
}
