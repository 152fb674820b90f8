/*
 * Binds a sign-up layout to a SignUpView model with Android Data Binding. The layout has name,
 * phone, email and password inputs, EULA and fixline labels, and two buttons. The constructor
 * finds twenty views, builds click and lost-focus callbacks, and schedules a full refresh;
 * setModel swaps the model and schedules a rebind. Every observable read from the model is
 * registered in one of 22 numbered slots, and a change notification from slot n sets bit 1 << n in
 * mDirtyFlags through onFieldChange. executeBindings takes and clears those bits under the object
 * lock and pushes only the affected values into the views. Inverse text listeners and the two
 * dispatch methods carry edits, clicks and focus loss back into the model.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.talnemex.lib.R;

/**
 * Acts as the listener for its own callback wrappers. Each wrapper is built with this object and a
 * source id, and the library routes the event back to _internalCallbackOnClick or
 * _internalCallbackOnLostFocus with that id.
 */
public class ActivitySignUpV3Binding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener, android.databinding.generated.callback.OnLostFocus.Listener {
    /**
     * Null because the layout has no included sub-layouts, so mapBindings has nothing nested to
     * resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views that are looked up by id; the toolbar
     * is the only entry.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The constructor reads the toolbar from bindings[19], and it is the one view there whose
        // tag is not cleared.
        sViewsWithIds.put(R.id.toolbar, 19);
    }
    // views
    @NonNull
    public final android.widget.EditText email;
    /**
     * Its visibility follows emailView.hasError, as computed in executeBindings; no text is bound
     * to it here.
     */
    @NonNull
    public final android.widget.TextView emailError;
    /**
     * Root container in slot 0; after its tag is cleared, nothing in executeBindings touches it.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Its visibility is notEulaAcceptanceMode, so it shows only while the model is not in EULA
     * acceptance mode.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Wraps the email field and takes emailView.error as its error text and emailView.visible as
     * its visibility.
     */
    @NonNull
    private final android.support.design.widget.TextInputLayout mboundView11;
    /**
     * Shows eulaLinksLabel with a LinkMovementMethod so links in the text respond to taps; it is
     * visible only in EULA acceptance mode.
     */
    @NonNull
    private final android.widget.TextView mboundView14;
    /**
     * Has no text binding; its visibility is fixlineLabelEmpty, so it shows outside EULA mode
     * while the fixline label is empty.
     */
    @NonNull
    private final android.widget.TextView mboundView15;
    /**
     * Shows fixlineRegistrationLabel with a LinkMovementMethod and is visible only outside EULA
     * mode when that label has text.
     */
    @NonNull
    private final android.widget.TextView mboundView16;
    /**
     * Enabled by isContinueButtonEnabled and shown outside EULA mode; clicks go through
     * mCallback12, source 6, to onContinueClick.
     */
    @NonNull
    private final android.widget.Button mboundView17;
    /**
     * Shown only in EULA acceptance mode; clicks go through mCallback13, source 7, to
     * onAcceptEula.
     */
    @NonNull
    private final android.widget.Button mboundView18;
    /**
     * Wraps the name field and receives nameView.error as its error text.
     */
    @NonNull
    private final android.support.design.widget.TextInputLayout mboundView2;
    /**
     * Wraps the phone field and receives phoneView.error as its error text.
     */
    @NonNull
    private final android.support.design.widget.TextInputLayout mboundView5;
    /**
     * Two-way bound to nameView.text. EditTextBindingAdapter.setText pushes model text in, and
     * nameandroidTextAttrChanged writes edits back.
     */
    @NonNull
    public final android.widget.EditText name;
    /**
     * Its visibility follows nameView.hasError, using the inverted rule in executeBindings.
     */
    @NonNull
    public final android.widget.TextView nameError;
    /**
     * Two-way bound to passwordView.text. It also gets its hint, and an IME action that ends in
     * onContinueClick.
     */
    @NonNull
    public final android.widget.EditText password;
    /**
     * Its visibility follows passwordView.hasError; no text is bound to it.
     */
    @NonNull
    public final android.widget.TextView passwordError;
    /**
     * Public, unlike the other input layouts; it receives passwordView.error as its error text.
     */
    @NonNull
    public final android.support.design.widget.TextInputLayout passwordLayout;
    /**
     * Two-way bound to phoneView.text, with focus loss reported through mCallback8.
     */
    @NonNull
    public final android.widget.EditText phone;
    /**
     * Its visibility follows phoneView.hasError; no text is bound to it.
     */
    @NonNull
    public final android.widget.TextView phoneError;
    /**
     * Found by id through sViewsWithIds and never touched by executeBindings.
     */
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    // variables
    @Nullable
    private com.talnemex.v3.view.SignUpView mModel;
    // listeners
    private android.databinding.InverseBindingListener emailandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Reads the email field's current text with EditTextBindingAdapter.getTextString and
        // stores it in model.emailView.text. Every link of the chain is null-checked, so with no
        // model, no emailView or no text field the edit is dropped without error.
        @Override
        public void onChange() {
            // Inverse of model.emailView.text.get()
            //         is model.emailView.text.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = com.talnemex.utils.binding.EditTextBindingAdapter.getTextString(email);
            // localize variables for thread safety
            // model
            com.talnemex.v3.view.SignUpView model = mModel;
            if (model != null) {
                com.talnemex.v3.view.TextInputView emailView = model.getEmailView();
                if (emailView != null) {
                    android.databinding.ObservableField<java.lang.String> emailViewText = emailView.getText();
                    if (emailViewText != null) {
                        // This binding observes that field through slot 15. If the set raises a
                        // change notification, bit 0x8000 is marked and the next pass writes the
                        // text back into the email field.
                        emailViewText.set(callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * Same write-back as for email, but into model.nameView.text. That field is observed through
     * slot 7, so a notification marks bit 0x80.
     */
    private android.databinding.InverseBindingListener nameandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.nameView.text.get()
            //         is model.nameView.text.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = com.talnemex.utils.binding.EditTextBindingAdapter.getTextString(name);
            // localize variables for thread safety
            // model
            com.talnemex.v3.view.SignUpView model = mModel;
            if (model != null) {
                com.talnemex.v3.view.TextInputView nameView = model.getNameView();
                if (nameView != null) {
                    android.databinding.ObservableField<java.lang.String> nameViewText = nameView.getText();
                    if (nameViewText != null) {
                        nameViewText.set(callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * Same write-back into model.passwordView.text, which is observed through slot 14, bit 0x4000.
     */
    private android.databinding.InverseBindingListener passwordandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.passwordView.text.get()
            //         is model.passwordView.text.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = com.talnemex.utils.binding.EditTextBindingAdapter.getTextString(password);
            // localize variables for thread safety
            // model
            com.talnemex.v3.view.SignUpView model = mModel;
            if (model != null) {
                com.talnemex.v3.view.TextInputView passwordView = model.getPasswordView();
                if (passwordView != null) {
                    android.databinding.ObservableField<java.lang.String> passwordViewText = passwordView.getText();
                    if (passwordViewText != null) {
                        passwordViewText.set(callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * Same write-back into model.phoneView.text, which is observed through slot 17, bit 0x20000.
     */
    private android.databinding.InverseBindingListener phoneandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.phoneView.text.get()
            //         is model.phoneView.text.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = com.talnemex.utils.binding.EditTextBindingAdapter.getTextString(phone);
            // localize variables for thread safety
            // model
            com.talnemex.v3.view.SignUpView model = mModel;
            if (model != null) {
                com.talnemex.v3.view.TextInputView phoneView = model.getPhoneView();
                if (phoneView != null) {
                    android.databinding.ObservableField<java.lang.String> phoneViewText = phoneView.getText();
                    if (phoneViewText != null) {
                        phoneViewText.set(callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * Pending-change bitmask. For n from 0 to 21, bit 1 << n stands for observable slot n, and
     * 0x400000 is the full-refresh bit set by invalidateAll. The all-ones start value is
     * overwritten by invalidateAll in the constructor. Every read and write after construction
     * happens inside synchronized(this).
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // OnClick
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    /**
     * mCallback13, source 7, is the accept-EULA button's click handler. mCallback9 just above,
     * source 3, is attached to the password field's IME action.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    // OnLostFocusListener
    @Nullable
    private final com.talnemex.utils.binding.EditTextBindingAdapter.OnLostFocus mCallback8;
    /**
     * mCallback7, source 1, reports the name field losing focus; mCallback8 just above, source 2,
     * does the same for the phone field.
     */
    @Nullable
    private final com.talnemex.utils.binding.EditTextBindingAdapter.OnLostFocus mCallback7;
    /**
     * Source 5: reports the email field losing focus. mCallback10 below, source 4, covers the
     * password field.
     */
    @Nullable
    private final com.talnemex.utils.binding.EditTextBindingAdapter.OnLostFocus mCallback11;
    // OnClick
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    // OnLostFocusListener
    @Nullable
    private final com.talnemex.utils.binding.EditTextBindingAdapter.OnLostFocus mCallback10;

    /**
     * Resolves the views and wires the callbacks, then calls invalidateAll so the first
     * executeBindings runs every branch, including the one-time listener setup. The 22 passed to
     * super is the number of observable slots, matching localFieldId 0 to 21 in onFieldChange. The
     * 20 passed to mapBindings is the size of the bindings array, indexes 0 to 19.
     */
    public ActivitySignUpV3Binding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 22);
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.email = (android.widget.EditText) bindings[12];
        // Clears the tag once the field holds the view; every view read from bindings gets this
        // except the toolbar.
        this.email.setTag(null);
        this.emailError = (android.widget.TextView) bindings[13];
        this.emailError.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (android.support.design.widget.TextInputLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.Button) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (android.widget.Button) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView2 = (android.support.design.widget.TextInputLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (android.support.design.widget.TextInputLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.name = (android.widget.EditText) bindings[3];
        this.name.setTag(null);
        this.nameError = (android.widget.TextView) bindings[4];
        this.nameError.setTag(null);
        this.password = (android.widget.EditText) bindings[9];
        this.password.setTag(null);
        this.passwordError = (android.widget.TextView) bindings[10];
        this.passwordError.setTag(null);
        this.passwordLayout = (android.support.design.widget.TextInputLayout) bindings[8];
        this.passwordLayout.setTag(null);
        this.phone = (android.widget.EditText) bindings[6];
        this.phone.setTag(null);
        this.phoneError = (android.widget.TextView) bindings[7];
        this.phoneError.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[19];
        // Attaches this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback9 = new android.databinding.generated.callback.OnClickListener(this, 3);
        // Each source id here must match a case label in _internalCallbackOnClick or
        // _internalCallbackOnLostFocus; otherwise the event reaches no case and is ignored.
        mCallback13 = new android.databinding.generated.callback.OnClickListener(this, 7);
        mCallback8 = new android.databinding.generated.callback.OnLostFocus(this, 2);
        mCallback7 = new android.databinding.generated.callback.OnLostFocus(this, 1);
        mCallback11 = new android.databinding.generated.callback.OnLostFocus(this, 5);
        mCallback12 = new android.databinding.generated.callback.OnClickListener(this, 6);
        mCallback10 = new android.databinding.generated.callback.OnLostFocus(this, 4);
        // Called after every view and callback field is assigned, because the bind it schedules
        // uses all of them.
        invalidateAll();
    }

    /**
     * Replaces all pending bits with 0x400000 alone. That is enough because every mask tested in
     * executeBindings contains 0x400000, except 0x5000000, which is reached through the EULA-mode
     * branch. 0x400000 is also the only bit that triggers the one-time listener, hint and drawable
     * setup.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400000L;
        }
        // Asks the base class to run executeBindings; the refresh itself is not done inside this
        // call.
        requestRebind();
    }

    /**
     * True while any bit is set, which includes the all-ones starting value. Only executeBindings
     * clears the field back to zero.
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
     * Accepts only variable id 18, casting the value to SignUpView and passing it to setModel. Any
     * other id returns false and changes nothing. A value of another type fails the cast with
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (18 == variableId) {
            setModel((com.talnemex.v3.view.SignUpView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Registers the new model as observable slot 10 before storing it, so changes on it reach
     * onFieldChange with localFieldId 10. Bit 0x400 is in every mask in executeBindings except
     * 0x400000 and 0x5000000. A new model therefore re-reads and re-registers every nested
     * observable without re-attaching listeners. With null, every read falls back to null or
     * false.
     */
    public void setModel(@Nullable com.talnemex.v3.view.SignUpView Model) {
        updateRegistration(10, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        // Tells observers of this binding that variable 18 changed.
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Nullable
    public com.talnemex.v3.view.SignUpView getModel() {
        return mModel;
    }

    /**
     * Routes a change notification from slot localFieldId to its handler, which sets bit 1 <<
     * localFieldId; slot 17, phoneView.text, for example sets 0x20000. A true return asks the base
     * class to schedule a rebind; an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelNameView((com.talnemex.v3.view.TextInputView) object, fieldId);
            case 1 :
                return onChangeModelNameViewHasError((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeModelNameViewError((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeModelIsEulaAcceptanceMode((android.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeModelPhoneViewError((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeModelPasswordViewError((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeModelEulaLinksLabel((android.databinding.ObservableField<android.text.Spanned>) object, fieldId);
            case 7 :
                return onChangeModelNameViewText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeModelPhoneView((com.talnemex.v3.view.TextInputView) object, fieldId);
            case 9 :
                return onChangeModelIsContinueButtonEnabled((android.databinding.ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeModel((com.talnemex.v3.view.SignUpView) object, fieldId);
            case 11 :
                return onChangeModelEmailViewVisible((android.databinding.ObservableBoolean) object, fieldId);
            case 12 :
                return onChangeModelPhoneViewHasError((android.databinding.ObservableBoolean) object, fieldId);
            case 13 :
                return onChangeModelEmailViewHasError((android.databinding.ObservableBoolean) object, fieldId);
            case 14 :
                return onChangeModelPasswordViewText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 15 :
                return onChangeModelEmailViewText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 16 :
                return onChangeModelPasswordViewHasError((android.databinding.ObservableBoolean) object, fieldId);
            case 17 :
                return onChangeModelPhoneViewText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 18 :
                return onChangeModelPasswordView((com.talnemex.v3.view.TextInputView) object, fieldId);
            case 19 :
                return onChangeModelFixlineRegistrationLabel((android.databinding.ObservableField<android.text.Spanned>) object, fieldId);
            case 20 :
                return onChangeModelEmailViewError((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 21 :
                return onChangeModelEmailView((com.talnemex.v3.view.TextInputView) object, fieldId);
        }
        return false;
    }
    /**
     * Only a notification with field id 0 marks the slot; any other field id returns false and
     * causes no rebind. Every handler below follows this rule. Bit 0x1 feeds masks 0x400487,
     * 0x400403, 0x400405 and 0x400481, so all three name observables are re-read and
     * re-registered.
     */
    private boolean onChangeModelNameView(com.talnemex.v3.view.TextInputView ModelNameView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 is in masks 0x400487 and 0x400403 and ends in the nameError visibility update.
     */
    private boolean onChangeModelNameViewHasError(android.databinding.ObservableBoolean ModelNameViewHasError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 is in masks 0x400487 and 0x400405 and ends in the error text of the name layout.
     */
    private boolean onChangeModelNameViewError(android.databinding.ObservableField<java.lang.String> ModelNameViewError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 is in mask 0x480408, which drives the EULA branch, and in 0x400408, which toggles
     * the four mode-dependent views.
     */
    private boolean onChangeModelIsEulaAcceptanceMode(android.databinding.ObservableBoolean ModelIsEulaAcceptanceMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 is in masks 0x421510 and 0x400510 and ends in the error text of the phone layout.
     */
    private boolean onChangeModelPhoneViewError(android.databinding.ObservableField<java.lang.String> ModelPhoneViewError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 is in masks 0x454420 and 0x440420 and ends in passwordLayout.setError.
     */
    private boolean onChangeModelPasswordViewError(android.databinding.ObservableField<java.lang.String> ModelPasswordViewError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 is only in mask 0x400440, which sets the EULA links label text.
     */
    private boolean onChangeModelEulaLinksLabel(android.databinding.ObservableField<android.text.Spanned> ModelEulaLinksLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 is in masks 0x400487 and 0x400481 and ends in setting the name field's text.
     */
    private boolean onChangeModelNameViewText(android.databinding.ObservableField<java.lang.String> ModelNameViewText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 is in mask 0x421510 and in every phone sub-mask, so all three phone observables
     * are re-read.
     */
    private boolean onChangeModelPhoneView(com.talnemex.v3.view.TextInputView ModelPhoneView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 is only in mask 0x400600, which sets the continue button's enabled state.
     */
    private boolean onChangeModelIsContinueButtonEnabled(android.databinding.ObservableBoolean ModelIsContinueButtonEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 is in every mask except 0x400000 and 0x5000000, so a change on the model object
     * re-reads the whole tree.
     */
    private boolean onChangeModel(com.talnemex.v3.view.SignUpView Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 is in masks 0x70ac00 and 0x600c00 and ends in the email layout's visibility.
     */
    private boolean onChangeModelEmailViewVisible(android.databinding.ObservableBoolean ModelEmailViewVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1000 is in masks 0x421510 and 0x401500 and ends in the phoneError visibility.
     */
    private boolean onChangeModelPhoneViewHasError(android.databinding.ObservableBoolean ModelPhoneViewHasError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2000 is in masks 0x70ac00 and 0x602400 and ends in the emailError visibility.
     */
    private boolean onChangeModelEmailViewHasError(android.databinding.ObservableBoolean ModelEmailViewHasError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4000 is in masks 0x454420 and 0x444400 and ends in setting the password field's text.
     */
    private boolean onChangeModelPasswordViewText(android.databinding.ObservableField<java.lang.String> ModelPasswordViewText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8000 is in masks 0x70ac00 and 0x608400 and ends in setting the email field's text.
     */
    private boolean onChangeModelEmailViewText(android.databinding.ObservableField<java.lang.String> ModelEmailViewText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10000 is in masks 0x454420 and 0x450400 and ends in the passwordError visibility.
     */
    private boolean onChangeModelPasswordViewHasError(android.databinding.ObservableBoolean ModelPasswordViewHasError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20000 is in masks 0x421510 and 0x420500 and ends in setting the phone field's text.
     */
    private boolean onChangeModelPhoneViewText(android.databinding.ObservableField<java.lang.String> ModelPhoneViewText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40000 is in mask 0x454420 and every password sub-mask, so all three password
     * observables are re-read.
     */
    private boolean onChangeModelPasswordView(com.talnemex.v3.view.TextInputView ModelPasswordView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80000 is in mask 0x480400, for the fixline label text, and in 0x480408, so the empty
     * and filled visibilities are recomputed too.
     */
    private boolean onChangeModelFixlineRegistrationLabel(android.databinding.ObservableField<android.text.Spanned> ModelFixlineRegistrationLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100000 is in masks 0x70ac00 and 0x700400 and ends in the email layout's error text.
     */
    private boolean onChangeModelEmailViewError(android.databinding.ObservableField<java.lang.String> ModelEmailViewError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200000 is in every email mask, 0x70ac00, 0x600c00, 0x602400, 0x608400 and 0x700400, so
     * every email value is refreshed.
     */
    private boolean onChangeModelEmailView(com.talnemex.v3.view.TextInputView ModelEmailView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    /**
     * For each group whose mask meets the snapshot of dirty bits, it walks the model's getter
     * chain and re-registers every observable it reaches, so later changes return through
     * onFieldChange. A null anywhere in a chain yields null for text and errors and false for
     * booleans. The second half calls only the view setters whose mask meets the snapshot, so one
     * changed value touches only the views that depend on it.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the bits under the lock before reading the model means a change
        // arriving during this pass sets a fresh bit and leads to another pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talnemex.v3.view.SignUpView model = mModel;
        java.lang.String modelEmailViewTextGet;
        android.databinding.ObservableField<android.text.Spanned> modelFixlineRegistrationLabel;
        java.lang.String modelPasswordViewTextGet;
        java.lang.String modelPasswordViewErrorGet;
        java.lang.String modelPhoneViewTextGet;
        boolean nameErrorVisible;
        boolean phoneErrorVisible;
        java.lang.String modelPhoneViewErrorGet;
        boolean emailErrorVisible;
        android.text.Spanned modelFixlineRegistrationLabelGet;
        java.lang.String modelEmailViewErrorGet;
        boolean modelEmailViewVisibleGet;
        java.lang.String modelNameViewErrorGet;
        android.text.Spanned modelEulaLinksLabelGet;
        boolean modelIsContinueButtonEnabledGet;
        boolean notEulaAcceptanceMode;
        boolean modelIsEulaAcceptanceModeGet;
        boolean passwordErrorVisible;
        java.lang.String modelNameViewTextGet;

        // 0x7fffff covers bits 0 to 22, every slot plus the full-refresh bit; with none set, the
        // model is not read and every local takes its default.
        if ((dirtyFlags & 0x7fffffL) != 0) {
            // 0x400487 combines full refresh 0x400000, model 0x400, nameView 0x1, hasError 0x2,
            // error 0x4 and text 0x80.
            if ((dirtyFlags & 0x400487L) != 0) {
                // read model.nameView
                com.talnemex.v3.view.TextInputView modelNameView;
                if (model != null) {
                    modelNameView = model.getNameView();
                } else {
                    modelNameView = null;
                }
                // Registering null empties slot 0, so when the model has no nameView the binding
                // stops watching any earlier one.
                updateRegistration(0, modelNameView);
                if ((dirtyFlags & 0x400403L) != 0) {
                    // read model.nameView.hasError
                    android.databinding.ObservableBoolean modelNameViewHasError;
                    if (modelNameView != null) {
                        modelNameViewHasError = modelNameView.hasError();
                    } else {
                        modelNameViewHasError = null;
                    }
                    updateRegistration(1, modelNameViewHasError);
                    // nameErrorVisible is true when hasError is null or false and false when it is
                    // true. The phone, password and email steps below use the same inverted rule.
                    if (modelNameViewHasError != null ? !modelNameViewHasError.get() : true) {
                        nameErrorVisible = true;
                    } else {
                        nameErrorVisible = false;
                    }
                } else {
                    nameErrorVisible = false;
                }
                if ((dirtyFlags & 0x400405L) != 0) {
                    // read model.nameView.error
                    android.databinding.ObservableField<java.lang.String> modelNameViewError;
                    if (modelNameView != null) {
                        modelNameViewError = modelNameView.getError();
                    } else {
                        modelNameViewError = null;
                    }
                    updateRegistration(2, modelNameViewError);
                    if (modelNameViewError != null) {
                        modelNameViewErrorGet = modelNameViewError.get();
                    } else {
                        modelNameViewErrorGet = null;
                    }
                } else {
                    modelNameViewErrorGet = null;
                }
                if ((dirtyFlags & 0x400481L) != 0) {
                    // read model.nameView.text
                    android.databinding.ObservableField<java.lang.String> modelNameViewText;
                    if (modelNameView != null) {
                        modelNameViewText = modelNameView.getText();
                    } else {
                        modelNameViewText = null;
                    }
                    updateRegistration(7, modelNameViewText);
                    if (modelNameViewText != null) {
                        modelNameViewTextGet = modelNameViewText.get();
                    } else {
                        modelNameViewTextGet = null;
                    }
                } else {
                    modelNameViewTextGet = null;
                }
            } else {
                modelNameViewTextGet = null;
                modelNameViewErrorGet = null;
                nameErrorVisible = false;
            }
            // 0x480408 combines full refresh, model, isEulaAcceptanceMode 0x8 and
            // fixlineRegistrationLabel 0x80000, so a label change also recomputes the
            // mode-dependent label visibilities.
            long eulaModeDirtyFlags = dirtyFlags & 0x480408L;
            if (eulaModeDirtyFlags != 0) {
                // read model.isEulaAcceptanceMode
                android.databinding.ObservableBoolean modelIsEulaAcceptanceMode;
                if (model != null) {
                    modelIsEulaAcceptanceMode = model.isEulaAcceptanceMode();
                } else {
                    modelIsEulaAcceptanceMode = null;
                }
                updateRegistration(3, modelIsEulaAcceptanceMode);
                if (modelIsEulaAcceptanceMode != null) {
                    modelIsEulaAcceptanceModeGet = modelIsEulaAcceptanceMode.get();
                } else {
                    // A missing isEulaAcceptanceMode observable counts as not in EULA mode, which
                    // makes notEulaAcceptanceMode true.
                    modelIsEulaAcceptanceModeGet = false;
                }
                if (!modelIsEulaAcceptanceModeGet) {
                    notEulaAcceptanceMode = true;
                } else {
                    notEulaAcceptanceMode = false;
                }
                if (eulaModeDirtyFlags != 0) {
                    // mark which branch of the fixline label expressions must be evaluated
                    if (notEulaAcceptanceMode) {
                        // Outside EULA mode, 0x1000000 and 0x4000000 are added to the local copy;
                        // they make up the 0x5000000 mask that later computes the fixline label's
                        // emptiness. In EULA mode the other two bits are added and that
                        // computation is skipped.
                        dirtyFlags = dirtyFlags | 0x1000000L | 0x4000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x800000L | 0x2000000L;
                    }
                }
            } else {
                modelIsEulaAcceptanceModeGet = false;
                notEulaAcceptanceMode = false;
            }
            // 0x400440 is full refresh, model and eulaLinksLabel 0x40.
            if ((dirtyFlags & 0x400440L) != 0) {
                // read model.eulaLinksLabel
                android.databinding.ObservableField<android.text.Spanned> modelEulaLinksLabel;
                if (model != null) {
                    modelEulaLinksLabel = model.getEulaLinksLabel();
                } else {
                    modelEulaLinksLabel = null;
                }
                updateRegistration(6, modelEulaLinksLabel);
                if (modelEulaLinksLabel != null) {
                    modelEulaLinksLabelGet = modelEulaLinksLabel.get();
                } else {
                    modelEulaLinksLabelGet = null;
                }
            } else {
                modelEulaLinksLabelGet = null;
            }
            // 0x421510 combines full refresh, model, phoneView 0x100, error 0x10, hasError 0x1000
            // and text 0x20000.
            if ((dirtyFlags & 0x421510L) != 0) {
                // read model.phoneView
                com.talnemex.v3.view.TextInputView modelPhoneView;
                if (model != null) {
                    modelPhoneView = model.getPhoneView();
                } else {
                    modelPhoneView = null;
                }
                updateRegistration(8, modelPhoneView);
                if ((dirtyFlags & 0x400510L) != 0) {
                    // read model.phoneView.error
                    android.databinding.ObservableField<java.lang.String> modelPhoneViewError;
                    if (modelPhoneView != null) {
                        modelPhoneViewError = modelPhoneView.getError();
                    } else {
                        modelPhoneViewError = null;
                    }
                    updateRegistration(4, modelPhoneViewError);
                    if (modelPhoneViewError != null) {
                        modelPhoneViewErrorGet = modelPhoneViewError.get();
                    } else {
                        modelPhoneViewErrorGet = null;
                    }
                } else {
                    modelPhoneViewErrorGet = null;
                }
                if ((dirtyFlags & 0x401500L) != 0) {
                    // read model.phoneView.hasError
                    android.databinding.ObservableBoolean modelPhoneViewHasError;
                    if (modelPhoneView != null) {
                        modelPhoneViewHasError = modelPhoneView.hasError();
                    } else {
                        modelPhoneViewHasError = null;
                    }
                    updateRegistration(12, modelPhoneViewHasError);
                    if (modelPhoneViewHasError != null ? !modelPhoneViewHasError.get() : true) {
                        phoneErrorVisible = true;
                    } else {
                        phoneErrorVisible = false;
                    }
                } else {
                    phoneErrorVisible = false;
                }
                if ((dirtyFlags & 0x420500L) != 0) {
                    // read model.phoneView.text
                    android.databinding.ObservableField<java.lang.String> modelPhoneViewText;
                    if (modelPhoneView != null) {
                        modelPhoneViewText = modelPhoneView.getText();
                    } else {
                        modelPhoneViewText = null;
                    }
                    updateRegistration(17, modelPhoneViewText);
                    if (modelPhoneViewText != null) {
                        modelPhoneViewTextGet = modelPhoneViewText.get();
                    } else {
                        modelPhoneViewTextGet = null;
                    }
                } else {
                    modelPhoneViewTextGet = null;
                }
            } else {
                modelPhoneViewTextGet = null;
                modelPhoneViewErrorGet = null;
                phoneErrorVisible = false;
            }
            // 0x400600 is full refresh, model and isContinueButtonEnabled 0x200; a missing
            // observable leaves the button disabled.
            if ((dirtyFlags & 0x400600L) != 0) {
                // read model.isContinueButtonEnabled
                android.databinding.ObservableBoolean modelIsContinueButtonEnabled;
                if (model != null) {
                    modelIsContinueButtonEnabled = model.isContinueButtonEnabled();
                } else {
                    modelIsContinueButtonEnabled = null;
                }
                updateRegistration(9, modelIsContinueButtonEnabled);
                if (modelIsContinueButtonEnabled != null) {
                    modelIsContinueButtonEnabledGet = modelIsContinueButtonEnabled.get();
                } else {
                    modelIsContinueButtonEnabledGet = false;
                }
            } else {
                modelIsContinueButtonEnabledGet = false;
            }
            // 0x454420 combines full refresh, model, passwordView 0x40000, error 0x20, text 0x4000
            // and hasError 0x10000.
            if ((dirtyFlags & 0x454420L) != 0) {
                // read model.passwordView
                com.talnemex.v3.view.TextInputView modelPasswordView;
                if (model != null) {
                    modelPasswordView = model.getPasswordView();
                } else {
                    modelPasswordView = null;
                }
                updateRegistration(18, modelPasswordView);
                if ((dirtyFlags & 0x440420L) != 0) {
                    // read model.passwordView.error
                    android.databinding.ObservableField<java.lang.String> modelPasswordViewError;
                    if (modelPasswordView != null) {
                        modelPasswordViewError = modelPasswordView.getError();
                    } else {
                        modelPasswordViewError = null;
                    }
                    updateRegistration(5, modelPasswordViewError);
                    if (modelPasswordViewError != null) {
                        modelPasswordViewErrorGet = modelPasswordViewError.get();
                    } else {
                        modelPasswordViewErrorGet = null;
                    }
                } else {
                    modelPasswordViewErrorGet = null;
                }
                if ((dirtyFlags & 0x444400L) != 0) {
                    // read model.passwordView.text
                    android.databinding.ObservableField<java.lang.String> modelPasswordViewText;
                    if (modelPasswordView != null) {
                        modelPasswordViewText = modelPasswordView.getText();
                    } else {
                        modelPasswordViewText = null;
                    }
                    updateRegistration(14, modelPasswordViewText);
                    if (modelPasswordViewText != null) {
                        modelPasswordViewTextGet = modelPasswordViewText.get();
                    } else {
                        modelPasswordViewTextGet = null;
                    }
                } else {
                    modelPasswordViewTextGet = null;
                }
                if ((dirtyFlags & 0x450400L) != 0) {
                    // read model.passwordView.hasError
                    android.databinding.ObservableBoolean modelPasswordViewHasError;
                    if (modelPasswordView != null) {
                        modelPasswordViewHasError = modelPasswordView.hasError();
                    } else {
                        modelPasswordViewHasError = null;
                    }
                    updateRegistration(16, modelPasswordViewHasError);
                    if (modelPasswordViewHasError != null ? !modelPasswordViewHasError.get() : true) {
                        passwordErrorVisible = true;
                    } else {
                        passwordErrorVisible = false;
                    }
                } else {
                    passwordErrorVisible = false;
                }
            } else {
                modelPasswordViewTextGet = null;
                modelPasswordViewErrorGet = null;
                passwordErrorVisible = false;
            }
            // modelFixlineRegistrationLabel is declared outside this block so the 0x5000000 step
            // can fall back to it when the model is null.
            if ((dirtyFlags & 0x480400L) != 0) {
                // read model.fixlineRegistrationLabel
                if (model != null) {
                    modelFixlineRegistrationLabel = model.getFixlineRegistrationLabel();
                } else {
                    modelFixlineRegistrationLabel = null;
                }
                updateRegistration(19, modelFixlineRegistrationLabel);
                if (modelFixlineRegistrationLabel != null) {
                    modelFixlineRegistrationLabelGet = modelFixlineRegistrationLabel.get();
                } else {
                    modelFixlineRegistrationLabelGet = null;
                }
            } else {
                modelFixlineRegistrationLabelGet = null;
                modelFixlineRegistrationLabel = null;
            }
            // 0x70ac00 combines full refresh, model, emailView 0x200000, error 0x100000, text
            // 0x8000, hasError 0x2000 and visible 0x800.
            if ((dirtyFlags & 0x70ac00L) != 0) {
                // read model.emailView
                com.talnemex.v3.view.TextInputView modelEmailView;
                if (model != null) {
                    modelEmailView = model.getEmailView();
                } else {
                    modelEmailView = null;
                }
                updateRegistration(21, modelEmailView);
                if ((dirtyFlags & 0x600c00L) != 0) {
                    // read model.emailView.visible
                    android.databinding.ObservableBoolean modelEmailViewVisible;
                    if (modelEmailView != null) {
                        modelEmailViewVisible = modelEmailView.isVisible();
                    } else {
                        modelEmailViewVisible = null;
                    }
                    updateRegistration(11, modelEmailViewVisible);
                    // A missing visible observable defaults to false, so the email layout's
                    // visibility is set from false.
                    if (modelEmailViewVisible != null) {
                        modelEmailViewVisibleGet = modelEmailViewVisible.get();
                    } else {
                        modelEmailViewVisibleGet = false;
                    }
                } else {
                    modelEmailViewVisibleGet = false;
                }
                if ((dirtyFlags & 0x602400L) != 0) {
                    // read model.emailView.hasError
                    android.databinding.ObservableBoolean modelEmailViewHasError;
                    if (modelEmailView != null) {
                        modelEmailViewHasError = modelEmailView.hasError();
                    } else {
                        modelEmailViewHasError = null;
                    }
                    updateRegistration(13, modelEmailViewHasError);
                    if (modelEmailViewHasError != null ? !modelEmailViewHasError.get() : true) {
                        emailErrorVisible = true;
                    } else {
                        emailErrorVisible = false;
                    }
                } else {
                    emailErrorVisible = false;
                }
                if ((dirtyFlags & 0x608400L) != 0) {
                    // read model.emailView.text
                    android.databinding.ObservableField<java.lang.String> modelEmailViewText;
                    if (modelEmailView != null) {
                        modelEmailViewText = modelEmailView.getText();
                    } else {
                        modelEmailViewText = null;
                    }
                    updateRegistration(15, modelEmailViewText);
                    if (modelEmailViewText != null) {
                        modelEmailViewTextGet = modelEmailViewText.get();
                    } else {
                        modelEmailViewTextGet = null;
                    }
                } else {
                    modelEmailViewTextGet = null;
                }
                if ((dirtyFlags & 0x700400L) != 0) {
                    // read model.emailView.error
                    android.databinding.ObservableField<java.lang.String> modelEmailViewError;
                    if (modelEmailView != null) {
                        modelEmailViewError = modelEmailView.getError();
                    } else {
                        modelEmailViewError = null;
                    }
                    updateRegistration(20, modelEmailViewError);
                    if (modelEmailViewError != null) {
                        modelEmailViewErrorGet = modelEmailViewError.get();
                    } else {
                        modelEmailViewErrorGet = null;
                    }
                } else {
                    modelEmailViewErrorGet = null;
                }
            } else {
                modelEmailViewTextGet = null;
                modelEmailViewErrorGet = null;
                emailErrorVisible = false;
                modelEmailViewVisibleGet = false;
            }
        } else {
            // No slot or full-refresh bit is dirty, so every local takes its default; no view
            // setter below fires, because each of their masks lies within 0x7fffff or within the
            // EULA-mode mask.
            modelEmailViewTextGet = null;
            modelEmailViewErrorGet = null;
            modelNameViewErrorGet = null;
            modelEulaLinksLabelGet = null;
            modelPhoneViewErrorGet = null;
            modelNameViewTextGet = null;
            modelFixlineRegistrationLabelGet = null;
            modelFixlineRegistrationLabel = null;
            modelPasswordViewTextGet = null;
            modelPasswordViewErrorGet = null;
            modelPhoneViewTextGet = null;
            emailErrorVisible = false;
            modelEmailViewVisibleGet = false;
            modelIsContinueButtonEnabledGet = false;
            modelIsEulaAcceptanceModeGet = false;
            notEulaAcceptanceMode = false;
            nameErrorVisible = false;
            passwordErrorVisible = false;
            phoneErrorVisible = false;
        }
        boolean fixlineLabelNotEmpty;
        boolean fixlineLabelEmpty;
        // Runs only when the branch outside EULA mode added 0x1000000 and 0x4000000. It fetches
        // fixlineRegistrationLabel again, falls back to the field and value already read when the
        // model is null, registers slot 19 and tests the text with TextUtils.isEmpty, which is
        // true for null or zero length.
        if ((dirtyFlags & 0x5000000L) != 0) {
            // read model.fixlineRegistrationLabel
            android.databinding.ObservableField<android.text.Spanned> fixlineLabelField = model != null ? model.getFixlineRegistrationLabel()
                    : modelFixlineRegistrationLabel;
            updateRegistration(19, fixlineLabelField);
            modelFixlineRegistrationLabelGet = fixlineLabelField != null ? fixlineLabelField.get() : modelFixlineRegistrationLabelGet;
            fixlineLabelEmpty = android.text.TextUtils.isEmpty(modelFixlineRegistrationLabelGet);
            // Always true here, since both bits are added together, so fixlineLabelNotEmpty is
            // simply the opposite of fixlineLabelEmpty.
            if ((dirtyFlags & 0x4000000L) != 0) {
                fixlineLabelNotEmpty = !fixlineLabelEmpty;
            } else {
                fixlineLabelNotEmpty = false;
            }
        } else {
            fixlineLabelEmpty = false;
            fixlineLabelNotEmpty = false;
        }
        // Recomputes the EULA mask from dirtyFlags; the bits added earlier lie outside 0x480408,
        // so the value matches the one tested above.
        long eulaModeDirtyFlags = dirtyFlags & 0x480408L;
        boolean fixlineLabelVisible;
        // Outside EULA mode with an empty label, fixlineLabelEmpty is true and fixlineLabelVisible
        // false, so mboundView15 is shown and mboundView16 hidden; with text in the label the two
        // swap. In EULA mode both end up false, so both are hidden.
        if (eulaModeDirtyFlags != 0) {
            if (!notEulaAcceptanceMode) {
                fixlineLabelEmpty = false;
            }
            fixlineLabelVisible = !notEulaAcceptanceMode ? false : fixlineLabelNotEmpty;
        } else {
            fixlineLabelVisible = false;
            fixlineLabelEmpty = false;
        }
        // One-time setup, run only on a full refresh from invalidateAll and never on a model swap.
        if ((dirtyFlags & 0x400000L) != 0) {
            // Each input gets two registrations: its lost-focus callback through
            // EditTextBindingAdapter.setTextWatcher, and its inverse listener through
            // TextViewBindingAdapter.setTextWatcher with the before, on and after hooks left null.
            com.talnemex.utils.binding.EditTextBindingAdapter.setTextWatcher(this.email, mCallback11);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.email, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailandroidTextAttrChanged);
            // LinkMovementMethod lets taps on links inside the EULA and fixline labels be handled.
            com.talnemex.utils.ModelUtils.setMovementMethod(this.mboundView14, android.text.method.LinkMovementMethod.getInstance());
            com.talnemex.utils.ModelUtils.setMovementMethod(this.mboundView16, android.text.method.LinkMovementMethod.getInstance());
            // Both buttons get the same right-side arrow drawable through
            // ModelUtils.setDrawableRightWithTextColor.
            com.talnemex.utils.ModelUtils.setDrawableRightWithTextColor(this.mboundView17, getDrawableFromResource(this.mboundView17, com.talnemex.smartphone.R.drawable.right_bracket_arrow));
            this.mboundView17.setOnClickListener(mCallback12);
            com.talnemex.utils.ModelUtils.setDrawableRightWithTextColor(this.mboundView18, getDrawableFromResource(this.mboundView18, com.talnemex.smartphone.R.drawable.right_bracket_arrow));
            this.mboundView18.setOnClickListener(mCallback13);
            com.talnemex.utils.binding.EditTextBindingAdapter.setTextWatcher(this.name, mCallback7);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.name, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameandroidTextAttrChanged);
            // Builds the hint from the password minimum-length integer resource, which both picks
            // the plural form of the symbols string and fills its placeholder; the result fills
            // the placeholder of password_with_n_symbols.
            this.password.setHint(this.password.getResources().getString(com.talnemex.smartphone.R.string.password_with_n_symbols,
                    this.password.getResources().getQuantityString(com.talnemex.kanape.R.plurals.symbols,
                            this.password.getResources().getInteger(com.talnemex.kanape.R.integer.password_min_length),
                            this.password.getResources().getInteger(com.talnemex.kanape.R.integer.password_min_length))));
            // The password field's IME action triggers mCallback9, source 3, which calls
            // onContinueClick just like the continue button.
            com.talnemex.utils.ModelUtils.setImeAction(this.password, mCallback9);
            com.talnemex.utils.binding.EditTextBindingAdapter.setTextWatcher(this.password, mCallback10);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.password, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordandroidTextAttrChanged);
            com.talnemex.utils.binding.EditTextBindingAdapter.setTextWatcher(this.phone, mCallback8);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phone, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneandroidTextAttrChanged);
        }
        // The email text is rewritten when the email text, emailView, model or full-refresh bit
        // changed; edits written back by emailandroidTextAttrChanged return here through 0x8000.
        if ((dirtyFlags & 0x608400L) != 0) {
            com.talnemex.utils.binding.EditTextBindingAdapter.setText(this.email, modelEmailViewTextGet);
        }
        if ((dirtyFlags & 0x602400L) != 0) {
            com.talnemex.utils.ModelUtils.setVisibility(this.emailError, emailErrorVisible);
        }
        // Mode toggle: in EULA mode mboundView14 and mboundView18 are shown and mboundView1 and
        // mboundView17 hidden; outside it the pairs swap.
        if ((dirtyFlags & 0x400408L) != 0) {
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView1, notEulaAcceptanceMode);
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView14, modelIsEulaAcceptanceModeGet);
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView17, notEulaAcceptanceMode);
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView18, modelIsEulaAcceptanceModeGet);
        }
        if ((dirtyFlags & 0x700400L) != 0) {
            // A null error, from a missing emailView or error field, is passed to
            // TextInputLayout.setError, which clears any shown error.
            this.mboundView11.setError(modelEmailViewErrorGet);
        }
        if ((dirtyFlags & 0x600c00L) != 0) {
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView11, modelEmailViewVisibleGet);
        }
        if ((dirtyFlags & 0x400440L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView14, modelEulaLinksLabelGet);
        }
        // Uses the same EULA mask as the branch above, so the two fixline visibilities change
        // together.
        if (eulaModeDirtyFlags != 0) {
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView15, fixlineLabelEmpty);
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView16, fixlineLabelVisible);
        }
        if ((dirtyFlags & 0x480400L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView16, modelFixlineRegistrationLabelGet);
        }
        if ((dirtyFlags & 0x400600L) != 0) {
            // The continue button also fires onContinueClick through mCallback12 when enabled;
            // this only sets its enabled state.
            this.mboundView17.setEnabled(modelIsContinueButtonEnabledGet);
        }
        if ((dirtyFlags & 0x400405L) != 0) {
            // A null error here, from a missing nameView or error field, clears the name layout's
            // error.
            this.mboundView2.setError(modelNameViewErrorGet);
        }
        if ((dirtyFlags & 0x400510L) != 0) {
            this.mboundView5.setError(modelPhoneViewErrorGet);
        }
        if ((dirtyFlags & 0x400481L) != 0) {
            // Null text from a missing nameView or text field is passed straight to
            // EditTextBindingAdapter.setText.
            com.talnemex.utils.binding.EditTextBindingAdapter.setText(this.name, modelNameViewTextGet);
        }
        if ((dirtyFlags & 0x400403L) != 0) {
            com.talnemex.utils.ModelUtils.setVisibility(this.nameError, nameErrorVisible);
        }
        if ((dirtyFlags & 0x444400L) != 0) {
            com.talnemex.utils.binding.EditTextBindingAdapter.setText(this.password, modelPasswordViewTextGet);
        }
        if ((dirtyFlags & 0x450400L) != 0) {
            com.talnemex.utils.ModelUtils.setVisibility(this.passwordError, passwordErrorVisible);
        }
        if ((dirtyFlags & 0x440420L) != 0) {
            // The password error goes on the public passwordLayout, while the name and phone
            // errors go on private layouts.
            this.passwordLayout.setError(modelPasswordViewErrorGet);
        }
        if ((dirtyFlags & 0x420500L) != 0) {
            com.talnemex.utils.binding.EditTextBindingAdapter.setText(this.phone, modelPhoneViewTextGet);
        }
        if ((dirtyFlags & 0x401500L) != 0) {
            com.talnemex.utils.ModelUtils.setVisibility(this.phoneError, phoneErrorVisible);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Dispatches clicks by the source id given to each wrapper; an unknown id does nothing.
        // Each case reads mModel into a local once and does nothing when it is null.
        switch(sourceId) {
            // Source 3 is the password field's IME action, sharing onContinueClick with source 6.
            case 3: {
                // localize variables for thread safety
                // model
                com.talnemex.v3.view.SignUpView model = mModel;
                if (model != null) {
                    model.onContinueClick();
                }
                break;
            }
            // Source 6 is the continue button, mboundView17.
            case 6: {
                // localize variables for thread safety
                // model
                com.talnemex.v3.view.SignUpView model = mModel;
                if (model != null) {
                    model.onContinueClick();
                }
                break;
            }
            // Source 7 is the accept button, mboundView18, shown only in EULA mode.
            case 7: {
                // localize variables for thread safety
                // model
                com.talnemex.v3.view.SignUpView model = mModel;
                if (model != null) {
                    model.onAcceptEula();
                }
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackOnLostFocus(int sourceId) {
        // Dispatches focus loss by source id to the matching TextInputView's onLostFocus; a null
        // model or a missing input view drops the event.
        switch(sourceId) {
            // Source 1 is the name field.
            case 1: {
                // localize variables for thread safety
                // model
                com.talnemex.v3.view.SignUpView model = mModel;
                if (model != null) {
                    com.talnemex.v3.view.TextInputView nameView = model.getNameView();
                    if (nameView != null) {
                        nameView.onLostFocus();
                    }
                }
                break;
            }
            // Source 2 is the phone field.
            case 2: {
                // localize variables for thread safety
                // model
                com.talnemex.v3.view.SignUpView model = mModel;
                if (model != null) {
                    com.talnemex.v3.view.TextInputView phoneView = model.getPhoneView();
                    if (phoneView != null) {
                        phoneView.onLostFocus();
                    }
                }
                break;
            }
            // Source 4 is the password field.
            case 4: {
                // localize variables for thread safety
                // model
                com.talnemex.v3.view.SignUpView model = mModel;
                if (model != null) {
                    com.talnemex.v3.view.TextInputView passwordView = model.getPasswordView();
                    if (passwordView != null) {
                        passwordView.onLostFocus();
                    }
                }
                break;
            }
            // Source 5 is the email field.
            case 5: {
                // localize variables for thread safety
                // model
                com.talnemex.v3.view.SignUpView model = mModel;
                if (model != null) {
                    com.talnemex.v3.view.TextInputView emailView = model.getEmailView();
                    if (emailView != null) {
                        emailView.onLostFocus();
                    }
                }
                break;
            }
        }
    }
    /**
     * Same as the four-argument overload, using the default DataBindingComponent.
     */
    @NonNull
    public static ActivitySignUpV3Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates the layout, into root if attachToRoot is true, and returns the
     * binding it creates for that layout.
     */
    @NonNull
    public static ActivitySignUpV3Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivitySignUpV3Binding>inflate(inflater, com.talnemex.kanape.R.layout.activity_sign_up_v3, root, attachToRoot, bindingComponent);
    }
    /**
     * Uses the default DataBindingComponent and no parent view.
     */
    @NonNull
    public static ActivitySignUpV3Binding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, then binds the new root; the caller must add
     * the view to a hierarchy.
     */
    @NonNull
    public static ActivitySignUpV3Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.talnemex.kanape.R.layout.activity_sign_up_v3, null, false), bindingComponent);
    }
    /**
     * Binds an already inflated root view using the default DataBindingComponent.
     */
    @NonNull
    public static ActivitySignUpV3Binding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySignUpV3Binding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root of this layout carries the tag layout/activity_sign_up_v3_0; any other view, or
        // one with no tag, is rejected with a RuntimeException before construction.
        if (!"layout/activity_sign_up_v3_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySignUpV3Binding(bindingComponent, view);
    }
}
