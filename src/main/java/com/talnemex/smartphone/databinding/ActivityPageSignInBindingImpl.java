/*
 * Binds a sign-in screen's views to a SignInDefaultView model. It observes twelve model paths and
 * turns each change into a bit in mDirtyFlags. On the next rebind pass, executeBindings re-reads
 * only the paths whose bits are set and pushes the values into views. Clicks on five views come
 * back through _internalCallbackOnClick with a source id from 1 to 5 and are forwarded to the
 * model's reset, sign-in and sign-up actions. Text typed into the password and phone fields flows
 * the other way through two inverse listeners, which write it into the model's observable fields
 * and so set dirty bits in turn.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnemex.lib.R;
import com.talnemex.utils.ModelUtils;
import com.talnemex.utils.binding.EditTextBindingAdapter;
import com.talnemex.v3.view.SignInDefaultView;
import com.talnemex.v3.view.TextInputView;

/**
 * Implements OnClickListener.Listener so the five click listeners built in the constructor all
 * route to _internalCallbackOnClick, told apart by the id each was created with.
 */
public class ActivityPageSignInBindingImpl extends ActivityPageSignInBinding implements OnClickListener.Listener {

    /**
     * No included layouts are mapped, so mapBindings gets null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The toolbar has no binding expression, so it is found by id and placed at slot 14 of the
        // bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 14);
    }

    /**
     * Bit n, for n from 0 to 11, means the observed field with local id n changed, and 0x1000
     * means a full rebind. Starting at -1 sets every bit, so hasPendingBindings is true before the
     * constructor narrows the value to 0x1000 through invalidateAll.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Shows the phone field's error from model.phoneView.error.
     */
    @NonNull
    private final TextInputLayout mboundView1;
    /**
     * Shows the msisdnAuth string through ModelUtils.setTextOrHide.
     */
    @NonNull
    private final TextView mboundView10;
    /**
     * Calls signUp when clicked; its visibility follows signUpEnabled.
     */
    @NonNull
    private final Button mboundView11;
    /**
     * Shows whyRegister, which is fetched only while signUpEnabled is true; it gets
     * LinkMovementMethod on a full rebind.
     */
    @NonNull
    private final TextView mboundView12;
    /**
     * Visibility follows model.isLoading.
     */
    @NonNull
    private final FrameLayout mboundView13;
    /**
     * Shows the password field's error from model.passwordView.error.
     */
    @NonNull
    private final TextInputLayout mboundView3;
    /**
     * Calls resetPassword when clicked; its visibility follows resetPasswordEnabled.
     */
    @NonNull
    private final TextView mboundView5;
    /**
     * Calls signIn when clicked.
     */
    @NonNull
    private final Button mboundView6;
    /**
     * Calls signInMsisdn when clicked and is passed to ModelUtils.hideIfEmpty with the same
     * msisdnAuth string as view 10.
     */
    @NonNull
    private final Button mboundView7;
    /**
     * Calls signInVK when clicked.
     */
    @NonNull
    private final TextView mboundView9;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback23;
    @Nullable
    private final View.OnClickListener mCallback24;
    @Nullable
    private final View.OnClickListener mCallback21;
    @Nullable
    private final View.OnClickListener mCallback20;
    @Nullable
    private final View.OnClickListener mCallback22;

    /**
     * mapBindings walks the root view tree into a 15-slot array, indexes 0 to 14, using the tags
     * on bound views plus sViewsWithIds for the toolbar.
     */
    public ActivityPageSignInBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    /**
     * The 12 passed to super is the number of local field ids, 0 to 11, that updateRegistration
     * and onFieldChange use. Slots 4, 2, 14 and 8 go to base-class fields; password, phone and vk
     * are cleared below, so they are among those fields.
     */
    private ActivityPageSignInBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 12,
                (EditText) bindings[4],
                (EditText) bindings[2],
                (Toolbar) bindings[14],
                (FrameLayout) bindings[8]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag that marked this view for mapping; every mapped view gets the same
        // treatment.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextInputLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (Button) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (FrameLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView3 = (TextInputLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (Button) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (Button) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.password.setTag(null);
        this.phone.setTag(null);
        this.vk.setTag(null);
        // Ties this binding to the root view so it can be found from that view later.
        setRootTag(root);
        // listeners
        mCallback23 = new OnClickListener(this, 4);
        // Each id is the sourceId switched on in _internalCallbackOnClick: 1 resetPassword on view
        // 5, 2 signIn on view 6, 3 signInMsisdn on view 7, 4 signInVK on view 9, and 5 signUp on
        // view 11.
        mCallback24 = new OnClickListener(this, 5);
        mCallback21 = new OnClickListener(this, 2);
        mCallback20 = new OnClickListener(this, 1);
        mCallback22 = new OnClickListener(this, 3);
        // Sets up the first pass with 0x1000, which attaches listeners and text watchers and fills
        // every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Pending field bits can be dropped because 0x1000 is in
            // every mask tested in executeBindings except 0x4000, and that bit is derived inside
            // the 0x10a2 branch, so every branch runs anyway.
            mDirtyFlags = 0x1000L;
        }
        // Schedules executeBindings rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including 0x1000, counts as pending until executeBindings swaps the
            // flags to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 18 is the same id setModel passes to notifyPropertyChanged. Any other id returns false,
        // telling the caller this binding has no such variable.
        if (18 == variableId) {
            setModel((com.talnemex.v3.view.SignInDefaultView) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable com.talnemex.v3.view.SignInDefaultView Model) {
        // Moves local slot 5 to the new model before storing it, so the model's own change
        // notifications arrive as onFieldChange(5, ...).
        updateRegistration(5, Model);
        this.mModel = Model;
        synchronized (this) {
            // 0x20 is in every read and write mask except 0x1000 and 0x4000, so swapping the model
            // re-reads every model path on the next pass.
            mDirtyFlags |= 0x20L;
        }
        // Tells observers of this binding that variable 18 changed, then schedules a pass.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot handed to updateRegistration. Each handler sets bit 1 <<
        // localFieldId; for example, slot 8 (phoneView.text) sets 0x100. Returning true requests a
        // rebind, and ids outside 0 to 11 return false.
        switch (localFieldId) {
            case 0:
                return onChangeModelMsisdnAuth((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeModelWhyRegister((ObservableField<Spanned>) object, fieldId);
            case 2:
                return onChangeModelPhoneViewError((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeModelPasswordViewError((ObservableField<String>) object, fieldId);
            case 4:
                return onChangeModelPhoneView((TextInputView) object, fieldId);
            case 5:
                return onChangeModel((com.talnemex.v3.view.SignInDefaultView) object, fieldId);
            case 6:
                return onChangeModelPasswordViewText((ObservableField<String>) object, fieldId);
            case 7:
                return onChangeModelSignUpEnabled((ObservableBoolean) object, fieldId);
            case 8:
                return onChangeModelPhoneViewText((ObservableField<String>) object, fieldId);
            case 9:
                return onChangeModelPasswordView((TextInputView) object, fieldId);
            case 10:
                return onChangeModelIsLoading((ObservableBoolean) object, fieldId);
            case 11:
                return onChangeModelResetPasswordEnabled((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * 0x1 is only in masks 0x1021 and 0x1fff, so a msisdnAuth change touches only views 10 and 7.
     */
    private boolean onChangeModelMsisdnAuth(ObservableField<String> ModelMsisdnAuth, int fieldId) {
        // Only field id 0, the id an ObservableField or ObservableBoolean reports from set, marks
        // the bit; any other id returns false and causes no rebind. The other handlers below
        // follow the same rule.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0x2 is in 0x10a2 but not 0x10a0. A whyRegister change re-runs the signUpEnabled test and
     * rebinds view 12, while view 11 is left alone.
     */
    private boolean onChangeModelWhyRegister(ObservableField<Spanned> ModelWhyRegister, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0x4 reaches only the 0x1034 read and the phone error on view 1.
     */
    private boolean onChangeModelPhoneViewError(ObservableField<String> ModelPhoneViewError, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0x8 reaches only the 0x1228 read and the password error on view 3.
     */
    private boolean onChangeModelPasswordViewError(ObservableField<String> ModelPasswordViewError, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * A whole change on the phone TextInputView sets 0x10, which is in both 0x1034 and 0x1130, so
     * its error and its text are both re-read.
     */
    private boolean onChangeModelPhoneView(TextInputView ModelPhoneView, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Only field id 0 counts for the model itself, so a notification naming one model property
     * causes no rebind here.
     */
    private boolean onChangeModel(com.talnemex.v3.view.SignInDefaultView Model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0x40 drives the 0x1260 block, which reads the password text and writes it into the password
     * EditText.
     */
    private boolean onChangeModelPasswordViewText(ObservableField<String> ModelPasswordViewText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0x80 is in 0x10a2 and 0x10a0, so sign-up button visibility and the whyRegister text both
     * refresh.
     */
    private boolean onChangeModelSignUpEnabled(ObservableBoolean ModelSignUpEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0x100 drives the 0x1130 block, which reads the phone text and writes it into the phone
     * EditText.
     */
    private boolean onChangeModelPhoneViewText(ObservableField<String> ModelPhoneViewText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0x200 is in both 0x1228 and 0x1260, so the password view's error and text are both re-read.
     */
    private boolean onChangeModelPasswordView(TextInputView ModelPasswordView, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0x400 drives only the 0x1420 block and the visibility of view 13.
     */
    private boolean onChangeModelIsLoading(ObservableBoolean ModelIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0x800 drives only the 0x1820 block and the visibility of view 5.
     */
    private boolean onChangeModelResetPasswordEnabled(ObservableBoolean ModelResetPasswordEnabled, int fieldId) {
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
        // Locals default to null or false, so with a null model the texts and errors get null and
        // every visibility gets false.
        long dirtyFlags = 0;
        String javaLangStringModelMsisdnAuthGet = null;
        java.lang.String javaLangStringModelPhoneViewErrorGet = null;
        java.lang.String javaLangStringModelPhoneViewTextGet = null;
        boolean androidDatabindingCollectionsDereferenceModelSignUpEnabledModelIsCheckedGet = false;
        java.lang.String javaLangStringModelPasswordViewErrorGet = null;
        java.lang.String javaLangStringModelPasswordViewTextGet = null;
        android.text.Spanned modelWhyRegisterGet = null;
        boolean androidDatabindingCollectionsDereferenceModelIsVkGet = false;
        boolean modelIsLoadingModelIsCheckedGet = false;
        com.talnemex.v3.view.TextInputView modelPhoneView = null;
        android.databinding.ObservableBoolean modelIsLoading = null;
        boolean modelResetPasswordEnabledModelIsCheckedGet = false;
        android.databinding.ObservableBoolean modelResetPasswordEnabled = null;
        com.talnemex.v3.view.TextInputView modelPasswordView = null;
        android.databinding.ObservableBoolean modelSignUpEnabled = null;
        android.databinding.ObservableField<java.lang.String> modelMsisdnAuth = null;
        android.databinding.ObservableField<android.text.Spanned> modelWhyRegister = null;
        android.databinding.ObservableField<java.lang.String> modelPhoneViewError = null;
        android.databinding.ObservableField<java.lang.String> modelPasswordViewError = null;
        com.talnemex.v3.view.SignInDefaultView model = mModel;
        android.databinding.ObservableField<java.lang.String> modelPasswordViewText = null;
        android.databinding.ObservableField<java.lang.String> modelPhoneViewText = null;

        synchronized (this) {
            // Takes a snapshot and clears it under the lock. Changes that arrive while views are
            // updated set fresh bits and schedule another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // 0x1fff covers every field bit plus 0x1000. Each inner mask is the union of the bits
        // along its path; for example, 0x1034 is full rebind, model 0x20, phoneView 0x10 and
        // phoneView.error 0x4.
        if ((dirtyFlags & 0x1fffL) != 0) {


            if ((dirtyFlags & 0x1021L) != 0) {

                if (model != null) {
                    // read model.msisdnAuth
                    modelMsisdnAuth = model.msisdnAuth();
                }
                // Re-points slot 0 at the current msisdnAuth field, even when it is null, so later
                // sets on that field come back as local id 0.
                updateRegistration(0, modelMsisdnAuth);


                if (modelMsisdnAuth != null) {
                    // read model.msisdnAuth.get()
                    javaLangStringModelMsisdnAuthGet = modelMsisdnAuth.get();
                }
            }
            // isVkVisible is a plain getter with no registration, so the vk view refreshes only
            // when the model bit or a full rebind is set.
            if ((dirtyFlags & 0x1020L) != 0) {

                if (model != null) {
                    // read model.vkVisible
                    androidDatabindingCollectionsDereferenceModelIsVkGet = model.isVkVisible();
                }
            }
            // 0x1134 is the union of the two nested masks. If only 0x100 is set, phoneView is
            // fetched, the 0x1034 test fails, the error is not re-read, and view 1 is not touched.
            if ((dirtyFlags & 0x1134L) != 0) {

                if (model != null) {
                    // read model.phoneView
                    modelPhoneView = model.getPhoneView();
                }
                updateRegistration(4, modelPhoneView);

                if ((dirtyFlags & 0x1034L) != 0) {

                    if (modelPhoneView != null) {
                        // read model.phoneView.error
                        modelPhoneViewError = modelPhoneView.getError();
                    }
                    updateRegistration(2, modelPhoneViewError);


                    if (modelPhoneViewError != null) {
                        // read model.phoneView.error.get()
                        javaLangStringModelPhoneViewErrorGet = modelPhoneViewError.get();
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
                        javaLangStringModelPhoneViewTextGet = modelPhoneViewText.get();
                    }
                }
            }
            if ((dirtyFlags & 0x10a2L) != 0) {

                if (model != null) {
                    // read model.signUpEnabled
                    modelSignUpEnabled = model.signUpEnabled();
                }
                updateRegistration(7, modelSignUpEnabled);


                if (modelSignUpEnabled != null) {
                    // read model.signUpEnabled.get()
                    androidDatabindingCollectionsDereferenceModelSignUpEnabledModelIsCheckedGet = modelSignUpEnabled.get();
                }
                if((dirtyFlags & 0x10a2L) != 0) {
                    // 0x4000 lives only in the local copy and gates the whyRegister read below, so
                    // whyRegister is fetched and observed only while signUpEnabled is true.
                    if(androidDatabindingCollectionsDereferenceModelSignUpEnabledModelIsCheckedGet) {
                            dirtyFlags |= 0x4000L;
                    } else {
                            dirtyFlags |= 0x2000L;
                    }
                }
            }
            // 0x1268 is the union of 0x1228 (error path) and 0x1260 (text path), so passwordView
            // is fetched when either is dirty.
            if ((dirtyFlags & 0x1268L) != 0) {

                if (model != null) {
                    // read model.passwordView
                    modelPasswordView = model.getPasswordView();
                }
                updateRegistration(9, modelPasswordView);

                if ((dirtyFlags & 0x1228L) != 0) {

                    if (modelPasswordView != null) {
                        // read model.passwordView.error
                        modelPasswordViewError = modelPasswordView.getError();
                    }
                    updateRegistration(3, modelPasswordViewError);


                    if (modelPasswordViewError != null) {
                        // read model.passwordView.error.get()
                        javaLangStringModelPasswordViewErrorGet = modelPasswordViewError.get();
                    }
                }
                if ((dirtyFlags & 0x1260L) != 0) {

                    if (modelPasswordView != null) {
                        // read model.passwordView.text
                        modelPasswordViewText = modelPasswordView.getText();
                    }
                    updateRegistration(6, modelPasswordViewText);


                    if (modelPasswordViewText != null) {
                        // read model.passwordView.text.get()
                        javaLangStringModelPasswordViewTextGet = modelPasswordViewText.get();
                    }
                }
            }
            if ((dirtyFlags & 0x1420L) != 0) {

                if (model != null) {
                    // read model.isLoading
                    modelIsLoading = model.isLoading();
                }
                updateRegistration(10, modelIsLoading);


                if (modelIsLoading != null) {
                    // read model.isLoading.get()
                    modelIsLoadingModelIsCheckedGet = modelIsLoading.get();
                }
            }
            if ((dirtyFlags & 0x1820L) != 0) {

                if (model != null) {
                    // read model.resetPasswordEnabled
                    modelResetPasswordEnabled = model.resetPasswordEnabled();
                }
                updateRegistration(11, modelResetPasswordEnabled);


                if (modelResetPasswordEnabled != null) {
                    // read model.resetPasswordEnabled.get()
                    modelResetPasswordEnabledModelIsCheckedGet = modelResetPasswordEnabled.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x4000L) != 0) {

            // When signUpEnabled was false, this block is skipped and modelWhyRegisterGet stays
            // null, so view 12 is handed null.
            if (model != null) {
                // read model.whyRegister
                modelWhyRegister = model.getWhyRegister();
            }
            updateRegistration(1, modelWhyRegister);


            if (modelWhyRegister != null) {
                // read model.whyRegister.get()
                modelWhyRegisterGet = modelWhyRegister.get();
            }
        }

        if ((dirtyFlags & 0x1034L) != 0) {

            // A null error from the model is passed to TextInputLayout.setError, which clears the
            // shown error.
            this.mboundView1.setError(javaLangStringModelPhoneViewErrorGet);
        }
        if ((dirtyFlags & 0x1021L) != 0) {

            // One msisdnAuth string drives both the text of view 10 and the visibility handling of
            // button 7.
            com.talnemex.utils.ModelUtils.setTextOrHide(this.mboundView10, javaLangStringModelMsisdnAuthGet);
            com.talnemex.utils.ModelUtils.hideIfEmpty(this.mboundView7, javaLangStringModelMsisdnAuthGet);

        }
        // 0x1000 is set only by invalidateAll, so click listeners, the link movement method and
        // the text watchers are attached on a full rebind, not on every pass.
        if ((dirtyFlags & 0x1000L) != 0) {

            this.mboundView11.setOnClickListener(mCallback24);
            com.talnemex.utils.ModelUtils.setMovementMethod(this.mboundView12, android.text.method.LinkMovementMethod.getInstance());
            this.mboundView5.setOnClickListener(mCallback20);
            this.mboundView6.setOnClickListener(mCallback21);
            this.mboundView7.setOnClickListener(mCallback22);
            this.mboundView9.setOnClickListener(mCallback23);
            // Only the inverse listener is given, so each change to the password text calls
            // passwordandroidTextAttrChanged, which copies the text into the model.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.password, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, passwordandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phone, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, phoneandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x10a0L) != 0) {

            // 0x10a0 lacks 0x2, so a whyRegister change does not touch button 11.
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView11, androidDatabindingCollectionsDereferenceModelSignUpEnabledModelIsCheckedGet);
        }
        if ((dirtyFlags & 0x10a2L) != 0) {

            // Rebinds whenever signUpEnabled changes too, because whether whyRegister was fetched
            // depends on it.
            com.talnemex.utils.ModelUtils.setTextOrHide(this.mboundView12, modelWhyRegisterGet);

        }
        if ((dirtyFlags & 0x1420L) != 0) {

            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView13, modelIsLoadingModelIsCheckedGet);
        }
        if ((dirtyFlags & 0x1228L) != 0) {

            this.mboundView3.setError(javaLangStringModelPasswordViewErrorGet);
        }
        if ((dirtyFlags & 0x1820L) != 0) {

            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView5, modelResetPasswordEnabledModelIsCheckedGet);
        }
        if ((dirtyFlags & 0x1260L) != 0) {

            // Together with the inverse listener this forms a two-way link. Typing sets
            // passwordView.text, slot 6 sets 0x40, and the next pass reaches this line with the
            // typed value.
            com.talnemex.utils.binding.EditTextBindingAdapter.setText(this.password, javaLangStringModelPasswordViewTextGet);
        }
        if ((dirtyFlags & 0x1130L) != 0) {

            com.talnemex.utils.binding.EditTextBindingAdapter.setText(this.phone, javaLangStringModelPhoneViewTextGet);
        }
        if ((dirtyFlags & 0x1020L) != 0) {

            // Runs only for the model bit or a full rebind, matching the unregistered isVkVisible
            // read.
            com.talnemex.utils.ModelUtils.setVisibility(this.vk, androidDatabindingCollectionsDereferenceModelIsVkGet);
        }
    }

    // Listener Stub Implementations
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model
        com.talnemex.v3.view.SignInDefaultView model = mModel;
        // model != null
        boolean modelJavaLangObjectNull = false;


        // With a null model, every case below does nothing, so clicks are ignored until setModel
        // runs.
        modelJavaLangObjectNull = (model) != (null);
        switch (sourceId) {
            case 1:
                if (modelJavaLangObjectNull) {
                    model.resetPassword();
                }
                break;
            case 2:
                if (modelJavaLangObjectNull) {
                    model.signIn();
                }
                break;
            case 3:
                if (modelJavaLangObjectNull) {
                    model.signInMsisdn();
                }
                break;
            case 4:
                if (modelJavaLangObjectNull) {
                    model.signInVK();
                }
                break;
            case 5:
                if (modelJavaLangObjectNull) {
                    model.signUp();
                }
                break;
        }
    }

    // Inverse Binding Event Handlers
    private InverseBindingListener passwordandroidTextAttrChanged = new InverseBindingListener() {
        // Reads the field's current string through EditTextBindingAdapter.getTextString, then
        // walks model, passwordView and text, stopping at the first null. Typing with no model
        // attached changes only the view.
        @Override
        public void onChange() {
            // Inverse of model.passwordView.text.get()
            //         is model.passwordView.text.set((java.lang.String) callbackArg_0)
            java.lang.String passwordViewTextGet = com.talnemex.utils.binding.EditTextBindingAdapter.getTextString(password);
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.passwordView.text != null
            boolean modelPasswordViewTextJavaLangObjectNull = false;
            // model.passwordView.text
            android.databinding.ObservableField<java.lang.String> modelPasswordViewText = null;
            // model
            com.talnemex.v3.view.SignInDefaultView model = mModel;
            // model.passwordView
            com.talnemex.v3.view.TextInputView modelPasswordView = null;


            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelPasswordView = model.getPasswordView();

                modelPasswordViewTextJavaLangObjectNull = (modelPasswordView) != (null);
                if (modelPasswordViewTextJavaLangObjectNull) {


                    modelPasswordViewText = modelPasswordView.getText();

                    modelPasswordViewTextJavaLangObjectNull = (modelPasswordViewText) != (null);
                    if (modelPasswordViewTextJavaLangObjectNull) {




                        // Slot 6 observes this field, so set leads to onFieldChange(6), bit 0x40
                        // and a pass that writes the value back through
                        // EditTextBindingAdapter.setText.
                        modelPasswordViewText.set(((java.lang.String) (passwordViewTextGet)));
                    }
                }
            }
        }
    };
    /**
     * Mirrors the password listener for the phone field: it reads phone's text and walks model,
     * phoneView and text, stopping silently at the first null.
     */
    private InverseBindingListener phoneandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.phoneView.text.get()
            //         is model.phoneView.text.set((java.lang.String) callbackArg_0)
            java.lang.String phoneViewTextGet = com.talnemex.utils.binding.EditTextBindingAdapter.getTextString(phone);
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.phoneView.text != null
            boolean modelPhoneViewTextJavaLangObjectNull = false;
            // model.phoneView
            com.talnemex.v3.view.TextInputView modelPhoneView = null;
            // model
            com.talnemex.v3.view.SignInDefaultView model = mModel;
            // model.phoneView.text
            android.databinding.ObservableField<java.lang.String> modelPhoneViewText = null;


            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelPhoneView = model.getPhoneView();

                modelPhoneViewTextJavaLangObjectNull = (modelPhoneView) != (null);
                if (modelPhoneViewTextJavaLangObjectNull) {


                    modelPhoneViewText = modelPhoneView.getText();

                    modelPhoneViewTextJavaLangObjectNull = (modelPhoneViewText) != (null);
                    if (modelPhoneViewTextJavaLangObjectNull) {




                        // Slot 8 observes this field, so set leads to bit 0x100 and a pass that
                        // sends the value back to the phone EditText.
                        modelPhoneViewText.set(((java.lang.String) (phoneViewTextGet)));
                    }
                }
            }
        }
    };

}
