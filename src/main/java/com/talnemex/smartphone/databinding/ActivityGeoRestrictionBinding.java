/*
 * Binds a GeoRestrictionView model onto a layout with a title, a subtitle and three clickable
 * action texts. The constructor finds the views in the inflated tree, creates three click
 * listeners and marks everything dirty. Changes reported by the model's observables arrive through
 * onFieldChange and set bits in mDirtyFlags. executeBindings takes those bits, re-reads only the
 * model paths they cover, re-registers observers on what it read, and pushes text and visibility
 * into the views. Clicks go through _internalCallbackOnClick, which looks up the matching
 * CommandView on whatever model is current at click time.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.talnemex.smartphone.R;
import com.talnemex.v3.view.GeoRestrictionView;

/**
 * Implements OnClickListener.Listener so that the three OnClickListener objects made in the
 * constructor all call back into _internalCallbackOnClick, each with its own source id.
 */
public class ActivityGeoRestrictionBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings resolves only views that belong to this layout itself.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that have no binding expression to slots in the bindings array, so they
     * can still be exposed as fields.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {

        // Slot 6 comes after slots 0–5, which mapBindings fills from the tagged views; that is why
        // the array is sized 7.
        sViewsWithIds.put(R.id.center_view, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final android.widget.TextView restrictionSubtitle;
    @NonNull
    public final android.widget.TextView restrictionTitle;
    @NonNull
    public final android.view.View centerView;
    /**
     * mboundView3, 4 and 5 are the three action texts: 3 follows launchInternationalVersionView, 4
     * follows reportProblemView and 5 follows signInView, both for visibility and for clicks.
     */
    @NonNull
    private final android.support.v7.widget.AppCompatTextView mboundView3;
    @NonNull
    private final android.support.v7.widget.AppCompatTextView mboundView4;
    @NonNull
    private final android.support.v7.widget.AppCompatTextView mboundView5;
    // variables
    @Nullable
    private GeoRestrictionView mModel;
    /**
     * Bits 0–9 each mark one model path as stale, and bit 10 forces a full rebind. The -1 start
     * value has every bit set until invalidateAll in the constructor replaces it with 0x400.
     */
    private long mDirtyFlags = -1L;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback35;
    @Nullable
    private final android.view.View.OnClickListener mCallback33;
    @Nullable
    private final android.view.View.OnClickListener mCallback34;

    public ActivityGeoRestrictionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the number of observer slots, matching the local field ids 0–9 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 10);
        // Walks the root and fills a 7-slot array: indexes 0–5 come from the views' binding tags,
        // and index 6 comes from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.centerView = (android.view.View) bindings[6];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag that mapBindings used to locate the view, leaving the view's tag free for
        // other use.
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.support.v7.widget.AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.support.v7.widget.AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.support.v7.widget.AppCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.restrictionSubtitle = (android.widget.TextView) bindings[2];
        this.restrictionSubtitle.setTag(null);
        this.restrictionTitle = (android.widget.TextView) bindings[1];
        this.restrictionTitle.setTag(null);
        // Associates this binding with the root view so the binding can later be found from that
        // view.
        setRootTag(root);
        // listeners
        mCallback35 = new OnClickListener(this, 3);
        mCallback33 = new OnClickListener(this, 1);
        mCallback34 = new OnClickListener(this, 2);
        // Sets only bit 10, but every mask in executeBindings includes 0x400, so the first pass
        // reads every path and attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Plain assignment rather than OR is enough here, because 0x400 alone already
                // selects every block in executeBindings.
                mDirtyFlags = 0x400L;
        }
        // Schedules executeBindings instead of running it now, so several changes in a row
        // collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit means a pass is still pending. There are no child bindings to ask as
            // well.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 18 is the id for the model variable, the same id that setModel reports through
        // notifyPropertyChanged. Any other id returns false so the caller knows the variable does
        // not belong to this binding.
        if (18 == variableId) {
            setModel((com.talnemex.v3.view.GeoRestrictionView) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable GeoRestrictionView Model) {
        // Points observer slot 4 at the new model, replacing whatever it watched before.
        // Notifications from the model itself then come back as onFieldChange(4, …) and set bit
        // 0x10.
        updateRegistration(4, Model);
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x10 appears in all six read masks, so swapping the model re-reads every path.
            // It does not re-run the listener block, which only needs 0x400.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Nullable
    public GeoRestrictionView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration, so each case casts the object to
        // the type that slot was registered with. For example, slot 1 always holds the title
        // ObservableField.
        switch (localFieldId) {
            case 0 :
                return onChangeModelReportProblemViewEnabled((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeModelTitle((android.databinding.ObservableField<CharSequence>) object, fieldId);
            case 2 :
                return onChangeModelSubtitle((android.databinding.ObservableField<CharSequence>) object, fieldId);
            case 3 :
                return onChangeModelSignInView((com.talnemex.v3.view.CommandView) object, fieldId);
            case 4 :
                return onChangeModel((com.talnemex.v3.view.GeoRestrictionView) object, fieldId);
            case 5 :
                return onChangeModelSignInViewEnabled((android.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeModelLaunchInternationalVersionViewEnabled((android.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeModelLaunchInternationalVersionView((com.talnemex.v3.view.CommandView) object, fieldId);
            case 8 :
                return onChangeModelSubtitleAvailable((android.databinding.ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeModelReportProblemView((com.talnemex.v3.view.CommandView) object, fieldId);
        }
        // An unknown slot sets no bit and returns false, so no rebind is requested.
        return false;
    }
    private boolean onChangeModelReportProblemViewEnabled(android.databinding.ObservableBoolean ModelReportProblemViewEnabled, int fieldId) {
        // Only fieldId 0, the id used when the whole observable changes (as ObservableBoolean.set
        // reports it), marks the bit. A notification for a single named property carries another
        // id, returns false and triggers no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelTitle(android.databinding.ObservableField<CharSequence> ModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelSubtitle(android.databinding.ObservableField<CharSequence> ModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 is only in mask 0x438, so a new signInView leads to re-reading the command,
     * re-registering its enabled flag and refreshing mboundView5's visibility.
     */
    private boolean onChangeModelSignInView(com.talnemex.v3.view.CommandView ModelSignInView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 is in every read mask, so a whole-model notification refreshes every bound view,
     * the same as calling setModel again.
     */
    private boolean onChangeModel(com.talnemex.v3.view.GeoRestrictionView Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelSignInViewEnabled(android.databinding.ObservableBoolean ModelSignInViewEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelLaunchInternationalVersionViewEnabled(android.databinding.ObservableBoolean ModelLaunchInternationalVersionViewEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelLaunchInternationalVersionView(com.talnemex.v3.view.CommandView ModelLaunchInternationalVersionView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelSubtitleAvailable(android.databinding.ObservableBoolean ModelSubtitleAvailable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelReportProblemView(com.talnemex.v3.view.CommandView ModelReportProblemView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies the bits and clears them under the lock. A change that arrives while the views
        // are being written sets fresh bits for the next pass instead of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableBoolean modelReportProblemViewEnabled = null;
        java.lang.CharSequence modelTitleGet = null;
        java.lang.CharSequence modelSubtitleGet = null;
        android.databinding.ObservableBoolean modelSignInViewEnabled = null;
        boolean modelSignInViewEnabledGet = false;
        android.databinding.ObservableBoolean modelLaunchInternationalVersionViewEnabled = null;
        boolean modelLaunchInternationalVersionViewEnabledGet = false;
        boolean modelSubtitleAvailableGet = false;
        com.talnemex.v3.view.CommandView modelReportProblemView = null;
        android.databinding.ObservableField<java.lang.CharSequence> modelTitle = null;
        // Reads mModel once, so every path in this pass comes from the same model even if setModel
        // runs concurrently.
        com.talnemex.v3.view.GeoRestrictionView model = mModel;
        android.databinding.ObservableField<java.lang.CharSequence> modelSubtitle = null;
        boolean modelReportProblemViewEnabledGet = false;
        android.databinding.ObservableBoolean modelSubtitleAvailable = null;
        com.talnemex.v3.view.CommandView modelSignInView = null;
        com.talnemex.v3.view.CommandView modelLaunchInternationalVersionView = null;

        // 0x7ff covers bits 0–10; with no bit set, nothing is read or written.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // 0x412 is bits 1, 4 and 10. For example, a title set() gives 0x2, and 0x2 & 0x412 is
            // nonzero, so only the title block and its later write run.
            if ((dirtyFlags & 0x412L) != 0) {

                    if (model != null) {
                        // read model.title
                        modelTitle = model.getTitle();
                    }
                    // Re-attaches slot 1 to whatever field the model holds now. When the model is
                    // null, null is registered, which drops the old observer and leaves
                    // modelTitleGet null.
                    updateRegistration(1, modelTitle);


                    if (modelTitle != null) {
                        // read model.title.get()
                        modelTitleGet = modelTitle.get();
                    }
            }
            if ((dirtyFlags & 0x414L) != 0) {

                    if (model != null) {
                        // read model.subtitle
                        modelSubtitle = model.getSubtitle();
                    }
                    updateRegistration(2, modelSubtitle);


                    if (modelSubtitle != null) {
                        // read model.subtitle.get()
                        modelSubtitleGet = modelSubtitle.get();
                    }
            }
            // 0x438 is bits 3, 4, 5 and 10: a new signInView, a new model, a flip of its enabled
            // flag, or a full rebind.
            if ((dirtyFlags & 0x438L) != 0) {

                    if (model != null) {
                        // read model.signInView
                        modelSignInView = model.getSignInView();
                    }
                    // The outer CommandView is registered in slot 3 before its nested
                    // ObservableBoolean goes into slot 5. Replacing either one then marks a bit
                    // inside the same mask.
                    updateRegistration(3, modelSignInView);


                    if (modelSignInView != null) {
                        // read model.signInView.enabled
                        modelSignInViewEnabled = modelSignInView.isEnabled();
                    }
                    updateRegistration(5, modelSignInViewEnabled);


                    if (modelSignInViewEnabled != null) {
                        // read model.signInView.enabled.get()
                        modelSignInViewEnabledGet = modelSignInViewEnabled.get();
                    }
            }
            // 0x4d0 is bits 4, 6, 7 and 10: the model, the launch command's enabled flag, the
            // command itself, or a full rebind.
            if ((dirtyFlags & 0x4d0L) != 0) {

                    if (model != null) {
                        // read model.launchInternationalVersionView
                        modelLaunchInternationalVersionView = model.getLaunchInternationalVersionView();
                    }
                    updateRegistration(7, modelLaunchInternationalVersionView);


                    if (modelLaunchInternationalVersionView != null) {
                        // read model.launchInternationalVersionView.enabled
                        modelLaunchInternationalVersionViewEnabled = modelLaunchInternationalVersionView.isEnabled();
                    }
                    updateRegistration(6, modelLaunchInternationalVersionViewEnabled);


                    if (modelLaunchInternationalVersionViewEnabled != null) {
                        // read model.launchInternationalVersionView.enabled.get()
                        modelLaunchInternationalVersionViewEnabledGet = modelLaunchInternationalVersionViewEnabled.get();
                    }
            }
            // 0x510 is bits 4, 8 and 10.
            if ((dirtyFlags & 0x510L) != 0) {

                    if (model != null) {
                        // read model.subtitleAvailable
                        modelSubtitleAvailable = model.isSubtitleAvailable();
                    }
                    updateRegistration(8, modelSubtitleAvailable);


                    if (modelSubtitleAvailable != null) {
                        // read model.subtitleAvailable.get()
                        modelSubtitleAvailableGet = modelSubtitleAvailable.get();
                    }
            }
            // 0x611 is bits 0, 4, 9 and 10. Bit 0 is the enabled flag registered in slot 0 below.
            if ((dirtyFlags & 0x611L) != 0) {

                    if (model != null) {
                        // read model.reportProblemView
                        modelReportProblemView = model.getReportProblemView();
                    }
                    updateRegistration(9, modelReportProblemView);


                    if (modelReportProblemView != null) {
                        // read model.reportProblemView.enabled
                        modelReportProblemViewEnabled = modelReportProblemView.isEnabled();
                    }
                    updateRegistration(0, modelReportProblemViewEnabled);


                    if (modelReportProblemViewEnabled != null) {
                        // read model.reportProblemView.enabled.get()
                        modelReportProblemViewEnabledGet = modelReportProblemViewEnabled.get();
                    }
            }
        }
        // Each write is guarded by the same mask as the read that produced its value. If the two
        // masks ever differ, a view would receive the default false or null instead of the model's
        // value.
        if ((dirtyFlags & 0x4d0L) != 0) {

            // A null model or command leaves the flag false, and that false is what gets passed to
            // ModelUtils.setVisibility.
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView3, modelLaunchInternationalVersionViewEnabledGet);
        }
        // Listeners are attached only on a full rebind. They are fixed objects that read mModel at
        // click time, so a model change does not need new listeners.
        if ((dirtyFlags & 0x400L) != 0) {

            this.mboundView3.setOnClickListener(mCallback33);
            this.mboundView4.setOnClickListener(mCallback34);
            this.mboundView5.setOnClickListener(mCallback35);
        }
        if ((dirtyFlags & 0x611L) != 0) {

            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView4, modelReportProblemViewEnabledGet);
        }
        if ((dirtyFlags & 0x438L) != 0) {

            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView5, modelSignInViewEnabledGet);
        }
        if ((dirtyFlags & 0x414L) != 0) {

            // A null model or subtitle passes null text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.restrictionSubtitle, modelSubtitleGet);
        }
        if ((dirtyFlags & 0x510L) != 0) {

            com.talnemex.utils.ModelUtils.setVisibility(this.restrictionSubtitle, modelSubtitleAvailableGet);
        }
        if ((dirtyFlags & 0x412L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.restrictionTitle, modelTitleGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model.launchInternationalVersionView
        com.talnemex.v3.view.CommandView modelLaunchInternationalVersionView = null;
        // model
        com.talnemex.v3.view.GeoRestrictionView model = mModel;
        // model.reportProblemView
        com.talnemex.v3.view.CommandView modelReportProblemView = null;
        // model.signInView
        com.talnemex.v3.view.CommandView modelSignInView = null;
        // model.launchInternationalVersionView != null
        boolean modelLaunchInternationalVersionViewJavaLangObjectNull = false;
        // model.reportProblemView != null
        boolean modelReportProblemViewJavaLangObjectNull = false;
        // model.signInView != null
        boolean modelSignInViewJavaLangObjectNull = false;



        // Each source id is the one given to the OnClickListener in the constructor: 1 is launch
        // international version, 2 is report problem and 3 is sign in. A null model, a null
        // command or an unknown id makes the click do nothing.
        switch(sourceId) {
            case 1: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    modelLaunchInternationalVersionView = model.getLaunchInternationalVersionView();

                    // model.launchInternationalVersionView != null
                    modelLaunchInternationalVersionViewJavaLangObjectNull = (modelLaunchInternationalVersionView) != (null);
                    if (modelLaunchInternationalVersionViewJavaLangObjectNull) {




                        modelLaunchInternationalVersionView.onClick();
                    }
                }
                break;
            }
            case 2: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    modelReportProblemView = model.getReportProblemView();

                    // model.reportProblemView != null
                    modelReportProblemViewJavaLangObjectNull = (modelReportProblemView) != (null);
                    if (modelReportProblemViewJavaLangObjectNull) {




                        modelReportProblemView.onClick();
                    }
                }
                break;
            }
            case 3: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    modelSignInView = model.getSignInView();

                    // model.signInView != null
                    modelSignInViewJavaLangObjectNull = (modelSignInView) != (null);
                    if (modelSignInViewJavaLangObjectNull) {




                        modelSignInView.onClick();
                    }
                }
                break;
            }
        }
    }
    @NonNull
    public static ActivityGeoRestrictionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityGeoRestrictionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding class registered for it,
        // attaching the result to root only when attachToRoot is true.
        return DataBindingUtil.<ActivityGeoRestrictionBinding>inflate(inflater, com.talnemex.kanape.R.layout.activity_geo_restriction, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityGeoRestrictionBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityGeoRestrictionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the root tag check still
        // applies.
        return bind(inflater.inflate(com.talnemex.kanape.R.layout.activity_geo_restriction, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityGeoRestrictionBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityGeoRestrictionBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of this layout carries the tag "layout/activity_geo_restriction_0". A view from
        // any other layout, or an untagged one, is rejected with a RuntimeException before any
        // field is cast.
        if (!"layout/activity_geo_restriction_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityGeoRestrictionBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model.reportProblemView.enabled
        flag 1 (0x2L): model.title
        flag 2 (0x4L): model.subtitle
        flag 3 (0x8L): model.signInView
        flag 4 (0x10L): model
        flag 5 (0x20L): model.signInView.enabled
        flag 6 (0x40L): model.launchInternationalVersionView.enabled
        flag 7 (0x80L): model.launchInternationalVersionView
        flag 8 (0x100L): model.subtitleAvailable
        flag 9 (0x200L): model.reportProblemView
        flag 10 (0x400L): rebind all
    flag mapping end*/
}
