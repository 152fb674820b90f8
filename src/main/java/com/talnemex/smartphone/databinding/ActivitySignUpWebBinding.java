/*
 * Binds the sign-up web screen's toolbar and web view to a SignUpWebView model, loading the
 * model's url into the web view and keeping it in step with changes. setModel and the two change
 * handlers set bits in mDirtyFlags under the object's lock and request a rebind. executeBindings
 * takes and clears the bits, re-reads the url, and moves the url observer onto the current field.
 * It sets the toolbar title only on a full refresh. The static inflate and bind methods create an
 * instance from the layout, and the constructor marks everything dirty.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.lib.R;

public class ActivitySignUpWebBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id map, all three views are found by their tags, so the constructor clears each one.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    @NonNull
    public final com.talnemex.widgets.ExtendedWebView webView;
    // variables
    @Nullable
    private com.talnemex.v3.view.SignUpWebView mModel;

    /**
     * -1 sets every bit, so bindings count as pending before the constructor's invalidateAll
     * narrows the flags to 0x4.
     */
    private long mDirtyFlags = -1L;

    public ActivitySignUpWebBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observer slots: 0 for the model and 1 for its url field.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        this.toolbar.setTag(null);
        this.webView = (com.talnemex.widgets.ExtendedWebView) bindings[2];
        this.webView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit and the only one that sets the toolbar title.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 18 is accepted; any other id returns false without change.
        if (18 == variableId) {
            setModel((com.talnemex.v3.view.SignUpWebView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.talnemex.v3.view.SignUpWebView Model) {
        // Moves the slot 0 observer onto the new model, so its changes come back through
        // onChangeModel.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Nullable
    public com.talnemex.v3.view.SignUpWebView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the model and slot 1 the url field; an unknown slot returns false and triggers
        // no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.talnemex.v3.view.SignUpWebView) object, fieldId);
            case 1 :
                return onChangeModelUrl((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.talnemex.v3.view.SignUpWebView Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Acts only for fieldId 0, marking the url bit 0x2; any other fieldId is ignored.
     */
    private boolean onChangeModelUrl(android.databinding.ObservableField<java.lang.String> ModelUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so changes made during the pass set new bits for a
        // later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        java.lang.String androidxDatabindingViewDataBindingSafeUnboxModelUrl = null;
        com.talnemex.v3.view.SignUpWebView model = mModel;
        android.databinding.ObservableField<java.lang.String> modelUrl = null;

        // 0x7 is any of model, url or full refresh. A null model or null url field leaves the url
        // null, and that null is still passed to setUrl.
        if ((dirtyFlags & 0x7L) != 0) {



                if (model != null) {
                    // read model.url
                    modelUrl = model.getUrl();
                }
                updateRegistration(1, modelUrl);


                if (modelUrl != null) {
                    // read model.url.get()
                    androidxDatabindingViewDataBindingSafeUnboxModelUrl = modelUrl.get();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The title comes from resources and depends on no model value, so only the
            // full-refresh bit rewrites it.
            this.toolbar.setTitle(this.toolbar.getResources().getString(R.string.sign_up));
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Example: a url change sets only 0x2, so the url is re-read and reloaded while the
            // toolbar is left alone.
            this.webView.setUrl(androidxDatabindingViewDataBindingSafeUnboxModelUrl);
        }
    }

    @NonNull
    public static ActivitySignUpWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySignUpWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns this binding type, attaching the view to
        // root only when attachToRoot is true.
        return (ActivitySignUpWebBinding) DataBindingUtil.inflate(inflater, com.talnemex.kanape.R.layout.activity_sign_up_web, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySignUpWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySignUpWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, then checked by bind.
        return bind(inflater.inflate(com.talnemex.kanape.R.layout.activity_sign_up_web, null, false), bindingComponent);
    }

    @NonNull
    public static ActivitySignUpWebBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySignUpWebBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, otherwise binding fails with the tag in the
        // message.
        if (!"layout/activity_sign_up_web_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySignUpWebBinding(bindingComponent, view);
    }
}
