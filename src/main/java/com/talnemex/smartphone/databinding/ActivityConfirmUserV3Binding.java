/*
 * Binds the SMS confirmation screen's layout to a ConfirmUserBySmsScreenView model: it fills in
 * the phone hint, the code field and its error, and the enabled state, label and click handling of
 * the resend and confirm buttons. Each observed model value is registered under a local field id
 * from 0 to 11, and a change to it sets the matching bit in mDirtyFlags. A rebind request then
 * leads to executeBindings, which takes and clears those bits and recomputes and writes only the
 * views whose bit masks they touch. Edits typed into the code field flow back into
 * model.codeView.text through an inverse listener, so the text is bound both ways.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.lib.R;
import com.talnemex.utils.ModelUtils;
import com.talnemex.utils.binding.EditTextBindingAdapter;
import com.talnemex.v3.view.ConfirmUserBySmsScreenView;
import com.talnemex.v3.view.TextInputView;
import com.talnemex.viewmodel.Command;

/**
 * Holds direct references to the layout's views and a single bit set of pending changes; every
 * view write happens in executeBindings, and every other method only marks bits and requests a
 * rebind.
 */
public class ActivityConfirmUserV3Binding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The toolbar is the only view found by its resource id and stored at slot 6; the views in
        // slots 0 to 5 are found by their tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 6);
    }

    // views
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.support.design.widget.TextInputLayout codeLayout;
    @NonNull
    private final android.widget.EditText codeEditText;
    @NonNull
    private final android.widget.TextView phoneHintView;
    @NonNull
    private final android.widget.Button resendCodeButton;
    @NonNull
    private final android.widget.Button confirmUserButton;
    @Nullable
    private ConfirmUserBySmsScreenView mModel;
    /**
     * Created on the first bind that has a confirm command and reused afterwards, with only its
     * command swapped through setValue.
     */
    private OnClickListenerImpl1 mModelConfirmUserOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl mModelResendCodeOnClickAndroidViewViewOnClickListener;
    // writes the edited code back into model.codeView.text
    private InverseBindingListener codeEditTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = EditTextBindingAdapter.getTextString(codeEditText);
            ConfirmUserBySmsScreenView model = mModel;
            if (model != null) {
                TextInputView codeView = model.getCodeView();
                if (codeView != null) {
                    ObservableField<String> text = codeView.getText();
                    if (text != null) {
                        text.set(textString);
                    }
                }
            }
        }
    };
    /**
     * Starts with every bit set, so a pending-bindings check made during construction already
     * reports true; invalidateAll then narrows this to the single full-refresh bit.
     */
    private long mDirtyFlags = -1L;

    public ActivityConfirmUserV3Binding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 12 matches the number of observable slots, local field ids 0 to 11, that
        // updateRegistration and onFieldChange use.
        super(bindingComponent, root, 12);
        // Finds the 7 bound views, indexes 0 to 6, in the inflated tree, and the casts below
        // assume the layout places them in that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Tagged views have their tag cleared after lookup; the toolbar is found by id instead, so
        // its tag is left alone.
        this.rootLayout.setTag(null);
        this.codeLayout = (android.support.design.widget.TextInputLayout) bindings[1];
        this.codeLayout.setTag(null);
        this.codeEditText = (android.widget.EditText) bindings[2];
        this.codeEditText.setTag(null);
        this.phoneHintView = (android.widget.TextView) bindings[3];
        this.phoneHintView.setTag(null);
        this.resendCodeButton = (android.widget.Button) bindings[4];
        this.resendCodeButton.setTag(null);
        this.confirmUserButton = (android.widget.Button) bindings[5];
        this.confirmUserButton.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[6];
        setRootTag(root);
        // Queues a first full bind, so the views are filled even if no model is ever set (every
        // read then falls back to null, false or 0).
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1000 appears in every mask tested in executeBindings, so setting it alone
            // forces every value to be read again and every view to be written.
            mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any change is still waiting for executeBindings, including the
            // full-refresh bit set at construction.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the model variable is accepted; any other id returns false and leaves this binding
        // unchanged.
        if (18 == variableId) {
            setModel((com.talnemex.v3.view.ConfirmUserBySmsScreenView) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable com.talnemex.v3.view.ConfirmUserBySmsScreenView model) {
        // Subscribes to the new model as slot 5 and drops the listener on the previous model, so a
        // change to the old one no longer marks this binding dirty.
        updateRegistration(5, model);
        this.mModel = model;
        synchronized (this) {
            // Bit 0x20 is in every executeBindings mask, so a new model causes all dependent views
            // to be recomputed from it.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Nullable
    public com.talnemex.v3.view.ConfirmUserBySmsScreenView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Sends a change from an observed slot to the handler that marks its bit; an unknown slot
        // id returns false and no rebind follows.
        switch (localFieldId) {
            case 0:
                return onChangeModelResendCodeEnabled((android.databinding.ObservableBoolean) object, fieldId);
            case 1:
                return onChangeModelCodeViewError((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2:
                return onChangeModelPhoneToConfirm((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3:
                return onChangeModelConfirmUserEnabled((android.databinding.ObservableBoolean) object, fieldId);
            case 4:
                return onChangeModelCodeViewText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5:
                return onChangeModel((com.talnemex.v3.view.ConfirmUserBySmsScreenView) object, fieldId);
            case 6:
                return onChangeModelSendCodeTimerView((com.talnemex.v3.view.CountdownTimerView) object, fieldId);
            case 7:
                return onChangeModelConfirmUser((com.talnemex.viewmodel.Command) object, fieldId);
            case 8:
                return onChangeModelResendCode((com.talnemex.viewmodel.Command) object, fieldId);
            case 9:
                return onChangeModelCodeViewHasError((android.databinding.ObservableBoolean) object, fieldId);
            case 10:
                return onChangeModelCodeView((com.talnemex.v3.view.TextInputView) object, fieldId);
            case 11:
                return onChangeModelSendCodeTimerViewTimeLeft((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelResendCodeEnabled(android.databinding.ObservableBoolean ModelResendCodeEnabled, int fieldId) {
        // Only fieldId 0, which means the whole observable changed, marks the bit; changes to
        // single properties are ignored and return false. Every handler below follows the same
        // rule for its own bit.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelCodeViewError(android.databinding.ObservableField<java.lang.String> ModelCodeViewError, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPhoneToConfirm(android.databinding.ObservableField<java.lang.String> ModelPhoneToConfirm, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelConfirmUserEnabled(android.databinding.ObservableBoolean ModelConfirmUserEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelCodeViewText(android.databinding.ObservableField<java.lang.String> ModelCodeViewText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModel(com.talnemex.v3.view.ConfirmUserBySmsScreenView Model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelSendCodeTimerView(com.talnemex.v3.view.CountdownTimerView ModelSendCodeTimerView, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelConfirmUser(com.talnemex.viewmodel.Command ModelConfirmUser, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelResendCode(com.talnemex.viewmodel.Command ModelResendCode, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelCodeViewHasError(android.databinding.ObservableBoolean ModelCodeViewHasError, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelCodeView(com.talnemex.v3.view.TextInputView ModelCodeView, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelSendCodeTimerViewTimeLeft(android.databinding.ObservableInt ModelSendCodeTimerViewTimeLeft, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the bits and clears them under the lock, so a change arriving while
        // the views are being written sets fresh bits and gets its own later pass instead of being
        // lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelPhoneToConfirmGet = null;
        boolean modelCodeViewHasErrorNot = false;
        java.lang.String modelCodeViewErrorGet = null;
        java.lang.String resourcesGetString2 = null;
        com.talnemex.v3.view.ConfirmUserBySmsScreenView model = mModel;
        java.lang.String resourcesGetString = null;
        java.lang.String modelCodeViewTextGet = null;
        com.talnemex.viewmodel.Command modelConfirmUser = null;
        boolean modelConfirmUserEnabled1 = false;
        OnClickListenerImpl1 modelConfirmUserOnClickAndroidViewViewOnClickListener = null;
        boolean modelResendCodeEnabled1 = false;
        OnClickListenerImpl modelResendCodeOnClickAndroidViewViewOnClickListener = null;

        // 0x1fff covers bits 0 to 12, every observed value plus the full-refresh bit, so reading
        // is skipped only when nothing at all changed.
        if ((dirtyFlags & 0x1fffL) != 0) {
            // 0x1024 is full refresh, model or phoneToConfirm; for example, a phone number update
            // sets 0x4 and reruns only this block among the readers.
            if ((dirtyFlags & 0x1024L) != 0) {

                    // read model.phoneToConfirm
                    final android.databinding.ObservableField<java.lang.String> modelPhoneToConfirm = model != null ? model.getPhoneToConfirm() : null;
                    // Registration happens even with a null field, which removes any listener left
                    // from an older phoneToConfirm object.
                    updateRegistration(2, modelPhoneToConfirm);


                    if (modelPhoneToConfirm != null) {
                        // read model.phoneToConfirm.get()
                        modelPhoneToConfirmGet = modelPhoneToConfirm.get();
                    }
                    // read @string/enter_security_code_that_was_sent
                    resourcesGetString2 = phoneHintView.getResources().getString(com.talnemex.lib.R.string.enter_security_code_that_was_sent, modelPhoneToConfirmGet);
            }
            // 0x10a8 groups full refresh, model, confirmUser and confirmUser.enabled, the values
            // that decide the confirm button's enabled state and its click handler.
            if ((dirtyFlags & 0x10a8L) != 0) {
                if (model != null) {
                    // read model.confirmUser
                    modelConfirmUser = model.getConfirmUser();
                }
                updateRegistration(7, modelConfirmUser);

                ObservableBoolean modelConfirmUserEnabled = null;
                if (modelConfirmUser != null) {
                    // read model.confirmUser.enabled
                    modelConfirmUserEnabled = modelConfirmUser.isEnabled();
                }
                updateRegistration(3, modelConfirmUserEnabled);

                if (modelConfirmUserEnabled != null) {
                    // read model.confirmUser.enabled.get()
                    modelConfirmUserEnabled1 = modelConfirmUserEnabled.get();
                }

                // The listener is rebuilt only when the command object or the model changed, not
                // when only the enabled flag changed; with no command the local listener stays
                // null and the button's click handler is cleared.
                if ((dirtyFlags & 0x10a0L) != 0 && modelConfirmUser != null) {
                    // read model.confirmUser == null ? null : model.confirmUser.onClick

                    if (mModelConfirmUserOnClickAndroidViewViewOnClickListener == null) {
                        modelConfirmUserOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                        mModelConfirmUserOnClickAndroidViewViewOnClickListener = modelConfirmUserOnClickAndroidViewViewOnClickListener;
                    }
                    else {
                        modelConfirmUserOnClickAndroidViewViewOnClickListener = mModelConfirmUserOnClickAndroidViewViewOnClickListener;
                    }
                    modelConfirmUserOnClickAndroidViewViewOnClickListener = modelConfirmUserOnClickAndroidViewViewOnClickListener.setValue(modelConfirmUser);
                }
            }
            // 0x1961 groups full refresh, model, resendCode, resendCode.enabled, sendCodeTimerView
            // and its timeLeft, since all of them feed the resend button's label.
            if ((dirtyFlags & 0x1961L) != 0) {
                Command modelResendCode = null;
                if (model != null) {
                    // read model.resendCode
                    modelResendCode = model.getResendCode();
                }
                updateRegistration(8, modelResendCode);

                ObservableBoolean modelResendCodeEnabled = null;
                if (modelResendCode != null) {
                    // read model.resendCode.enabled
                    modelResendCodeEnabled = modelResendCode.isEnabled();
                }
                updateRegistration(0, modelResendCodeEnabled);

                if (modelResendCodeEnabled != null) {
                    // read model.resendCode.enabled.get()
                    modelResendCodeEnabled1 = modelResendCodeEnabled.get();
                }
                // Chooses the label for this pass by setting a bit beyond the observed range:
                // 0x4000 when resend is allowed, 0x2000 when the countdown label has to be built
                // below.
                if(modelResendCodeEnabled1) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }

                // 0x1120 is full refresh, model or the resendCode object itself, so a change to
                // only the enabled flag keeps the current click listener.
                if ((dirtyFlags & 0x1120L) != 0 && modelResendCode != null) {
                    // read model.resendCode == null ? null : model.resendCode.onClick

                    if (mModelResendCodeOnClickAndroidViewViewOnClickListener == null) {
                        modelResendCodeOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                        mModelResendCodeOnClickAndroidViewViewOnClickListener = modelResendCodeOnClickAndroidViewViewOnClickListener;
                    }
                    else {
                        modelResendCodeOnClickAndroidViewViewOnClickListener = mModelResendCodeOnClickAndroidViewViewOnClickListener;
                    }
                    modelResendCodeOnClickAndroidViewViewOnClickListener = modelResendCodeOnClickAndroidViewViewOnClickListener.setValue(modelResendCode);
                }
            }
            // 0x1632 is the union of the three codeView masks below, so codeView is read once and
            // shared by the error, text and hasError blocks.
            if ((dirtyFlags & 0x1632L) != 0) {
                    // read model.codeView
                    final com.talnemex.v3.view.TextInputView modelCodeView = model != null ? model.getCodeView() : null;
                    updateRegistration(10, modelCodeView);

                if ((dirtyFlags & 0x1422L) != 0) {
                    // read model.codeView.error
                    final android.databinding.ObservableField<java.lang.String> modelCodeViewError = modelCodeView != null ? modelCodeView.getError() : null;
                    updateRegistration(1, modelCodeViewError);


                    if (modelCodeViewError != null) {
                        // read model.codeView.error.get()
                        modelCodeViewErrorGet = modelCodeViewError.get();
                    }
                }
                if ((dirtyFlags & 0x1430L) != 0) {
                    // read model.codeView.text
                    final android.databinding.ObservableField<java.lang.String> modelCodeViewText = modelCodeView != null ? modelCodeView.getText() : null;
                    updateRegistration(4, modelCodeViewText);


                    if (modelCodeViewText != null) {
                        // read model.codeView.text.get()
                        modelCodeViewTextGet = modelCodeViewText.get();
                    }
                }
                if ((dirtyFlags & 0x1620L) != 0) {
                    // read model.codeView.hasError
                    final android.databinding.ObservableBoolean modelCodeViewHasError = modelCodeView != null ? modelCodeView.hasError() : null;
                    updateRegistration(9, modelCodeViewHasError);

                    // read !model.codeView.hasError.get()
                    modelCodeViewHasErrorNot = modelCodeViewHasError == null || !modelCodeViewHasError.get();
                }
            }
        }
        // Reached only when the resend block above found resend disabled, so the timer and its
        // timeLeft are subscribed, and a tick leads to another pass, only while the countdown
        // label is in use.
        if ((dirtyFlags & 0x2000L) != 0) {

                    // read model.sendCodeTimerView
                    final com.talnemex.v3.view.CountdownTimerView modelSendCodeTimerView = model != null ? model.getSendCodeTimerView() : null;
                    updateRegistration(6, modelSendCodeTimerView);

                    // read model.sendCodeTimerView.timeLeft
                    final android.databinding.ObservableInt modelSendCodeTimerViewTimeLeft = modelSendCodeTimerView != null ? modelSendCodeTimerView.getTimeLeft() : null;
                    updateRegistration(11, modelSendCodeTimerViewTimeLeft);

                    // read @string/resend_security_code_after
                    resourcesGetString = resendCodeButton.getResources().getString(com.talnemex.lib.R.string.resend_security_code_after, modelSendCodeTimerViewTimeLeft != null ? modelSendCodeTimerViewTimeLeft.get() : 0);
        }

        java.lang.String resendCodeButtonResendSecurityCodeJavaLangObjectNull = null;
        if ((dirtyFlags & 0x1961L) != 0) {
                        // read model.resendCode.enabled.get() ? @string/resend_security_code : @string/resend_security_code_after
                        resendCodeButtonResendSecurityCodeJavaLangObjectNull = (modelResendCodeEnabled1) ? (resendCodeButton.getResources().getString(com.talnemex.lib.R.string.resend_security_code)) : (resourcesGetString);
        }

        if ((dirtyFlags & 0x1422L) != 0) {
            this.codeLayout.setError(modelCodeViewErrorGet);
        }
        if ((dirtyFlags & 0x10a0L) != 0) {
            // Applied whenever the confirm command changes, and the same command backs the
            // button's click listener, so both stay tied to one command object.
            ModelUtils.setImeAction(this.codeEditText, modelConfirmUser);
            this.confirmUserButton.setOnClickListener(modelConfirmUserOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x1430L) != 0) {
            EditTextBindingAdapter.setText(this.codeEditText, modelCodeViewTextGet);
        }
        if ((dirtyFlags & 0x1000L) != 0) {
            // Runs only on a full refresh, so the inverse listener is attached to codeEditText
            // once per full invalidate rather than on every text change.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.codeEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, codeEditTextandroidTextAttrChanged);
            // Also only on a full refresh, since the drawable comes from a fixed resource and no
            // observed value affects it.
            ModelUtils.setDrawableRightWithTextColor(this.confirmUserButton, getDrawableFromResource(this.confirmUserButton, com.talnemex.smartphone.R.drawable.right_bracket_arrow));
        }
        if ((dirtyFlags & 0x1024L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.phoneHintView, resourcesGetString2);
        }
        if ((dirtyFlags & 0x1620L) != 0) {
            // The phone hint is shown only while the code field has no error.
            ModelUtils.setVisibility(this.phoneHintView, modelCodeViewHasErrorNot);
        }
        // 0x1121 is 0x1120 plus the enabled bit, so the button's enabled state follows every flip
        // of resendCode.enabled while its listener does not change.
        if ((dirtyFlags & 0x1121L) != 0) {
            this.resendCodeButton.setEnabled(modelResendCodeEnabled1);
        }
        if ((dirtyFlags & 0x1120L) != 0) {
            this.resendCodeButton.setOnClickListener(modelResendCodeOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x1961L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.resendCodeButton, resendCodeButtonResendSecurityCodeJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x10a8L) != 0) {
            this.confirmUserButton.setEnabled(modelConfirmUserEnabled1);
        }
    }

    @NonNull
    public static ActivityConfirmUserV3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityConfirmUserV3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Passes the optional parent through; the returned view tree must come from this layout
        // for the cast to hold.
        return (ActivityConfirmUserV3Binding) DataBindingUtil.inflate(inflater, com.talnemex.kanape.R.layout.activity_confirm_user_v3, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityConfirmUserV3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityConfirmUserV3Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then runs the same tag check and construction as
        // bind.
        return bind(inflater.inflate(com.talnemex.kanape.R.layout.activity_confirm_user_v3, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityConfirmUserV3Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityConfirmUserV3Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag marks which layout inflated it; a view from any other layout makes this
        // throw instead of casting the wrong views.
        if (!"layout/activity_confirm_user_v3_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityConfirmUserV3Binding(bindingComponent, view);
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.talnemex.viewmodel.Command value;
        /**
         * Returns null for a null command so the result can be set directly as a button's
         * listener; with a command, the same instance is reused.
         */
        public OnClickListenerImpl setValue(com.talnemex.viewmodel.Command value) { this.value = value; return value == null ? null : this; }
        @Override
        public void onClick(android.view.View view) {
            // Passes the click on to the Command stored by the latest setValue call.
            this.value.onClick(view);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.talnemex.viewmodel.Command value;
        /**
         * Same reuse rule as OnClickListenerImpl, kept as a separate class so the confirm and
         * resend buttons each hold their own instance.
         */
        public OnClickListenerImpl1 setValue(com.talnemex.viewmodel.Command value) { this.value = value; return value == null ? null : this; }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClick(view);
        }
    }
    /* flag mapping
        flag 0 (0x1L): model.resendCode.enabled
        flag 1 (0x2L): model.codeView.error
        flag 2 (0x4L): model.phoneToConfirm
        flag 3 (0x8L): model.confirmUser.enabled
        flag 4 (0x10L): model.codeView.text
        flag 5 (0x20L): model
        flag 6 (0x40L): model.sendCodeTimerView
        flag 7 (0x80L): model.confirmUser
        flag 8 (0x100L): model.resendCode
        flag 9 (0x200L): model.codeView.hasError
        flag 10 (0x400L): model.codeView
        flag 11 (0x800L): model.sendCodeTimerView.timeLeft
        flag 12 (0x1000L): null
        flag 13 (0x2000L): model.resendCode.enabled ? @string/resend_security_code : @string/resend_security_code_after
        flag 14 (0x4000L): model.resendCode.enabled ? @string/resend_security_code : @string/resend_security_code_after
    flag mapping end*/
}
