/*
 * Connects the about_activity layout's views to an AboutView model. The constructor locates the
 * views, creates three click callbacks and marks everything dirty. executeBindings later copies
 * the model's label texts and enabled flags into those views. Each observable reached through the
 * model is registered under a local field id from 0 to 10, and a change to it sets bit 1 << id in
 * mDirtyFlags, while bit 0x800 demands a full rebind. executeBindings takes and clears those bits
 * under a lock, re-reads and re-registers only the values whose mask is touched, and updates only
 * the views they feed. Clicks on three text views come back through _internalCallbackOnClick and
 * are forwarded to the model's CommandView objects.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.talnemex.lib.R;
import com.talnemex.smartphone.BR;
import com.talnemex.v3.view.AboutView;

public class AboutActivityBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout has no included sub-layouts to map.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding slots 11 to 14 for views that have an id but no bound expression,
     * so mapBindings can place them in its array by id.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 11);
        sViewsWithIds.put(com.talnemex.smartphone.R.id.logo_panel, 12);
        sViewsWithIds.put(R.id.logo, 13);
        sViewsWithIds.put(com.talnemex.smartphone.R.id.separator4, 14);
    }
    // views
    @NonNull
    public final android.widget.TextView build;
    @NonNull
    public final android.widget.TextView copyright;
    @NonNull
    public final android.widget.TextView goToWebVersion;
    @NonNull
    public final android.widget.ImageView logo;
    @NonNull
    public final android.widget.LinearLayout logoPanel;
    /**
     * The root LinearLayout sits in slot 0; it is kept private because it has no id of its own.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView name;
    @NonNull
    public final android.widget.TextView privacyPolicy;
    @NonNull
    public final android.view.View separator1;
    @NonNull
    public final android.view.View separator2;
    @NonNull
    public final android.view.View separator3;
    @NonNull
    public final android.view.View separator4;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.TextView userAgreement;
    @NonNull
    public final android.widget.TextView version;
    // variables
    @Nullable
    private AboutView mModel;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mGoToWebVersionCallback;
    @Nullable
    private final android.view.View.OnClickListener mUserAgreementCallback;
    @Nullable
    private final android.view.View.OnClickListener mPrivacyPolicyCallback;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * The 11 passed to super is the number of observable local field ids, 0 to 10, that
     * onFieldChange and updateRegistration use.
     */
    public AboutActivityBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 11);
        // Fills 15 slots; the slot index of each view is fixed by the layout, and the id-only
        // views from sViewsWithIds land in slots 11 to 14.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.build = (android.widget.TextView) bindings[3];
        // Each view that carries a bound expression has its tag cleared once it is located; logo,
        // logoPanel, separator4 and toolbar in slots 11 to 14 are left as they are.
        this.build.setTag(null);
        this.copyright = (android.widget.TextView) bindings[10];
        this.copyright.setTag(null);
        this.goToWebVersion = (android.widget.TextView) bindings[9];
        this.goToWebVersion.setTag(null);
        this.logo = (android.widget.ImageView) bindings[13];
        this.logoPanel = (android.widget.LinearLayout) bindings[12];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name = (android.widget.TextView) bindings[1];
        this.name.setTag(null);
        this.privacyPolicy = (android.widget.TextView) bindings[7];
        this.privacyPolicy.setTag(null);
        this.separator1 = (android.view.View) bindings[4];
        this.separator1.setTag(null);
        this.separator2 = (android.view.View) bindings[6];
        this.separator2.setTag(null);
        this.separator3 = (android.view.View) bindings[8];
        this.separator3.setTag(null);
        this.separator4 = (android.view.View) bindings[14];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[11];
        this.userAgreement = (android.widget.TextView) bindings[5];
        this.userAgreement.setTag(null);
        this.version = (android.widget.TextView) bindings[2];
        this.version.setTag(null);
        // Attaches this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mGoToWebVersionCallback = new android.databinding.generated.callback.OnClickListener(this, 3);
        // The second argument is the source id that _internalCallbackOnClick switches on: 1 is
        // user agreement, 2 is privacy policy, 3 is go to web version.
        mUserAgreementCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        mPrivacyPolicyCallback = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Replaces the all-ones initial value of mDirtyFlags with 0x800 and schedules the first
        // bind.
        invalidateAll();
    }

    /**
     * Setting only 0x800 is enough because every mask tested in executeBindings contains 0x800, so
     * this one bit forces every value to be re-read and the click listeners to be installed.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set, that is, between a change or invalidation and the next
     * executeBindings pass.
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
     * Only BR.model is accepted; any other id returns false so the caller knows this binding holds
     * no such variable. A value of the wrong type fails with a ClassCastException in the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((com.talnemex.v3.view.AboutView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * updateRegistration under id 5 moves the change listener from the previous model to the new
     * one, and null just unregisters it. Bit 0x20 is part of every field mask in executeBindings,
     * so a new model makes all values be re-read from it.
     */
    public void setModel(@Nullable AboutView Model) {
        updateRegistration(5, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    @Nullable
    public AboutView getModel() {
        return mModel;
    }

    /**
     * localFieldId is the id given to updateRegistration for that object, and each handler sets
     * bit 1 << id. For example, appNameLabel is registered as 10, so a change to it sets 0x400.
     * Unknown ids return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelPrivacyPolicyView((com.talnemex.v3.view.CommandView) object, fieldId);
            case 1 :
                return onChangeModelGoToWebVersionViewEnabled((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeModelGoToWebVersionView((com.talnemex.v3.view.CommandView) object, fieldId);
            case 3 :
                return onChangeModelAppBuildLabel((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeModelPrivacyPolicyViewEnabled((android.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeModel((com.talnemex.v3.view.AboutView) object, fieldId);
            case 6 :
                return onChangeModelUserAgreementViewEnabled((android.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeModelAppVersionLabel((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeModelCopyrightLabel((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeModelUserAgreementView((com.talnemex.v3.view.CommandView) object, fieldId);
            case 10 :
                return onChangeModelAppNameLabel((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler here marks its bit only when the change is reported with BR._all. A change
     * reported under any other property id returns false and leaves the views untouched.
     */
    private boolean onChangeModelPrivacyPolicyView(com.talnemex.v3.view.CommandView ModelPrivacyPolicyView, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelGoToWebVersionViewEnabled(android.databinding.ObservableBoolean ModelGoToWebVersionViewEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelGoToWebVersionView(com.talnemex.v3.view.CommandView ModelGoToWebVersionView, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelAppBuildLabel(android.databinding.ObservableField<java.lang.String> ModelAppBuildLabel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPrivacyPolicyViewEnabled(android.databinding.ObservableBoolean ModelPrivacyPolicyViewEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * The model itself uses bit 0x20, which appears in every mask in executeBindings, so a
     * model-wide change re-reads every value.
     */
    private boolean onChangeModel(com.talnemex.v3.view.AboutView Model, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelUserAgreementViewEnabled(android.databinding.ObservableBoolean ModelUserAgreementViewEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelAppVersionLabel(android.databinding.ObservableField<java.lang.String> ModelAppVersionLabel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelCopyrightLabel(android.databinding.ObservableField<java.lang.String> ModelCopyrightLabel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelUserAgreementView(com.talnemex.v3.view.CommandView ModelUserAgreementView, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelAppNameLabel(android.databinding.ObservableField<java.lang.String> ModelAppNameLabel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copying and clearing the flags inside one lock means a change that arrives during this pass
     * sets fresh bits for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults, null text and false flags, are what the views receive when the model or
        // any object along a chain is null.
        java.lang.String appName = null;
        boolean goToWebVersionViewEnabled = false;
        boolean privacyPolicyViewEnabled = false;
        java.lang.String appBuild = null;
        java.lang.String appVersion = null;
        java.lang.String copyright = null;
        boolean userAgreementViewEnabled = false;
        com.talnemex.v3.view.AboutView model = mModel;
        com.talnemex.v3.view.CommandView modelPrivacyPolicyView = null;
        android.databinding.ObservableBoolean modelGoToWebVersionViewEnabled = null;
        com.talnemex.v3.view.CommandView modelGoToWebVersionView = null;
        android.databinding.ObservableField<java.lang.String> modelAppBuildLabel = null;
        android.databinding.ObservableBoolean modelPrivacyPolicyViewEnabled = null;
        android.databinding.ObservableBoolean modelUserAgreementViewEnabled = null;
        android.databinding.ObservableField<java.lang.String> modelAppVersionLabel = null;
        android.databinding.ObservableField<java.lang.String> modelCopyrightLabel = null;
        android.databinding.ObservableField<java.lang.String> modelAppNameLabel = null;
        com.talnemex.v3.view.CommandView modelUserAgreementView = null;

        // 0xfff covers all twelve bits; if none is set, no model values are read at all.
        if ((dirtyFlags & 0xfffL) != 0) {


            // 0x831 combines 0x800 (full rebind), 0x20 (model), 0x10 (the enabled observable, id
            // 4) and 0x1 (privacyPolicyView, id 0). A change anywhere along model,
            // privacyPolicyView, enabled therefore re-reads the whole chain.
            if ((dirtyFlags & 0x831L) != 0) {

                    if (model != null) {
                        // read model.privacyPolicyView
                        modelPrivacyPolicyView = model.getPrivacyPolicyView();
                    }
                // Registration happens even when the value is null so a listener on the previous
                // object is dropped. Each outer object is registered before the inner one that is
                // read from it.
                updateRegistration(0, modelPrivacyPolicyView);


                    if (modelPrivacyPolicyView != null) {
                        // read model.privacyPolicyView.enabled
                        modelPrivacyPolicyViewEnabled = modelPrivacyPolicyView.isEnabled();
                    }
                updateRegistration(4, modelPrivacyPolicyViewEnabled);


                    if (modelPrivacyPolicyViewEnabled != null) {
                        // read model.privacyPolicyView.enabled.get()
                        privacyPolicyViewEnabled = modelPrivacyPolicyViewEnabled.get();
                    }
            }
            // 0x826 combines 0x800, 0x20, 0x4 (goToWebVersionView, id 2) and 0x2 (its enabled
            // observable, id 1).
            if ((dirtyFlags & 0x826L) != 0) {

                    if (model != null) {
                        // read model.goToWebVersionView
                        modelGoToWebVersionView = model.getGoToWebVersionView();
                    }
                updateRegistration(2, modelGoToWebVersionView);


                    if (modelGoToWebVersionView != null) {
                        // read model.goToWebVersionView.enabled
                        modelGoToWebVersionViewEnabled = modelGoToWebVersionView.isEnabled();
                    }
                updateRegistration(1, modelGoToWebVersionViewEnabled);


                    if (modelGoToWebVersionViewEnabled != null) {
                        // read model.goToWebVersionView.enabled.get()
                        goToWebVersionViewEnabled = modelGoToWebVersionViewEnabled.get();
                    }
            }
            // 0x828 combines 0x800, 0x20 and 0x8 (appBuildLabel, id 3).
            if ((dirtyFlags & 0x828L) != 0) {

                    if (model != null) {
                        // read model.appBuildLabel
                        modelAppBuildLabel = model.getAppBuildLabel();
                    }
                updateRegistration(3, modelAppBuildLabel);


                    if (modelAppBuildLabel != null) {
                        // read model.appBuildLabel.get()
                        appBuild = modelAppBuildLabel.get();
                    }
            }
            // 0x8a0 combines 0x800, 0x20 and 0x80 (appVersionLabel, id 7).
            if ((dirtyFlags & 0x8a0L) != 0) {

                    if (model != null) {
                        // read model.appVersionLabel
                        modelAppVersionLabel = model.getAppVersionLabel();
                    }
                updateRegistration(7, modelAppVersionLabel);


                    if (modelAppVersionLabel != null) {
                        // read model.appVersionLabel.get()
                        appVersion = modelAppVersionLabel.get();
                    }
            }
            if ((dirtyFlags & 0x920L) != 0) {

                    if (model != null) {
                        // read model.copyrightLabel
                        modelCopyrightLabel = model.getCopyrightLabel();
                    }
                updateRegistration(8, modelCopyrightLabel);


                    if (modelCopyrightLabel != null) {
                        // read model.copyrightLabel.get()
                        copyright = modelCopyrightLabel.get();
                    }
            }
            // 0xa60 combines 0x800, 0x20, 0x200 (userAgreementView, id 9) and 0x40 (its enabled
            // observable, id 6).
            if ((dirtyFlags & 0xa60L) != 0) {

                    if (model != null) {
                        // read model.userAgreementView
                        modelUserAgreementView = model.getUserAgreementView();
                    }
                updateRegistration(9, modelUserAgreementView);


                    if (modelUserAgreementView != null) {
                        // read model.userAgreementView.enabled
                        modelUserAgreementViewEnabled = modelUserAgreementView.isEnabled();
                    }
                updateRegistration(6, modelUserAgreementViewEnabled);


                    if (modelUserAgreementViewEnabled != null) {
                        // read model.userAgreementView.enabled.get()
                        userAgreementViewEnabled = modelUserAgreementViewEnabled.get();
                    }
            }
            // 0xc20 combines 0x800, 0x20 and 0x400 (appNameLabel, id 10).
            if ((dirtyFlags & 0xc20L) != 0) {

                    if (model != null) {
                        // read model.appNameLabel
                        modelAppNameLabel = model.getAppNameLabel();
                    }
                updateRegistration(10, modelAppNameLabel);


                    if (modelAppNameLabel != null) {
                        // read model.appNameLabel.get()
                        appName = modelAppNameLabel.get();
                    }
            }
        }
        // The view updates reuse the read masks, so a view is written only when a value it shows
        // was just re-read. For example, a change to appNameLabel sets 0x400, which matches only
        // the 0xc20 block, so only name is updated.
        if ((dirtyFlags & 0x828L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.build, appBuild);
        }
        if ((dirtyFlags & 0x920L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.copyright, copyright);
        }
        // The callbacks are final and never change, so they are attached only on a full rebind.
        if ((dirtyFlags & 0x800L) != 0) {

            this.goToWebVersion.setOnClickListener(mGoToWebVersionCallback);
            this.privacyPolicy.setOnClickListener(mPrivacyPolicyCallback);
            this.userAgreement.setOnClickListener(mUserAgreementCallback);
        }
        if ((dirtyFlags & 0x826L) != 0) {

            // separator3 follows the same flag as goToWebVersion, so the divider is shown or
            // hidden together with that item.
            com.talnemex.utils.ModelUtils.setVisibility(this.goToWebVersion, goToWebVersionViewEnabled);
            com.talnemex.utils.ModelUtils.setVisibility(this.separator3, goToWebVersionViewEnabled);
        }
        if ((dirtyFlags & 0xc20L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, appName);
        }
        if ((dirtyFlags & 0x831L) != 0) {

            // separator2 shares the privacy policy flag in the same way.
            com.talnemex.utils.ModelUtils.setVisibility(this.privacyPolicy, privacyPolicyViewEnabled);
            com.talnemex.utils.ModelUtils.setVisibility(this.separator2, privacyPolicyViewEnabled);
        }
        if ((dirtyFlags & 0xa60L) != 0) {

            // separator1 shares the user agreement flag in the same way.
            com.talnemex.utils.ModelUtils.setVisibility(this.separator1, userAgreementViewEnabled);
            com.talnemex.utils.ModelUtils.setVisibility(this.userAgreement, userAgreementViewEnabled);
        }
        if ((dirtyFlags & 0x8a0L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.version, appVersion);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model
        com.talnemex.v3.view.AboutView model = mModel;
        // model.userAgreementView
        com.talnemex.v3.view.CommandView modelUserAgreementView = null;
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model.userAgreementView != null
        boolean modelUserAgreementViewJavaLangObjectNull = false;
        // model.privacyPolicyView
        com.talnemex.v3.view.CommandView modelPrivacyPolicyView = null;
        // model.goToWebVersionView
        com.talnemex.v3.view.CommandView modelGoToWebVersionView = null;



        // The model is read from mModel at click time, not taken from the last bind. A null model
        // or a null command view makes the click do nothing, and a source id outside 1 to 3 is
        // ignored.
        switch(sourceId) {
            // User agreement text clicked.
            case 1: {
                // model
                model = mModel;
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    // model.userAgreementView
                    modelUserAgreementView = model.getUserAgreementView();
                    // model.userAgreementView != null
                    modelUserAgreementViewJavaLangObjectNull = (modelUserAgreementView) != (null);
                    if (modelUserAgreementViewJavaLangObjectNull) {


                        modelUserAgreementView.onClick();
                    }
                }
                break;
            }
            // Privacy policy text clicked.
            case 2: {
                // model
                model = mModel;
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    // model.privacyPolicyView
                    modelPrivacyPolicyView = model.getPrivacyPolicyView();

                    if (modelPrivacyPolicyView != null) {
                        modelPrivacyPolicyView.onClick();
                    }
                }
                break;
            }
            // Go to web version text clicked.
            case 3: {
                // model
                model = mModel;
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    // model.goToWebVersionView
                    modelGoToWebVersionView = model.getGoToWebVersionView();

                    if (modelGoToWebVersionView != null) {
                        modelGoToWebVersionView.onClick();
                    }
                }
                break;
            }
        }
    }

    @NonNull
    public static AboutActivityBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; the other overloads below follow the same pattern.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AboutActivityBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The layout resource is taken from the com.talnemex.kanape R class; DataBindingUtil
        // inflates it into root and returns the binding attached to the new view.
        return android.databinding.DataBindingUtil.<AboutActivityBinding>inflate(inflater, com.talnemex.kanape.R.layout.about_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AboutActivityBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AboutActivityBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then goes through bind so the root tag
        // is checked.
        return bind(inflater.inflate(com.talnemex.kanape.R.layout.about_activity, null, false), bindingComponent);
    }
    @NonNull
    public static AboutActivityBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AboutActivityBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Any view whose tag is not the about_activity root tag is rejected with a
        // RuntimeException that names the tag it found.
        if (!"layout/about_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AboutActivityBinding(bindingComponent, view);
    }
}
