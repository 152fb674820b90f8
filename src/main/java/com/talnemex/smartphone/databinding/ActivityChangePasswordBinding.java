/*
 * Binds a password-change screen's views to a ChangePasswordView model through Android data
 * binding. Model observables are registered under local ids 0 to 12. When one reports a change,
 * onFieldChange sets the matching bit in mDirtyFlags and a rebind is requested. executeBindings
 * then takes and clears those bits, re-reads only the model paths whose mask overlaps them, and
 * pushes the results into error texts, visibilities, the button's enabled state and the two
 * password fields. Typing flows the other way through the two inverse listeners into the model's
 * text fields, and a button click is forwarded to the model's command view. Bit 0x2000 is set only
 * by invalidateAll and forces every branch, including the one-time listener and title setup.
 */
package com.talnemex.smartphone.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.talnemex.smartphone.R;

/**
 * Implements the click callback interface so that the single OnClickListener built in the
 * constructor can route clicks back into _internalCallbackOnClick with a source id.
 */
public class ActivityChangePasswordBinding extends android.databinding.ViewDataBinding  implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Both tables are null, so mapBindings receives neither an include table nor an id table and
     * relies on the layout's tags alone.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView10;
    /**
     * The TextInputLayouts at binding indices 2 and 5 show the old and new password error strings.
     * The TextViews at 4 and 7 have their visibility driven by the matching hasError value being
     * false.
     */
    @NonNull
    private final android.support.design.widget.TextInputLayout mboundView2;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.support.design.widget.TextInputLayout mboundView5;
    @NonNull
    private final android.widget.TextView mboundView7;
    /**
     * Button at index 8: its enabled state follows the command view, and its clicks go to
     * mCallback14.
     */
    @NonNull
    private final android.widget.Button mboundView8;
    /**
     * Progress bar at index 9, whose visibility follows model.loading.
     */
    @NonNull
    private final com.talnemex.widgets.AppCompatProgressBar mboundView9;
    /**
     * The two-way text fields: newPassword sits at binding index 6 and oldPassword at index 3.
     */
    @NonNull
    public final android.widget.EditText newPassword;
    @NonNull
    public final android.widget.EditText oldPassword;
    @NonNull
    public final android.widget.LinearLayout rootContainer;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    // variables
    @Nullable
    private com.talnemex.v3.view.ChangePasswordView mModel;
    // listeners
    private android.databinding.InverseBindingListener newPasswordandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Reads the field's current string and writes it into model.newPasswordView.getText(). If
        // the model, the input view or its ObservableField is null at any step, the typed text is
        // dropped and the model is left as it was.
        @Override
        public void onChange() {
            // Inverse of model.newPasswordView.getText()
            //         is model.newPasswordView.getText().set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = com.talnemex.utils.binding.EditTextBindingAdapter.getTextString(newPassword);
            // localize variables for thread safety
            // model
            com.talnemex.v3.view.ChangePasswordView model = mModel;
            // model.newPasswordView.getText()
            android.databinding.ObservableField<java.lang.String> modelNewPasswordViewText = null;
            // model.newPasswordView
            com.talnemex.v3.view.TextInputView modelNewPasswordView = null;
            // model.newPasswordView != null
            boolean modelNewPasswordViewTextJavaLangObjectNull = false;
            // model.newPasswordView.getText() != null
            boolean modelNewPasswordViewTextJavaLangObjectNull1 = false;
            // model != null
            boolean modelJavaLangObjectNull = false;



            // The checks run against the local copy of mModel, so a setModel call on another
            // thread cannot swap the model between this null check and the getter.
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelNewPasswordView = model.getNewPasswordView();

                modelNewPasswordViewTextJavaLangObjectNull = (modelNewPasswordView != null);
                if (modelNewPasswordViewTextJavaLangObjectNull) {


                    modelNewPasswordViewText = modelNewPasswordView.getText();

                    modelNewPasswordViewTextJavaLangObjectNull1 = (modelNewPasswordViewText) != (null);
                    if (modelNewPasswordViewTextJavaLangObjectNull1) {




                        // If the value differs, ObservableField.set notifies its observers. Once
                        // executeBindings has registered this field under slot 11, that sets flag
                        // 0x800, and the next rebind writes the model text back into newPassword.
                        modelNewPasswordViewText.set(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    private android.databinding.InverseBindingListener oldPasswordandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Mirror of the new-password listener for the old-password field. It writes into
        // model.oldPasswordView.getText(), which is registered under slot 0, so a change sets flag
        // 0x1.
        @Override
        public void onChange() {
            // Inverse of model.oldPasswordView.getText()
            //         is model.oldPasswordView.getText().set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = com.talnemex.utils.binding.EditTextBindingAdapter.getTextString(oldPassword);
            // localize variables for thread safety
            // model
            com.talnemex.v3.view.ChangePasswordView model = mModel;
            // model.oldPasswordView.getText()
            android.databinding.ObservableField<java.lang.String> modelOldPasswordViewText = null;
            // model.oldPasswordView
            com.talnemex.v3.view.TextInputView modelOldPasswordView = null;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.oldPasswordView != null
            boolean modelOldPasswordViewTextJavaLangObjectNull = false;
            // model.oldPasswordView.getText() != null
            boolean modelOldPasswordViewTextJavaLangObjectNull1 = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelOldPasswordView = model.getOldPasswordView();

                modelOldPasswordViewTextJavaLangObjectNull = (modelOldPasswordView) != (null);
                if (modelOldPasswordViewTextJavaLangObjectNull) {


                    modelOldPasswordViewText = modelOldPasswordView.getText();

                    modelOldPasswordViewTextJavaLangObjectNull1 = (modelOldPasswordViewText) != (null);
                    if (modelOldPasswordViewTextJavaLangObjectNull1) {




                        modelOldPasswordViewText.set(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Bit k, for k from 0 to 13, marks the item of the flag mapping at the end of the class as
     * stale. The initial -1 is replaced by 0x2000 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    /**
     * The only click listener this binding creates, with source id 1. It is attached to the button
     * only in the 0x2000 branch of executeBindings.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback14;

    /**
     * The 13 passed to the superclass is the number of observable slots, matching local ids 0 to
     * 12 in onFieldChange.
     */
    public ActivityChangePasswordBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 13);
        // Collects the 11 tagged views, indices 0 to 10, into an array that the casts below pick
        // apart by index. Index 0 is the root LinearLayout and index 1 the toolbar.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.mboundView10 = (android.widget.FrameLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (android.support.design.widget.TextInputLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.support.design.widget.TextInputLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.Button) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (com.talnemex.widgets.AppCompatProgressBar) bindings[9];
        this.mboundView9.setTag(null);
        this.newPassword = (android.widget.EditText) bindings[6];
        this.newPassword.setTag(null);
        this.oldPassword = (android.widget.EditText) bindings[3];
        this.oldPassword.setTag(null);
        this.rootContainer = (android.widget.LinearLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        this.toolbar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback14 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Sets only flag 0x2000 and requests a rebind, so the first executeBindings runs every
        // branch and installs the click listener, text watchers and toolbar title.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Flag 13 alone is enough because every mask tested in
                // executeBindings includes 0x2000, so all values are re-read.
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work whenever any dirty bit is still set. It returns to false only
            // after executeBindings has cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 18 is accepted, and setModel notifies the same id. Any other id leaves
        // the binding unchanged and returns false. An object of the wrong type fails the cast with
        // ClassCastException.
        if (18 == variableId) {
            setModel((com.talnemex.v3.view.ChangePasswordView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.talnemex.v3.view.ChangePasswordView Model) {
        // Points slot 7 at the new model before storing it, so later notifications from the model
        // itself reach onChangeModel.
        updateRegistration(7, Model);
        this.mModel = Model;
        synchronized(this) {
            // Flag 0x80 is part of every mask in executeBindings except the 0x2000-only setup
            // branch. A new model therefore refreshes every bound value without reinstalling
            // listeners.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Nullable
    public com.talnemex.v3.view.ChangePasswordView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each localFieldId k matches the slot passed to updateRegistration in executeBindings and
        // leads to a handler that sets bit 1<<k. For example, a change on slot 9, model.loading,
        // sets 0x200. An id outside 0 to 12 returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeModelOldPasswordViewText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeModelOldPasswordView((com.talnemex.v3.view.TextInputView) object, fieldId);
            case 2 :
                return onChangeModelChangePasswordCommandViewEnabled((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeModelNewPasswordViewHasError((android.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeModelOldPasswordViewError((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeModelNewPasswordView((com.talnemex.v3.view.TextInputView) object, fieldId);
            case 6 :
                return onChangeModelChangePasswordCommandView((com.talnemex.v3.view.CommandView) object, fieldId);
            case 7 :
                return onChangeModel((com.talnemex.v3.view.ChangePasswordView) object, fieldId);
            case 8 :
                return onChangeModelOldPasswordViewHasError((android.databinding.ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeModelLoading((android.databinding.ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeModelNewPasswordViewError((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeModelNewPasswordViewText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeModelPasswordChanged((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelOldPasswordViewText(android.databinding.ObservableField<java.lang.String> modelOldPasswordViewText, int fieldId) {
        // Only field id 0 marks the value dirty. This handler and the ones below ignore any other
        // property id and return false, so no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelOldPasswordView(com.talnemex.v3.view.TextInputView modelOldPasswordView, int fieldId) {
        // A notification from the old-password TextInputView itself sets 0x2. That bit sits in all
        // three old-password masks (0x2083, 0x2092, 0x2182), so its text, error and hasError are
        // all re-read.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelChangePasswordCommandViewEnabled(android.databinding.ObservableBoolean modelChangePasswordCommandViewEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelNewPasswordViewHasError(android.databinding.ObservableBoolean modelNewPasswordViewHasError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelOldPasswordViewError(android.databinding.ObservableField<java.lang.String> modelOldPasswordViewError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelNewPasswordView(com.talnemex.v3.view.TextInputView modelNewPasswordView, int fieldId) {
        // A notification from the new-password TextInputView sets 0x20. That bit appears in
        // 0x20a8, 0x24a0 and 0x28a0, so every new-password value is re-read.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelChangePasswordCommandView(com.talnemex.v3.view.CommandView modelChangePasswordCommandView, int fieldId) {
        // A notification from the command view sets 0x40. That bit is only in mask 0x20c4, which
        // re-reads the command view and its enabled flag.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModel(com.talnemex.v3.view.ChangePasswordView model, int fieldId) {
        // Same bit as setModel, so a notification from the model itself refreshes every
        // model-derived value.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelOldPasswordViewHasError(android.databinding.ObservableBoolean modelOldPasswordViewHasError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelLoading(android.databinding.ObservableBoolean modelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelNewPasswordViewError(android.databinding.ObservableField<java.lang.String> modelNewPasswordViewError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelNewPasswordViewText(android.databinding.ObservableField<java.lang.String> modelNewPasswordViewText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPasswordChanged(android.databinding.ObservableBoolean modelPasswordChanged, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock. Changes reported while the rest of this
        // method runs set fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each local below keeps its default (false or null) when a link in the model chain is
        // null, so the views are reset rather than left with stale values.
        com.talnemex.v3.view.ChangePasswordView model = mModel;
        boolean modelPasswordChangedGet = false;
        boolean modelNewPasswordViewHasNoError = false;
        boolean modelOldPasswordViewHasNoError = false;
        java.lang.String modelOldPasswordViewErrorGet = null;
        java.lang.String modelNewPasswordViewTextGet = null;
        java.lang.String modelNewPasswordViewErrorGet = null;
        boolean modelChangePasswordCommandViewEnabledGet = false;
        boolean modelLoadingGet = false;
        java.lang.String modelOldPasswordViewTextGet = null;

        // 0x3fff covers all fourteen flags, 0 through 13.
        if (((dirtyFlags & 0x3fffL) != 0)) {
                // 0x2193 is the union of the three old-password masks below, covering flags 0, 1,
                // 4, 7, 8 and 13. The input view is read once and shared by all three.
                if ((dirtyFlags & 0x2193L) != 0) {
                    com.talnemex.v3.view.TextInputView modelOldPasswordView = null;
                    if (model != null) {
                        // read model.oldPasswordView
                        modelOldPasswordView = model.getOldPasswordView();
                    }
                    // Registration runs even when the value is null, so slot 1 always tracks the
                    // input view read in this pass.
                    updateRegistration(1, modelOldPasswordView);

                    // Flags 0, 1, 7 and 13. For example, typing sets only 0x1: 0x1 & 0x2193 enters
                    // this block and 0x1 & 0x2083 reads the text, while 0x2092 and 0x2182 miss.
                    // Only the oldPassword setText at the end then runs.
                    if ((dirtyFlags & 0x2083L) != 0) {
                        android.databinding.ObservableField<java.lang.String> modelOldPasswordViewText = null;
                        if (modelOldPasswordView != null) {
                            // read model.oldPasswordView.getText()
                            modelOldPasswordViewText = modelOldPasswordView.getText();
                        }
                        updateRegistration(0, modelOldPasswordViewText);
                        if (modelOldPasswordViewText != null) {
                            modelOldPasswordViewTextGet = modelOldPasswordViewText.get();
                        }
                    }
                    // Flags 1, 4, 7 and 13: the error string for the old-password layout.
                    if ((dirtyFlags & 0x2092L) != 0) {
                        android.databinding.ObservableField<java.lang.String> modelOldPasswordViewError = null;
                        if (modelOldPasswordView != null) {
                            // read model.oldPasswordView.getError()
                            modelOldPasswordViewError = modelOldPasswordView.getError();
                        }
                        updateRegistration(4, modelOldPasswordViewError);
                        if (modelOldPasswordViewError != null) {
                            modelOldPasswordViewErrorGet = modelOldPasswordViewError.get();
                        }
                    }
                    // Flags 1, 7, 8 and 13. A missing hasError observable leaves HasNoError true,
                    // so the label at index 4 is shown.
                    if ((dirtyFlags & 0x2182L) != 0) {
                        android.databinding.ObservableBoolean modelOldPasswordViewHasError = null;
                        if (modelOldPasswordView != null) {
                            // read model.oldPasswordView.hasError()
                            modelOldPasswordViewHasError = modelOldPasswordView.hasError();
                        }
                        updateRegistration(8, modelOldPasswordViewHasError);
                        // read !model.oldPasswordView.hasError(), true when there is nothing to read
                        modelOldPasswordViewHasNoError = modelOldPasswordViewHasError != null ? !modelOldPasswordViewHasError.get() : true;
                    }
                }
                // 0x2ca8 is the union of the three new-password masks below, covering flags 3, 5,
                // 7, 10, 11 and 13.
                if ((dirtyFlags & 0x2ca8L) != 0) {
                    com.talnemex.v3.view.TextInputView modelNewPasswordView = null;
                    if (model != null) {
                        // read model.newPasswordView
                        modelNewPasswordView = model.getNewPasswordView();
                    }
                    updateRegistration(5, modelNewPasswordView);

                    // Flags 3, 5, 7 and 13. As with the old password, a missing hasError
                    // observable yields true.
                    if ((dirtyFlags & 0x20a8L) != 0) {
                        android.databinding.ObservableBoolean modelNewPasswordViewHasError = null;
                        if (modelNewPasswordView != null) {
                            // read model.newPasswordView.hasError()
                            modelNewPasswordViewHasError = modelNewPasswordView.hasError();
                        }
                        updateRegistration(3, modelNewPasswordViewHasError);
                        // read !model.newPasswordView.hasError(), true when there is nothing to read
                        modelNewPasswordViewHasNoError = modelNewPasswordViewHasError != null ? !modelNewPasswordViewHasError.get() : true;
                    }
                    // Flags 5, 7, 10 and 13: the error string for the new-password layout.
                    if ((dirtyFlags & 0x24a0L) != 0) {
                        android.databinding.ObservableField<java.lang.String> modelNewPasswordViewError = null;
                        if (modelNewPasswordView != null) {
                            // read model.newPasswordView.getError()
                            modelNewPasswordViewError = modelNewPasswordView.getError();
                        }
                        updateRegistration(10, modelNewPasswordViewError);
                        if (modelNewPasswordViewError != null) {
                            modelNewPasswordViewErrorGet = modelNewPasswordViewError.get();
                        }
                    }
                    // Flags 5, 7, 11 and 13: the new-password text that is pushed back into the
                    // EditText.
                    if ((dirtyFlags & 0x28a0L) != 0) {
                        android.databinding.ObservableField<java.lang.String> modelNewPasswordViewText = null;
                        if (modelNewPasswordView != null) {
                            // read model.newPasswordView.getText()
                            modelNewPasswordViewText = modelNewPasswordView.getText();
                        }
                        updateRegistration(11, modelNewPasswordViewText);
                        if (modelNewPasswordViewText != null) {
                            modelNewPasswordViewTextGet = modelNewPasswordViewText.get();
                        }
                    }
                }
                // The command view and its enabled flag share one mask, 0x20c4 (flags 2, 6, 7 and
                // 13), so both are re-read and re-registered together. A null chain leaves the
                // button disabled.
                if ((dirtyFlags & 0x20c4L) != 0) {
                    com.talnemex.v3.view.CommandView modelChangePasswordCommandView = null;
                    if (model != null) {
                        // read model.changePasswordCommandView
                        modelChangePasswordCommandView = model.getChangePasswordCommandView();
                    }
                    updateRegistration(6, modelChangePasswordCommandView);
                    android.databinding.ObservableBoolean modelChangePasswordCommandViewEnabled = null;
                    if (modelChangePasswordCommandView != null) {
                        // read model.changePasswordCommandView.isEnabled()
                        modelChangePasswordCommandViewEnabled = modelChangePasswordCommandView.isEnabled();
                    }
                    updateRegistration(2, modelChangePasswordCommandViewEnabled);
                    if (modelChangePasswordCommandViewEnabled != null) {
                        modelChangePasswordCommandViewEnabledGet = modelChangePasswordCommandViewEnabled.get();
                    }
                }
                // Flags 7, 9 and 13. A null loading observable yields false.
                if ((dirtyFlags & 0x2280L) != 0) {
                    android.databinding.ObservableBoolean modelLoading = null;
                    if (model != null) {
                        // read model.loading
                        modelLoading = model.isLoading();
                    }
                    updateRegistration(9, modelLoading);
                    if (modelLoading != null) {
                        modelLoadingGet = modelLoading.get();
                    }
                }
                // Flags 7, 12 and 13. A null passwordChanged observable yields false.
                if ((dirtyFlags & 0x3080L) != 0) {
                    android.databinding.ObservableBoolean modelPasswordChanged = null;
                    if (model != null) {
                        // read model.passwordChanged
                        modelPasswordChanged = model.isPasswordChanged();
                    }
                    updateRegistration(12, modelPasswordChanged);
                    if (modelPasswordChanged != null) {
                        modelPasswordChangedGet = modelPasswordChanged.get();
                    }
                }
        }
        // batch finished

        if ((dirtyFlags & 0x3080L) != 0) {
            // Each view update below reuses the mask of the read that feeds it, so a view is
            // touched only when its value was actually re-read in this pass.
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView10, modelPasswordChangedGet, R.id.root_container);
        }
        if ((dirtyFlags & 0x2092L) != 0) {
            this.mboundView2.setError(modelOldPasswordViewErrorGet);
        }
        if ((dirtyFlags & 0x2182L) != 0) {
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView4, modelOldPasswordViewHasNoError);
        }
        if ((dirtyFlags & 0x24a0L) != 0) {
            this.mboundView5.setError(modelNewPasswordViewErrorGet);
        }
        if ((dirtyFlags & 0x20a8L) != 0) {
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView7, modelNewPasswordViewHasNoError);
        }
        if ((dirtyFlags & 0x20c4L) != 0) {
            this.mboundView8.setEnabled(modelChangePasswordCommandViewEnabledGet);
        }
        // Only a full invalidation sets 0x2000. This branch wires the button click, the two
        // inverse text watchers and the toolbar title, and does not run on later model changes.
        if ((dirtyFlags & 0x2000L) != 0) {
            this.mboundView8.setOnClickListener(mCallback14);
            // No before, on or after callbacks are passed, only the inverse listener. Typing in
            // either field therefore reaches the model solely through the listeners defined above.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.newPassword, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, newPasswordandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.oldPassword, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, oldPasswordandroidTextAttrChanged);
            this.toolbar.setTitle(this.toolbar.getResources().getString(R.string.change_password));
        }
        if ((dirtyFlags & 0x2280L) != 0) {
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView9, modelLoadingGet);
        }
        if ((dirtyFlags & 0x28a0L) != 0) {
            // Writes the model text into the field. After typing, this is the value just typed,
            // coming back from the model.
            com.talnemex.utils.binding.EditTextBindingAdapter.setText(this.newPassword, modelNewPasswordViewTextGet);
        }
        if ((dirtyFlags & 0x2083L) != 0) {
            com.talnemex.utils.binding.EditTextBindingAdapter.setText(this.oldPassword, modelOldPasswordViewTextGet);
        }
    }
    // callback functions
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model.changePasswordCommandView
        com.talnemex.v3.view.CommandView modelChangePasswordCommandView = null;
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model.changePasswordCommandView != null
        boolean modelChangePasswordCommandViewJavaLangObjectNull = false;
        // model
        com.talnemex.v3.view.ChangePasswordView model = mModel;


        // sourceId is not checked, since mCallback14 is the only listener created here. The click
        // is forwarded to the command view's onClick and dropped if the model or command view is
        // null.
        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {


            modelChangePasswordCommandView = model.getChangePasswordCommandView();

            modelChangePasswordCommandViewJavaLangObjectNull = (modelChangePasswordCommandView) != (null);
            if (modelChangePasswordCommandViewJavaLangObjectNull) {


                modelChangePasswordCommandView.onClick();
            }
        }
    }
    @NonNull
    public static ActivityChangePasswordBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Uses whatever default component DataBindingUtil currently holds.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityChangePasswordBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then hands the root to bind, which checks
        // its tag.
        return bind(inflater.inflate(com.talnemex.kanape.R.layout.activity_change_password, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityChangePasswordBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityChangePasswordBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Delegates to DataBindingUtil, which may attach the inflated view to root when
        // attachToRoot is true.
        return android.databinding.DataBindingUtil.<ActivityChangePasswordBinding>inflate(inflater, com.talnemex.kanape.R.layout.activity_change_password, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityChangePasswordBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityChangePasswordBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. A view from another layout, or an untagged one,
        // throws RuntimeException before any view is cast.
        if (!"layout/activity_change_password_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityChangePasswordBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model.oldPasswordView.text
        flag 1 (0x2L): model.oldPasswordView
        flag 2 (0x4L): model.changePasswordCommandView.enabled
        flag 3 (0x8L): model.newPasswordView.hasError
        flag 4 (0x10L): model.oldPasswordView.error
        flag 5 (0x20L): model.newPasswordView
        flag 6 (0x40L): model.changePasswordCommandView
        flag 7 (0x80L): model
        flag 8 (0x100L): model.oldPasswordView.hasError
        flag 9 (0x200L): model.loading
        flag 10 (0x400L): model.newPasswordView.error
        flag 11 (0x800L): model.newPasswordView.text
        flag 12 (0x1000L): model.passwordChanged
        flag 13 (0x2000L): null
    flag mapping end*/
}
