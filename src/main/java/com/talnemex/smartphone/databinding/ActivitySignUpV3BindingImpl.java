/*
 * Binds a sign-up screen layout to a SignUpView model. Name, phone, email and password text, error
 * strings, error flags, visibility and label values flow from the model's observable fields into
 * the views, and typed text flows back into those same fields. Each observable gets a local id (0
 * to 21) and a bit in mDirtyFlags; a change notification sets that bit, and executeBindings later
 * snapshots and clears the flags, re-reads only the model paths whose masks overlap and updates
 * only the views those paths feed. Bit 0x400000 marks a full refresh and is set by invalidateAll,
 * which the constructor calls, so the first pass also installs text watchers, click and IME
 * listeners, drawables and the password hint. Taps, the password IME action and focus loss on the
 * four inputs arrive through _internalCallbackOnClick and _internalCallbackOnLostFocus with small
 * source ids and go to the current model, doing nothing while no model is set.
 */
package com.talnemex.smartphone.databinding;

import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.talnemex.smartphone.BR;
import com.talnemex.smartphone.R;
import com.talnemex.utils.ModelUtils;
import com.talnemex.utils.binding.EditTextBindingAdapter;
import com.talnemex.v3.view.TextInputView;

/**
 * Implements both callback listener interfaces so that the seven mCallback objects built in the
 * constructor can route events back here by source id: click ids 3, 6 and 7, and lost-focus ids 1,
 * 2, 4 and 5.
 */
public class ActivitySignUpV3BindingImpl extends ActivitySignUpV3Binding implements com.talnemex.smartphone.generated.callback.OnClickListener.Listener, com.talnemex.smartphone.generated.callback.OnLostFocus.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts are bound here, so mapBindings receives null for them.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views that have an id but no binding expression are found by id instead of by tag; the
        // toolbar is mapped to slot 19 of the bindings array, which the constructor casts and
        // passes to the superclass.
        sViewsWithIds.put(R.id.toolbar, 19);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Views without their own field in the superclass are held under their slot in the bindings
     * array. mboundView1 is shown or hidden by EULA acceptance mode, 11, 2 and 5 are the input
     * layouts that receive the email, name and phone error strings, 14 to 16 are label views, and
     * 17 and 18 are buttons whose clicks call onContinueClick and onAcceptEula.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout mboundView11;
    @NonNull
    private final android.widget.TextView mboundView14;
    @NonNull
    private final android.widget.TextView mboundView15;
    @NonNull
    private final android.widget.TextView mboundView16;
    @NonNull
    private final android.widget.Button mboundView17;
    @NonNull
    private final android.widget.Button mboundView18;
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout mboundView2;
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout mboundView5;
    /**
     * Listeners built once in the constructor and reused on every full refresh; each carries a
     * source id, and the number in the field name is not that id (mCallback6 carries 3, mCallback9
     * carries 6, mCallback10 carries 7).
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    /**
     * Lost-focus callbacks: mCallback4 (id 1) is attached to name, mCallback5 (id 2) to phone,
     * mCallback7 (id 4) to password and mCallback8 (id 5) to email during the full-refresh pass.
     */
    @Nullable
    private final com.talnemex.utils.binding.EditTextBindingAdapter.OnLostFocus mCallback5;
    @Nullable
    private final com.talnemex.utils.binding.EditTextBindingAdapter.OnLostFocus mCallback8;
    @Nullable
    private final com.talnemex.utils.binding.EditTextBindingAdapter.OnLostFocus mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final com.talnemex.utils.binding.EditTextBindingAdapter.OnLostFocus mCallback7;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener emailandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the email EditText's text changes, because executeBindings installs it through
        // TextViewBindingAdapter.setTextWatcher, and writes the current text into
        // model.emailView.text, the reverse of the read that fills email from that field.
        @Override
        public void onChange() {
            // Inverse of model.emailView.text.get()
            //         is model.emailView.text.set((java.lang.String) callbackArg_0)
            java.lang.String textString = com.talnemex.utils.binding.EditTextBindingAdapter.getTextString(email);
            // localize variables for thread safety
            // model
            com.talnemex.v3.view.SignUpView model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.emailView
            com.talnemex.v3.view.TextInputView modelEmailView = null;
            // model.emailView != null
            boolean modelEmailViewJavaLangObjectNull = false;
            // model.emailView.text
            androidx.databinding.ObservableField<java.lang.String> modelEmailViewText = null;
            // model.emailView.text != null
            boolean modelEmailViewTextJavaLangObjectNull = false;



            // mModel was copied into a local so that a concurrent setModel cannot swap it between
            // the null check and the use. Each link of model.emailView.text is checked, and the
            // typed value is dropped without error if any link is null, for example before
            // setModel has been called.
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelEmailView = model.getEmailView();

                modelEmailViewJavaLangObjectNull = (modelEmailView) != (null);
                if (modelEmailViewJavaLangObjectNull) {


                    modelEmailViewText = modelEmailView.getText();

                    modelEmailViewTextJavaLangObjectNull = (modelEmailViewText) != (null);
                    if (modelEmailViewTextJavaLangObjectNull) {




                        // ObservableField.set notifies only when the value differs from the stored
                        // one; the notification reaches onChangeModelEmailViewText (local id 9),
                        // sets bit 0x200 and schedules a pass that reads the text back and hands
                        // it to EditTextBindingAdapter.setText for email.
                        modelEmailViewText.set(((java.lang.String) (textString)));
                    }
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener nameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same path as the email listener, for name: the typed text goes into model.nameView.text,
        // registered as local id 17 with bit 0x20000.
        @Override
        public void onChange() {
            // Inverse of model.nameView.text.get()
            //         is model.nameView.text.set((java.lang.String) callbackArg_0)
            java.lang.String textString = com.talnemex.utils.binding.EditTextBindingAdapter.getTextString(name);
            // localize variables for thread safety
            // model.nameView.text
            androidx.databinding.ObservableField<java.lang.String> modelNameViewText = null;
            // model.nameView
            com.talnemex.v3.view.TextInputView modelNameView = null;
            // model.nameView.text != null
            boolean modelNameViewTextJavaLangObjectNull = false;
            // model
            com.talnemex.v3.view.SignUpView model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.nameView != null
            boolean modelNameViewJavaLangObjectNull = false;



            // A null model, nameView or text field ends the write here; nothing is queued to be
            // applied once the model appears.
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelNameView = model.getNameView();

                modelNameViewJavaLangObjectNull = (modelNameView) != (null);
                if (modelNameViewJavaLangObjectNull) {


                    modelNameViewText = modelNameView.getText();

                    modelNameViewTextJavaLangObjectNull = (modelNameViewText) != (null);
                    if (modelNameViewTextJavaLangObjectNull) {




                        modelNameViewText.set(((java.lang.String) (textString)));
                    }
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener passwordandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Password counterpart: typed text flows into model.passwordView.text, local id 8, bit
        // 0x100.
        @Override
        public void onChange() {
            // Inverse of model.passwordView.text.get()
            //         is model.passwordView.text.set((java.lang.String) callbackArg_0)
            java.lang.String textString = com.talnemex.utils.binding.EditTextBindingAdapter.getTextString(password);
            // localize variables for thread safety
            // model.passwordView
            com.talnemex.v3.view.TextInputView modelPasswordView = null;
            // model
            com.talnemex.v3.view.SignUpView model = mModel;
            // model.passwordView.text
            androidx.databinding.ObservableField<java.lang.String> modelPasswordViewText = null;
            // model.passwordView.text != null
            boolean modelPasswordViewTextJavaLangObjectNull = false;
            // model.passwordView != null
            boolean modelPasswordViewJavaLangObjectNull = false;
            // model != null
            boolean modelJavaLangObjectNull = false;



            // As with the other inputs, a missing link anywhere in model.passwordView.text drops
            // the value silently.
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelPasswordView = model.getPasswordView();

                modelPasswordViewJavaLangObjectNull = (modelPasswordView) != (null);
                if (modelPasswordViewJavaLangObjectNull) {


                    modelPasswordViewText = modelPasswordView.getText();

                    modelPasswordViewTextJavaLangObjectNull = (modelPasswordViewText) != (null);
                    if (modelPasswordViewTextJavaLangObjectNull) {




                        modelPasswordViewText.set(((java.lang.String) (textString)));
                    }
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener phoneandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Phone counterpart: typed text flows into model.phoneView.text, local id 12, bit 0x1000.
        @Override
        public void onChange() {
            // Inverse of model.phoneView.text.get()
            //         is model.phoneView.text.set((java.lang.String) callbackArg_0)
            java.lang.String textString = com.talnemex.utils.binding.EditTextBindingAdapter.getTextString(phone);
            // localize variables for thread safety
            // model
            com.talnemex.v3.view.SignUpView model = mModel;
            // model.phoneView!= null
            boolean modelPhoneViewJavaLangObjectNull = false;
            // model.phoneView
            com.talnemex.v3.view.TextInputView modelPhoneView = null;
            // model.phoneView.text != null
            boolean modelPhoneViewTextJavaLangObjectNull = false;
            // model.phoneView.text
            androidx.databinding.ObservableField<java.lang.String> modelPhoneViewText = null;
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




                        // Worked example: typing a digit into phone stores the new string here,
                        // marks 0x1000, and the next pass enters the phoneView block through mask
                        // 0x441809 and its text step through 0x441001 before calling
                        // EditTextBindingAdapter.setText on phone.
                        modelPhoneViewText.set(((java.lang.String) (textString)));
                    }
                }
            }
        }
    };

    /**
     * Bits 0 to 21 match local ids 0 to 21 of onFieldChange, bit 22 (0x400000) means full refresh,
     * and bits 23 to 26 are only ever set in the local copy inside executeBindings to record the
     * EULA branch. Starting at -1 (all bits) makes hasPendingBindings true even before the
     * constructor's invalidateAll narrows the value to 0x400000. After construction every read and
     * write is done under synchronized(this).
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks root and fills a 20-slot array (slots 0 to 19), locating tagged views and,
     * through sViewsWithIds, the toolbar by id.
     */
    public ActivitySignUpV3BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    /**
     * The 22 passed to the superclass is the number of local observable ids, matching
     * onFieldChange cases 0 to 21; the ten cast slots become inherited fields such as email, name,
     * passwordLayout and toolbar.
     */
    private ActivitySignUpV3BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 22
            , (android.widget.EditText) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.EditText) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (android.widget.EditText) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[19]
            );
        // Each bound view's tag is cleared once mapBindings has located it; setRootTag then stores
        // this binding on root so it can be looked up from that view.
        this.email.setTag(null);
        this.emailError.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (com.google.android.material.textfield.TextInputLayout) bindings[11];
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
        this.mboundView2 = (com.google.android.material.textfield.TextInputLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (com.google.android.material.textfield.TextInputLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.name.setTag(null);
        this.nameError.setTag(null);
        this.password.setTag(null);
        this.passwordError.setTag(null);
        this.passwordLayout.setTag(null);
        this.phone.setTag(null);
        this.phoneError.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new com.talnemex.smartphone.generated.callback.OnClickListener(this, 3);
        // The integer is the source id later switched on in _internalCallbackOnClick or
        // _internalCallbackOnLostFocus; an id with no matching case there leaves its event
        // unhandled.
        mCallback9 = new com.talnemex.smartphone.generated.callback.OnClickListener(this, 6);
        mCallback5 = new com.talnemex.smartphone.generated.callback.OnLostFocus(this, 2);
        mCallback8 = new com.talnemex.smartphone.generated.callback.OnLostFocus(this, 5);
        mCallback4 = new com.talnemex.smartphone.generated.callback.OnLostFocus(this, 1);
        mCallback10 = new com.talnemex.smartphone.generated.callback.OnClickListener(this, 7);
        mCallback7 = new com.talnemex.smartphone.generated.callback.OnLostFocus(this, 4);
        // Requests the first pass as a full refresh, which is the only condition under which
        // listeners, drawables and the password hint are applied.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x400000 instead of ORing it in; because every read mask in
     * executeBindings includes that bit, this single bit recomputes every view and also re-runs
     * the listener wiring block.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400000L;
        }
        // Asks the base class to schedule executeBindings rather than running the bindings inline
        // here.
        requestRebind();
    }

    /**
     * True while any bit is set; the lock makes the read agree with writers such as the onChange
     * handlers that may run on other threads.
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
     * Only BR.model is accepted; any other id returns false and leaves state untouched, and a
     * BR.model value of another type fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((com.talnemex.v3.view.SignUpView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Registers local id 0 on the new model, replacing the listener on the old one, stores it,
     * sets bit 0x1 and requests a pass. Since 0x1 is in every read mask, a new model refreshes
     * every view; with null, texts and error strings become null, flags become false, and the
     * values passed for error visibility become true.
     */
    @Override
    public void setModel(@Nullable com.talnemex.v3.view.SignUpView Model) {
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    /**
     * Called with the local id under which an observable was registered and dispatches to the
     * handler that sets that id's bit; the returned boolean tells the base class whether a rebind
     * is needed, and an id outside 0 to 21 returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.talnemex.v3.view.SignUpView) object, fieldId);
            case 1 :
                return onChangeModelNameView((com.talnemex.v3.view.TextInputView) object, fieldId);
            case 2 :
                return onChangeModelEmailViewVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeModelPhoneViewHasError((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeModelEmailViewHasError((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeModelNameViewHasError((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeModelNameViewError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeModelIsEulaAcceptanceMode((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeModelPasswordViewText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeModelEmailViewText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeModelPasswordViewHasError((androidx.databinding.ObservableBoolean) object, fieldId);
            case 11 :
                return onChangeModelPhoneViewError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeModelPhoneViewText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeModelPasswordViewError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 14 :
                return onChangeModelPasswordView((com.talnemex.v3.view.TextInputView) object, fieldId);
            case 15 :
                return onChangeModelFixlineRegistrationLabel((androidx.databinding.ObservableField<android.text.Spanned>) object, fieldId);
            case 16 :
                return onChangeModelEulaLinksLabel((androidx.databinding.ObservableField<android.text.Spanned>) object, fieldId);
            case 17 :
                return onChangeModelNameViewText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 18 :
                return onChangeModelPhoneView((com.talnemex.v3.view.TextInputView) object, fieldId);
            case 19 :
                return onChangeModelIsContinueButtonEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 20 :
                return onChangeModelEmailViewError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 21 :
                return onChangeModelEmailView((com.talnemex.v3.view.TextInputView) object, fieldId);
        }
        return false;
    }
    /**
     * Every handler has this shape: only a BR._all notification, which ObservableField and
     * ObservableBoolean send from set, sets the bit and returns true. A notification naming a
     * single property of the object returns false, so property-level notifications from SignUpView
     * or TextInputView do not trigger a pass here.
     */
    private boolean onChangeModel(com.talnemex.v3.view.SignUpView Model, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 means the nameView object itself was reported changed; the name group mask and all
     * three of its inner masks include it, so text, error and hasError are all re-read from the
     * current nameView.
     */
    private boolean onChangeModelNameView(com.talnemex.v3.view.TextInputView ModelNameView, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 feeds only the email layout visibility step, mask 0x600005.
     */
    private boolean onChangeModelEmailViewVisible(androidx.databinding.ObservableBoolean ModelEmailViewVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPhoneViewHasError(androidx.databinding.ObservableBoolean ModelPhoneViewHasError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelEmailViewHasError(androidx.databinding.ObservableBoolean ModelEmailViewHasError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelNameViewHasError(androidx.databinding.ObservableBoolean ModelNameViewHasError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 re-reads just the name error string, mask 0x400043, and reapplies it to
     * mboundView2.
     */
    private boolean onChangeModelNameViewError(androidx.databinding.ObservableField<java.lang.String> ModelNameViewError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 enters the EULA block (mask 0x408081) and the four-view visibility step (mask
     * 0x400081), so both the mode-dependent views and the fixline label visibility are recomputed.
     */
    private boolean onChangeModelIsEulaAcceptanceMode(androidx.databinding.ObservableBoolean ModelIsEulaAcceptanceMode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPasswordViewText(androidx.databinding.ObservableField<java.lang.String> ModelPasswordViewText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelEmailViewText(androidx.databinding.ObservableField<java.lang.String> ModelEmailViewText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPasswordViewHasError(androidx.databinding.ObservableBoolean ModelPasswordViewHasError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPhoneViewError(androidx.databinding.ObservableField<java.lang.String> ModelPhoneViewError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPhoneViewText(androidx.databinding.ObservableField<java.lang.String> ModelPhoneViewText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPasswordViewError(androidx.databinding.ObservableField<java.lang.String> ModelPasswordViewError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4000 is part of every password mask, so a replaced passwordView refreshes text, error
     * and hasError together.
     */
    private boolean onChangeModelPasswordView(com.talnemex.v3.view.TextInputView ModelPasswordView, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8000 re-reads the label text (mask 0x408001) and also enters the EULA block (mask
     * 0x408081), because whether mboundView15 or mboundView16 is shown depends on the label being
     * empty.
     */
    private boolean onChangeModelFixlineRegistrationLabel(androidx.databinding.ObservableField<android.text.Spanned> ModelFixlineRegistrationLabel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelEulaLinksLabel(androidx.databinding.ObservableField<android.text.Spanned> ModelEulaLinksLabel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelNameViewText(androidx.databinding.ObservableField<java.lang.String> ModelNameViewText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40000 is part of every phone mask, so a replaced phoneView refreshes all three of its
     * values.
     */
    private boolean onChangeModelPhoneView(com.talnemex.v3.view.TextInputView ModelPhoneView, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80000 re-reads only the enabled state of mboundView17.
     */
    private boolean onChangeModelIsContinueButtonEnabled(androidx.databinding.ObservableBoolean ModelIsContinueButtonEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelEmailViewError(androidx.databinding.ObservableField<java.lang.String> ModelEmailViewError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200000 is in all four email inner masks, including the visibility and error ones.
     */
    private boolean onChangeModelEmailView(com.talnemex.v3.view.TextInputView ModelEmailView, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Snapshot-and-clear under the lock: changes arriving while this pass runs set fresh bits in
     * mDirtyFlags and get their own pass instead of being lost when the flags are reset.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // All reads go through this local copy of mModel. The locals below keep their defaults
        // (null or false) when a link in a path is null; when a read block is skipped, the view
        // step that would use the value is skipped too.
        com.talnemex.v3.view.SignUpView model = mModel;
        java.lang.String modelPasswordViewErrorGet = null;
        java.lang.String modelPasswordViewTextGet = null;
        boolean modelPasswordViewHasErrorGetIsFalse = false;
        boolean modelPhoneViewHasErrorGetIsFalse = false;
        java.lang.String modelPhoneViewTextGet = null;
        ObservableField<Spanned> modelFixlineRegistrationLabel = null;
        boolean modelNameViewHasErrorGetIsFalse = false;
        java.lang.String modelNameViewTextGet = null;
        java.lang.String modelPhoneViewErrorGet = null;
        java.lang.String modelNameViewErrorGet = null;
        boolean modelIsContinueButtonEnabledGet = false;
        Spanned modelFixlineRegistrationLabelGet = null;
        boolean modelEmailViewIsVisibleGet = false;
        Spanned modelEulaLinksLabelGet = null;
        java.lang.String modelEmailViewErrorGet = null;
        boolean modelEmailViewHasErrorGetIsFalse = false;
        java.lang.String modelEmailViewTextGet = null;
        boolean modelIsEulaAcceptanceModeGet = false;
        boolean modelIsEulaAcceptanceModeGetIsFalse = false;

        // 0x7fffff covers bits 0 to 22, every observed value plus the full-refresh bit; the EULA
        // branch bits used later are added inside this block.
        if ((dirtyFlags & 0x7fffffL) != 0) {

            // Name group, mask 0x420063: full refresh, nameView.text 0x20000, nameView.error 0x40,
            // nameView.hasError 0x20, nameView 0x2 and model 0x1. Each inner step uses a subset,
            // so a change to nameView.error alone re-reads only the error string.
            if ((dirtyFlags & 0x420063L) != 0) {
                TextInputView modelNameView = null;
                if (model != null) {
                    // read model.nameView
                    modelNameView = model.getNameView();
                }
                // updateRegistration moves local id 1's listener to the nameView now reachable
                // from the model, or drops it when that is null, so a later replacement of
                // nameView is noticed.
                updateRegistration(1, modelNameView);

                if ((dirtyFlags & 0x400023L) != 0) {
                    ObservableBoolean modelNameViewHasError = null;
                    if (modelNameView != null) {
                        // read model.nameView.hasError
                        modelNameViewHasError = modelNameView.hasError();
                    }
                    // The flag computed next is the negation of hasError, defaulting to true when
                    // there is no hasError field; for example hasError false gives true.
                    updateRegistration(5, modelNameViewHasError);

                    // read model.nameView.hasError != null ? !model.nameView.hasError.get() : true
                    modelNameViewHasErrorGetIsFalse = (modelNameViewHasError != null) ? (!modelNameViewHasError.get()) : (true);
                }
                // A null error string reaches mboundView2.setError as null, which on a
                // TextInputLayout clears any shown error.
                if ((dirtyFlags & 0x400043L) != 0) {
                    ObservableField<java.lang.String> modelNameViewError = null;
                    if (modelNameView != null) {
                        // read model.nameView.error
                        modelNameViewError = modelNameView.getError();
                    }
                    updateRegistration(6, modelNameViewError);

                    if (modelNameViewError != null) {
                        // read model.nameView.error.get()
                        modelNameViewErrorGet = modelNameViewError.get();
                    }
                }
                if ((dirtyFlags & 0x420003L) != 0) {
                    ObservableField<java.lang.String> modelNameViewText = null;
                    if (modelNameView != null) {
                        // read model.nameView.text
                        modelNameViewText = modelNameView.getText();
                    }
                    updateRegistration(17, modelNameViewText);

                    if (modelNameViewText != null) {
                        // read model.nameView.text.get()
                        modelNameViewTextGet = modelNameViewText.get();
                    }
                }
            }
            // The EULA block is entered on changes to model, eulaAcceptanceMode (0x80) or
            // fixlineRegistrationLabel (0x8000), because the fixline visibility computed below
            // depends on both.
            if ((dirtyFlags & 0x408081L) != 0) {
                ObservableBoolean modelIsEulaAcceptanceMode = null;
                if (model != null) {
                    // read model.eulaAcceptanceMode
                    modelIsEulaAcceptanceMode = model.isEulaAcceptanceMode();
                }
                updateRegistration(7, modelIsEulaAcceptanceMode);

                if (modelIsEulaAcceptanceMode != null) {
                    // read model.eulaAcceptanceMode.get()
                    modelIsEulaAcceptanceModeGet = modelIsEulaAcceptanceMode.get();
                }

                // read !model.eulaAcceptanceMode.get()
                modelIsEulaAcceptanceModeGetIsFalse = !modelIsEulaAcceptanceModeGet;
                // Records the branch in the local flags only. Outside EULA mode, bits 0x1000000
                // and 0x4000000 request the fixline emptiness and non-emptiness steps; inside it,
                // 0x800000 and 0x2000000 are set, and neither enters those steps, so both fixline
                // visibilities stay false.
                if (modelIsEulaAcceptanceModeGetIsFalse) {
                        dirtyFlags |= 0x1000000L;
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                        dirtyFlags |= 0x2000000L;
                }
            }
            // Password group, mask 0x406501: full refresh, passwordView 0x4000, error 0x2000,
            // hasError 0x400, text 0x100 and model 0x1.
            if ((dirtyFlags & 0x406501L) != 0) {
                TextInputView modelPasswordView = null;
                if (model != null) {
                    // read model.passwordView
                    modelPasswordView = model.getPasswordView();
                }
                updateRegistration(14, modelPasswordView);

                if ((dirtyFlags & 0x404101L) != 0) {
                    ObservableField<java.lang.String> modelPasswordViewText = null;
                    if (modelPasswordView != null) {
                        // read model.passwordView.text
                        modelPasswordViewText = modelPasswordView.getText();
                    }
                    updateRegistration(8, modelPasswordViewText);

                    if (modelPasswordViewText != null) {
                        // read model.passwordView.text.get()
                        modelPasswordViewTextGet = modelPasswordViewText.get();
                    }
                }
                if ((dirtyFlags & 0x404401L) != 0) {
                    ObservableBoolean modelPasswordViewHasError = null;
                    if (modelPasswordView != null) {
                        // read model.passwordView.hasError
                        modelPasswordViewHasError = modelPasswordView.hasError();
                    }
                    updateRegistration(10, modelPasswordViewHasError);

                    // read model.passwordView.hasError != null ? !model.passwordView.hasError.get() : true
                    modelPasswordViewHasErrorGetIsFalse = (modelPasswordViewHasError != null) ? (!modelPasswordViewHasError.get()) : (true);
                }
                if ((dirtyFlags & 0x406001L) != 0) {
                    ObservableField<java.lang.String> modelPasswordViewError = null;
                    if (modelPasswordView != null) {
                        // read model.passwordView.error
                        modelPasswordViewError = modelPasswordView.getError();
                    }
                    updateRegistration(13, modelPasswordViewError);

                    if (modelPasswordViewError != null) {
                        // read model.passwordView.error.get()
                        modelPasswordViewErrorGet = modelPasswordViewError.get();
                    }
                }
            }
            // The fixline label is read here for its text, which goes to mboundView16 in either
            // mode; a second read below, under the branch bits, tests whether it is empty.
            if ((dirtyFlags & 0x408001L) != 0) {
                if (model != null) {
                    // read model.fixlineRegistrationLabel
                    modelFixlineRegistrationLabel = model.getFixlineRegistrationLabel();
                }
                updateRegistration(15, modelFixlineRegistrationLabel);

                if (modelFixlineRegistrationLabel != null) {
                    // read model.fixlineRegistrationLabel.get()
                    modelFixlineRegistrationLabelGet = modelFixlineRegistrationLabel.get();
                }
            }
            // The EULA links label feeds the text of mboundView14, which is shown only in EULA
            // mode.
            if ((dirtyFlags & 0x410001L) != 0) {
                ObservableField<Spanned> modelEulaLinksLabel = null;
                if (model != null) {
                    // read model.eulaLinksLabel
                    modelEulaLinksLabel = model.getEulaLinksLabel();
                }
                updateRegistration(16, modelEulaLinksLabel);

                if (modelEulaLinksLabel != null) {
                    // read model.eulaLinksLabel.get()
                    modelEulaLinksLabelGet = modelEulaLinksLabel.get();
                }
            }
            // Phone group, mask 0x441809: full refresh, phoneView 0x40000, text 0x1000, error
            // 0x800, hasError 0x8 and model 0x1.
            if ((dirtyFlags & 0x441809L) != 0) {
                TextInputView modelPhoneView = null;
                if (model != null) {
                    // read model.phoneView
                    modelPhoneView = model.getPhoneView();
                }
                updateRegistration(18, modelPhoneView);

                if ((dirtyFlags & 0x440009L) != 0) {
                    ObservableBoolean modelPhoneViewHasError = null;
                    if (modelPhoneView != null) {
                        // read model.phoneView.hasError
                        modelPhoneViewHasError = modelPhoneView.hasError();
                    }
                    updateRegistration(3, modelPhoneViewHasError);

                    // read model.phoneView.hasError != null ? !model.phoneView.hasError.get() : true
                    modelPhoneViewHasErrorGetIsFalse = (modelPhoneViewHasError != null) ? (!modelPhoneViewHasError.get()) : (true);
                }
                if ((dirtyFlags & 0x440801L) != 0) {
                    ObservableField<java.lang.String> modelPhoneViewError = null;
                    if (modelPhoneView != null) {
                        // read model.phoneView.error
                        modelPhoneViewError = modelPhoneView.getError();
                    }
                    updateRegistration(11, modelPhoneViewError);

                    if (modelPhoneViewError != null) {
                        // read model.phoneView.error.get()
                        modelPhoneViewErrorGet = modelPhoneViewError.get();
                    }
                }
                if ((dirtyFlags & 0x441001L) != 0) {
                    ObservableField<java.lang.String> modelPhoneViewText = null;
                    if (modelPhoneView != null) {
                        // read model.phoneView.text
                        modelPhoneViewText = modelPhoneView.getText();
                    }
                    updateRegistration(12, modelPhoneViewText);

                    if (modelPhoneViewText != null) {
                        // read model.phoneView.text.get()
                        modelPhoneViewTextGet = modelPhoneViewText.get();
                    }
                }
            }
            // The continue flag is false when the model or its field is missing, so mboundView17
            // starts disabled until a model supplies true.
            if ((dirtyFlags & 0x480001L) != 0) {
                ObservableBoolean modelIsContinueButtonEnabled = null;
                if (model != null) {
                    // read model.continueButtonEnabled
                    modelIsContinueButtonEnabled = model.isContinueButtonEnabled();
                }
                updateRegistration(19, modelIsContinueButtonEnabled);

                if (modelIsContinueButtonEnabled != null) {
                    // read model.continueButtonEnabled.get()
                    modelIsContinueButtonEnabledGet = modelIsContinueButtonEnabled.get();
                }
            }
            // Email group, mask 0x700215: full refresh, emailView 0x200000, error 0x100000, text
            // 0x200, hasError 0x10, visible 0x4 and model 0x1; email is the only input with a
            // model-driven visibility.
            if ((dirtyFlags & 0x700215L) != 0) {
                TextInputView modelEmailView = null;
                if (model != null) {
                    // read model.emailView
                    modelEmailView = model.getEmailView();
                }
                updateRegistration(21, modelEmailView);

                // A missing emailView or visible field leaves the flag false.
                if ((dirtyFlags & 0x600005L) != 0) {
                    ObservableBoolean modelEmailViewIsVisible = null;
                    if (modelEmailView != null) {
                        // read model.emailView.visible
                        modelEmailViewIsVisible = modelEmailView.isVisible();
                    }
                    updateRegistration(2, modelEmailViewIsVisible);

                    if (modelEmailViewIsVisible != null) {
                        // read model.emailView.visible.get()
                        modelEmailViewIsVisibleGet = modelEmailViewIsVisible.get();
                    }
                }
                if ((dirtyFlags & 0x600011L) != 0) {
                    ObservableBoolean modelEmailViewHasError = null;
                    if (modelEmailView != null) {
                        // read model.emailView.hasError
                        modelEmailViewHasError = modelEmailView.hasError();
                    }
                    updateRegistration(4, modelEmailViewHasError);

                    // read model.emailView.hasError != null ? !model.emailView.hasError.get() : true
                    modelEmailViewHasErrorGetIsFalse = (modelEmailViewHasError != null) ? (!modelEmailViewHasError.get()) : (true);
                }
                if ((dirtyFlags & 0x600201L) != 0) {
                    ObservableField<java.lang.String> modelEmailViewText = null;
                    if (modelEmailView != null) {
                        // read model.emailView.text
                        modelEmailViewText = modelEmailView.getText();
                    }
                    updateRegistration(9, modelEmailViewText);

                    if (modelEmailViewText != null) {
                        // read model.emailView.text.get()
                        modelEmailViewTextGet = modelEmailViewText.get();
                    }
                }
                // The error mask includes 0x200000, so swapping emailView reapplies its error even
                // if the string is unchanged.
                if ((dirtyFlags & 0x700001L) != 0) {
                    ObservableField<java.lang.String> modelEmailViewError = null;
                    if (modelEmailView != null) {
                        // read model.emailView.error
                        modelEmailViewError = modelEmailView.getError();
                    }
                    updateRegistration(20, modelEmailViewError);

                    if (modelEmailViewError != null) {
                        // read model.emailView.error.get()
                        modelEmailViewErrorGet = modelEmailViewError.get();
                    }
                }
            }
        }
        boolean modelFixlineRegistrationLabelNotEmpty = false;
        boolean modelFixlineRegistrationLabelEmpty = false;
        // Runs only when the EULA block chose the non-EULA branch. The label is fetched again
        // because the earlier read happens only when mask 0x408001 matched, while this path is
        // also reached when only eulaAcceptanceMode (0x80) changed.
        if ((dirtyFlags & 0x5000000L) != 0) {
            if (model != null) {
                // read model.fixlineRegistrationLabel
                modelFixlineRegistrationLabel = model.getFixlineRegistrationLabel();
            }
            updateRegistration(15, modelFixlineRegistrationLabel);

            if (modelFixlineRegistrationLabel != null) {
                // read model.fixlineRegistrationLabel.get()
                modelFixlineRegistrationLabelGet = modelFixlineRegistrationLabel.get();
            }

            // read TextUtils.isEmpty(model.fixlineRegistrationLabel.get())
            modelFixlineRegistrationLabelEmpty = TextUtils.isEmpty(modelFixlineRegistrationLabelGet);
            // TextUtils.isEmpty treats null and a zero-length Spanned alike, so a missing label
            // counts as empty. The non-empty value is derived under its own branch bit, which is
            // only ever set together with 0x1000000.
            if ((dirtyFlags & 0x4000000L) != 0) {
                modelFixlineRegistrationLabelNotEmpty = !modelFixlineRegistrationLabelEmpty;
            }
        }
        boolean mboundView16Visible = false;
        boolean mboundView15Visible = false;
        // Worked example: outside EULA mode with an empty fixline label, mboundView15Visible is
        // true and mboundView16Visible false; with a non-empty label the two swap; in EULA mode
        // both are false.
        if ((dirtyFlags & 0x408081L) != 0) {
            // only shown outside of the EULA acceptance mode
            mboundView16Visible = (modelIsEulaAcceptanceModeGetIsFalse) ? (modelFixlineRegistrationLabelNotEmpty) : (false);
            mboundView15Visible = (modelIsEulaAcceptanceModeGetIsFalse) ? (modelFixlineRegistrationLabelEmpty) : (false);
        }
        // batch finished
        if ((dirtyFlags & 0x400000L) != 0) {
            // This wiring runs only on a full refresh, after construction or an explicit
            // invalidateAll, not on ordinary field changes. For each input, the lost-focus
            // callback goes to EditTextBindingAdapter.setTextWatcher, and the inverse listener
            // goes to TextViewBindingAdapter.setTextWatcher, which calls it after each text change
            // so the model field follows the typing.
            EditTextBindingAdapter.setTextWatcher(this.email, mCallback8);
            TextViewBindingAdapter.setTextWatcher(this.email, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, emailandroidTextAttrChanged);
            // LinkMovementMethod is the platform movement method that lets link spans in a
            // TextView respond to taps; it is applied to the two views that receive the Spanned
            // labels.
            ModelUtils.setMovementMethod(this.mboundView14, LinkMovementMethod.getInstance());
            ModelUtils.setMovementMethod(this.mboundView16, LinkMovementMethod.getInstance());
            // Both buttons get the same right_bracket_arrow drawable; mboundView17 forwards to the
            // model through source id 6 and mboundView18 through source id 7.
            this.mboundView17.setOnClickListener(mCallback9);
            ModelUtils.setDrawableRightWithTextColor(this.mboundView17, getDrawableFromResource(this.mboundView17, R.drawable.right_bracket_arrow));
            this.mboundView18.setOnClickListener(mCallback10);
            ModelUtils.setDrawableRightWithTextColor(this.mboundView18, getDrawableFromResource(this.mboundView18, R.drawable.right_bracket_arrow));
            EditTextBindingAdapter.setTextWatcher(this.name, mCallback4);
            TextViewBindingAdapter.setTextWatcher(this.name, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, nameandroidTextAttrChanged);
            // The hint comes from resources: password_min_length is both the plural quantity and
            // the format argument of the symbols plural, and that result fills
            // password_with_n_symbols.
            this.password.setHint(this.password.getResources().getString(R.string.password_with_n_symbols,
                    this.password.getResources().getQuantityString(R.plurals.symbols,
                            this.password.getResources().getInteger(R.integer.password_min_length),
                            this.password.getResources().getInteger(R.integer.password_min_length))));
            // The password IME action uses mCallback6 (source id 3), which reaches the same
            // onContinueClick as the continue button.
            ModelUtils.setImeAction(this.password, mCallback6);
            EditTextBindingAdapter.setTextWatcher(this.password, mCallback7);
            TextViewBindingAdapter.setTextWatcher(this.password, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, passwordandroidTextAttrChanged);
            EditTextBindingAdapter.setTextWatcher(this.phone, mCallback5);
            TextViewBindingAdapter.setTextWatcher(this.phone, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, phoneandroidTextAttrChanged);
        }
        // Each view update below runs under the same mask as the read that produced its value, or,
        // for the EULA visibility step, under a subset of it, so only recomputed values are
        // applied.
        if ((dirtyFlags & 0x600201L) != 0) {
            EditTextBindingAdapter.setText(this.email, modelEmailViewTextGet);
        }
        if ((dirtyFlags & 0x600011L) != 0) {
            ModelUtils.setVisibility(this.emailError, modelEmailViewHasErrorGetIsFalse);
        }
        // Fixline changes (0x8000) reach the EULA read but not this step, since these four views
        // depend only on the mode: mboundView1 and 17 get the negated mode, 14 and 18 get the mode
        // itself.
        if ((dirtyFlags & 0x400081L) != 0) {
            ModelUtils.setVisibility(this.mboundView1, modelIsEulaAcceptanceModeGetIsFalse);
            ModelUtils.setVisibility(this.mboundView14, modelIsEulaAcceptanceModeGet);
            ModelUtils.setVisibility(this.mboundView17, modelIsEulaAcceptanceModeGetIsFalse);
            ModelUtils.setVisibility(this.mboundView18, modelIsEulaAcceptanceModeGet);
        }
        if ((dirtyFlags & 0x700001L) != 0) {
            // A null email error string clears the error on mboundView11.
            this.mboundView11.setError(modelEmailViewErrorGet);
        }
        if ((dirtyFlags & 0x600005L) != 0) {
            ModelUtils.setVisibility(this.mboundView11, modelEmailViewIsVisibleGet);
        }
        if ((dirtyFlags & 0x410001L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView14, modelEulaLinksLabelGet);
        }
        // The two fixline views are updated together so that, outside EULA mode, exactly one of
        // them gets true.
        if ((dirtyFlags & 0x408081L) != 0) {
            ModelUtils.setVisibility(this.mboundView15, mboundView15Visible);
            ModelUtils.setVisibility(this.mboundView16, mboundView16Visible);
        }
        if ((dirtyFlags & 0x408001L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView16, modelFixlineRegistrationLabelGet);
        }
        // _internalCallbackOnClick does not consult this flag; only the button's enabled state
        // depends on it.
        if ((dirtyFlags & 0x480001L) != 0) {
            this.mboundView17.setEnabled(modelIsContinueButtonEnabledGet);
        }
        if ((dirtyFlags & 0x400043L) != 0) {
            this.mboundView2.setError(modelNameViewErrorGet);
        }
        if ((dirtyFlags & 0x440801L) != 0) {
            this.mboundView5.setError(modelPhoneViewErrorGet);
        }
        if ((dirtyFlags & 0x420003L) != 0) {
            EditTextBindingAdapter.setText(this.name, modelNameViewTextGet);
        }
        // nameError receives the negated hasError value computed above, which is true when the
        // flag or its owner is missing.
        if ((dirtyFlags & 0x400023L) != 0) {
            ModelUtils.setVisibility(this.nameError, modelNameViewHasErrorGetIsFalse);
        }
        if ((dirtyFlags & 0x404101L) != 0) {
            EditTextBindingAdapter.setText(this.password, modelPasswordViewTextGet);
        }
        if ((dirtyFlags & 0x404401L) != 0) {
            ModelUtils.setVisibility(this.passwordError, modelPasswordViewHasErrorGetIsFalse);
        }
        if ((dirtyFlags & 0x406001L) != 0) {
            // passwordLayout is the inherited TextInputLayout taken from slot 8 of the bindings
            // array.
            this.passwordLayout.setError(modelPasswordViewErrorGet);
        }
        if ((dirtyFlags & 0x441001L) != 0) {
            EditTextBindingAdapter.setText(this.phone, modelPhoneViewTextGet);
        }
        // The phone error view gets the negated hasError value, again true when phoneView or its
        // hasError field is missing.
        if ((dirtyFlags & 0x440009L) != 0) {
            ModelUtils.setVisibility(this.phoneError, modelPhoneViewHasErrorGetIsFalse);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model
        com.talnemex.v3.view.SignUpView model = mModel;
        // model != null
        boolean modelJavaLangObjectNull = false;



        // Source ids are assigned in the constructor: 7 is mboundView18's click, 6 is
        // mboundView17's click and 3 is the password IME action, so 3 and 6 both reach
        // onContinueClick. callbackArg_0 is not read, and a null model makes every case do
        // nothing.
        switch(sourceId) {
            case 7: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {



                    model.onAcceptEula();
                }
                break;
            }
            case 3: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {



                    model.onContinueClick();
                }
                break;
            }
            case 6: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {



                    model.onContinueClick();
                }
                break;
            }
        }
    }
    /**
     * Focus-loss events from the four inputs: id 1 is name, 2 phone, 4 password and 5 email. Each
     * case reads the current TextInputView from the model when the event fires, so a view replaced
     * after binding still gets onLostFocus, and a null model or view drops the event.
     */
    @Override
    public final void _internalCallbackOnLostFocus(int sourceId) {
        // localize variables for thread safety
        // model
        com.talnemex.v3.view.SignUpView model = mModel;
        // model != null
        boolean modelJavaLangObjectNull = false;



        switch(sourceId) {
            case 5: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    // model.emailView
                    com.talnemex.v3.view.TextInputView modelEmailView = model.getEmailView();

                    if((modelEmailView) != (null)) {
                        modelEmailView.onLostFocus();
                    }
                }
                break;
            }
            case 2: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    // model.phoneView
                    com.talnemex.v3.view.TextInputView modelPhoneView = model.getPhoneView();

                    if((modelPhoneView) != (null)) {
                        modelPhoneView.onLostFocus();
                    }
                }
                break;
            }
            case 4: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    // model.passwordView
                    com.talnemex.v3.view.TextInputView modelPasswordView = model.getPasswordView();

                    if((modelPasswordView) != (null)) {
                        modelPasswordView.onLostFocus();
                    }
                }
                break;
            }
            case 1: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    // model.nameView
                    com.talnemex.v3.view.TextInputView modelNameView = model.getNameView();

                    if((modelNameView) != (null)) {
                        modelNameView.onLostFocus();
                    }
                }
                break;
            }
        }
    }
}
