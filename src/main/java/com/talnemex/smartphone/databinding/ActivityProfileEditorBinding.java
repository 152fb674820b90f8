/*
 * Connects the profile editor layout to a ProfileEditorView model. It finds the layout's views
 * once, listens to the model's observable children, and copies their values into three spinners, a
 * switch, an edit text, several buttons and visibility states. Each observable child is watched
 * under a local id from 0 to 26, and a change to it sets bit 1 << id in mDirtyFlags; bit 27
 * (0x8000000) means everything must be rebound. executeBindings takes and clears those bits, then
 * refreshes only the views whose masks overlap them. Five inverse listeners send user edits back
 * into the model, and click listeners forward button and avatar taps to command objects on the
 * model.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.v3.items.AvatarItem;
import com.talnemex.v3.items.ProfileItem;
import com.talnemex.v3.view.AgeRestrictionSelectionView;
import com.talnemex.v3.view.AvatarSelectionView;
import com.talnemex.v3.view.BooleanPropertyView;
import com.talnemex.v3.view.CommandView;
import com.talnemex.v3.view.GenderSelectionView;
import com.talnemex.v3.view.LoadingIndicatorView;
import com.talnemex.v3.view.ProfileEditorView;
import com.talnemex.v3.view.TextInputView;
import com.talnemex.v3.view.YearSelectionView;

/**
 * Implements the callback listener interface so the one avatar click callback made in the
 * constructor can route back into _internalCallbackOnClick on this instance.
 */
public class ActivityProfileEditorBinding extends android.databinding.ViewDataBinding  implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * The layout has no bound included sub-layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps ids of views that carry no bound expressions to their slots in the bindings array, so
     * the constructor can pick them out by index.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 19 and 20 come after the tagged views in slots 0 to 18, which is why mapBindings
        // is asked for 21 slots.
        sViewsWithIds.put(com.talnemex.smartphone.R.id.drawer_header, 19);
        sViewsWithIds.put(com.talnemex.lib.R.id.toolbar, 20);
    }
    // views
    @NonNull
    public final android.widget.Spinner ageRestrictionSpinner;
    @NonNull
    public final android.widget.Spinner birthYearSpinner;
    @NonNull
    public final android.widget.FrameLayout drawerHeader;
    @NonNull
    public final android.widget.Spinner genderSpinner;
    /**
     * Slot 0, the root of the inflated layout.
     */
    @NonNull
    private final android.widget.ScrollView scrollView;
    @NonNull
    private final com.talnemex.widgets.AvatarView avatarView;
    @NonNull
    private final android.widget.TextView genderLabel;
    @NonNull
    private final android.support.v7.widget.SwitchCompat kidProfileSwitch;
    @NonNull
    private final android.widget.TextView ageRestrictionLabel;
    @NonNull
    private final android.widget.TextView ageRestrictionValue;
    @NonNull
    private final android.widget.Button deleteButton;
    @NonNull
    private final android.widget.Button saveButton;
    @NonNull
    private final android.widget.Button createNewProfileButton;
    @NonNull
    private final android.widget.FrameLayout loadingIndicatorContainer;
    @NonNull
    private final android.widget.TextView profileNameView;
    @NonNull
    private final android.widget.TextView birthYearLabel;
    @NonNull
    private final android.widget.TextView birthYearValue;
    @NonNull
    private final android.widget.TextView genderValue;
    /**
     * Two-way bound to model.nameInputView.text: executeBindings writes the model's value in, and
     * typing flows back through nameandroidTextAttrChanged.
     */
    @NonNull
    public final android.widget.EditText name;
    /**
     * Shows model.nameInputView.error; when the model, the input view or its error field is null,
     * null is passed and TextInputLayout shows no error.
     */
    @NonNull
    public final android.support.design.widget.TextInputLayout nameLayout;
    /**
     * Like drawerHeader, it is found through sViewsWithIds, and its tag is left as it is instead
     * of being cleared.
     */
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    // variables
    @Nullable
    private com.talnemex.v3.view.ProfileEditorView mModel;
    /**
     * Created once in the constructor with source id 1 and attached to the avatar view only on
     * full rebinds; its clicks arrive in _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback25;
    // listeners
    private OnClickListenerImpl2 mModelCreateNewProfileCommandViewOnClickAndroidViewViewOnClickListener;
    /**
     * These listener objects are made lazily and then re-pointed at the current command view by
     * setValue on each relevant rebind, so a model change does not allocate new listeners.
     */
    private OnClickListenerImpl mModelDeleteCommandViewOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mModelSaveCommandViewOnClickAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener ageRestrictionSpinnerselectedIndexChanged = new android.databinding.InverseBindingListener() {
        // Called when the age restriction spinner's selection changes: it reads the spinner's
        // index and stores it in model.ageRestrictionView.selectedIndex. Each link of that chain
        // is null-checked, so with no model or no child the user's choice is dropped. Setting the
        // ObservableInt reports back through onFieldChange with local id 15 (bit 0x8000), which
        // reruns bindSpinner with the index the spinner already shows and recomputes the label and
        // value visibility.
        @Override
        public void onChange() {
            // Inverse of model.ageRestrictionView.selectedIndex
            int ageRestrictionSpinnerSelectedIndex = com.talnemex.utils.SpinnerBindingAdapter.getSelectedIndex(ageRestrictionSpinner);
            // model
            ProfileEditorView model = mModel;
            if (model != null) {
                AgeRestrictionSelectionView modelAgeRestrictionView = model.getAgeRestrictionView();
                if (modelAgeRestrictionView != null) {
                    ObservableInt modelAgeRestrictionViewSelectedIndex = modelAgeRestrictionView.getSelectedIndex();
                    if (modelAgeRestrictionViewSelectedIndex != null) {
                        modelAgeRestrictionViewSelectedIndex.set(ageRestrictionSpinnerSelectedIndex);
                    }
                }
            }
        }
    };
    private android.databinding.InverseBindingListener birthYearSpinnerselectedIndexChanged = new android.databinding.InverseBindingListener() {
        // Same path for the birth year spinner: the index goes into
        // model.birthYearView.selectedIndex, whose change returns as local id 14 (bit 0x4000),
        // rebinding the spinner and, through mask 0x8214000, the birth year label and value
        // visibility.
        @Override
        public void onChange() {
            // Inverse of model.birthYearView.selectedIndex
            int birthYearSpinnerSelectedIndex = com.talnemex.utils.SpinnerBindingAdapter.getSelectedIndex(birthYearSpinner);
            // model
            ProfileEditorView model = mModel;
            if (model != null) {
                YearSelectionView modelBirthYearView = model.getBirthYearView();
                if (modelBirthYearView != null) {
                    ObservableInt modelBirthYearViewSelectedIndex = modelBirthYearView.getSelectedIndex();
                    if (modelBirthYearViewSelectedIndex != null) {
                        modelBirthYearViewSelectedIndex.set(birthYearSpinnerSelectedIndex);
                    }
                }
            }
        }
    };
    private android.databinding.InverseBindingListener genderSpinnerselectedIndexChanged = new android.databinding.InverseBindingListener() {
        // Same path for the gender spinner: the index goes into model.genderView.selectedIndex,
        // which returns as local id 10 (bit 0x400), matched by both gender masks 0x8050401 and
        // 0x8010401.
        @Override
        public void onChange() {
            // Inverse of model.genderView.selectedIndex
            int genderSpinnerSelectedIndex = com.talnemex.utils.SpinnerBindingAdapter.getSelectedIndex(genderSpinner);
            // model
            ProfileEditorView model = mModel;
            if (model != null) {
                GenderSelectionView modelGenderView = model.getGenderView();
                if (modelGenderView != null) {
                    ObservableInt modelGenderViewSelectedIndex = modelGenderView.getSelectedIndex();
                    if (modelGenderViewSelectedIndex != null) {
                        modelGenderViewSelectedIndex.set(genderSpinnerSelectedIndex);
                    }
                }
            }
        }
    };
    private android.databinding.InverseBindingListener kidProfileSwitchCheckedAttrChanged = new android.databinding.InverseBindingListener() {
        // Copies the switch's checked state into model.kidProfilePropertyView.value. That change
        // returns as local id 23 (bit 0x800000), which reruns only setChecked, not the switch's
        // visibility.
        @Override
        public void onChange() {
            // Inverse of model.kidProfilePropertyView.value
            boolean kidProfileSwitchIsChecked = kidProfileSwitch.isChecked();
            // model
            ProfileEditorView model = mModel;
            if (model != null) {
                BooleanPropertyView modelKidProfilePropertyView = model.getKidProfilePropertyView();
                if (modelKidProfilePropertyView != null) {
                    ObservableBoolean modelKidProfilePropertyViewValue = modelKidProfilePropertyView.getValue();
                    if (modelKidProfilePropertyViewValue != null) {
                        modelKidProfilePropertyViewValue.set(kidProfileSwitchIsChecked);
                    }
                }
            }
        }
    };
    private android.databinding.InverseBindingListener nameandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // EditTextBindingAdapter.getTextString reads the field as a String, which is stored in
        // model.nameInputView.text. That change returns as local id 25 (bit 0x2000000), so the
        // next pass hands the same text back to EditTextBindingAdapter.setText.
        @Override
        public void onChange() {
            // Inverse of model.nameInputView.text
            java.lang.String nameandroidText = com.talnemex.utils.binding.EditTextBindingAdapter.getTextString(name);
            // model
            ProfileEditorView model = mModel;
            if (model != null) {
                TextInputView modelNameInputView = model.getNameInputView();
                if (modelNameInputView != null) {
                    ObservableField<String> modelNameInputViewText = modelNameInputView.getText();
                    if (modelNameInputViewText != null) {
                        modelNameInputViewText.set(nameandroidText);
                    }
                }
            }
        }
    };

    // dirty flag
    private  long mDirtyFlags = -1L;
    /**
     * Tells the base class to track 27 local observables (ids 0 to 26, one per handler in
     * onFieldChange), then fetches 21 views from the inflated tree. Views found by binding tag
     * have that tag cleared after lookup; drawerHeader and toolbar, found through sViewsWithIds,
     * keep theirs. mDirtyFlags starts at -1, but the closing invalidateAll replaces it with the
     * single full-rebind bit.
     */
    public ActivityProfileEditorBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 27);
        final java.lang.Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.ageRestrictionSpinner = (android.widget.Spinner) bindings[13];
        this.ageRestrictionSpinner.setTag(null);
        this.birthYearSpinner = (android.widget.Spinner) bindings[6];
        this.birthYearSpinner.setTag(null);
        this.drawerHeader = (android.widget.FrameLayout) bindings[19];
        this.genderSpinner = (android.widget.Spinner) bindings[9];
        this.genderSpinner.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.avatarView = (com.talnemex.widgets.AvatarView) bindings[1];
        this.avatarView.setTag(null);
        this.genderLabel = (android.widget.TextView) bindings[10];
        this.genderLabel.setTag(null);
        this.kidProfileSwitch = (android.support.v7.widget.SwitchCompat) bindings[11];
        this.kidProfileSwitch.setTag(null);
        this.ageRestrictionLabel = (android.widget.TextView) bindings[12];
        this.ageRestrictionLabel.setTag(null);
        this.ageRestrictionValue = (android.widget.TextView) bindings[14];
        this.ageRestrictionValue.setTag(null);
        this.deleteButton = (android.widget.Button) bindings[15];
        this.deleteButton.setTag(null);
        this.saveButton = (android.widget.Button) bindings[16];
        this.saveButton.setTag(null);
        this.createNewProfileButton = (android.widget.Button) bindings[17];
        this.createNewProfileButton.setTag(null);
        this.loadingIndicatorContainer = (android.widget.FrameLayout) bindings[18];
        this.loadingIndicatorContainer.setTag(null);
        this.profileNameView = (android.widget.TextView) bindings[2];
        this.profileNameView.setTag(null);
        this.birthYearLabel = (android.widget.TextView) bindings[5];
        this.birthYearLabel.setTag(null);
        this.birthYearValue = (android.widget.TextView) bindings[7];
        this.birthYearValue.setTag(null);
        this.genderValue = (android.widget.TextView) bindings[8];
        this.genderValue.setTag(null);
        this.name = (android.widget.EditText) bindings[4];
        this.name.setTag(null);
        this.nameLayout = (android.support.design.widget.TextInputLayout) bindings[3];
        this.nameLayout.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[20];
        // Stores this binding in the root view's tag so the binding can be looked up from that
        // view.
        setRootTag(root);
        // listeners
        mCallback25 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Runs after every view field is assigned, because the pass it schedules touches all of
        // them; this first pass gives each view its initial state and attaches the listeners.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs the flag: pending bits can be dropped because bit 0x8000000 is in
     * every mask in executeBindings, so the next pass refreshes every view anyway. It is also the
     * only bit that attaches the inverse listeners and the avatar click callback. The lock is the
     * same one the change handlers and executeBindings take, so flag updates from other threads
     * are not lost.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8000000L;
        }
        requestRebind();
    }

    /**
     * True from any change notification, setModel or invalidateAll until executeBindings clears
     * the field.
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
     * Only variable id 18 is accepted and forwarded to setModel after a cast; any other id returns
     * false and changes nothing. A value of another type fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (18 == variableId) {
            setModel((com.talnemex.v3.view.ProfileEditorView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Registers the new model under local id 16, which moves the listener off the previous model,
     * then stores it and sets bit 0x10000. That bit is in every section mask, so the next pass
     * re-reads every child of the model and re-registers ids 0 to 26 against the new objects. Null
     * is allowed: the views then receive null lists and text, index 0 and false for every flag.
     * The full-rebind block is not triggered, which is fine because its listeners read mModel when
     * they fire.
     */
    public void setModel(@Nullable com.talnemex.v3.view.ProfileEditorView Model) {
        updateRegistration(16, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        // Tells observers of this binding that variable 18 changed.
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Nullable
    public com.talnemex.v3.view.ProfileEditorView getModel() {
        return mModel;
    }

    /**
     * Sends a change reported by a registered observable to its handler, chosen by the local id
     * given to updateRegistration. Each handler sets bit 1 << id, and a true result makes the base
     * class request a rebind. An id outside 0 to 26 returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelGenderView((GenderSelectionView) object, fieldId);
            case 1 :
                return onChangeModelDeleteCommandViewEnabled((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeModelProfile((ObservableField<ProfileItem>) object, fieldId);
            case 3 :
                return onChangeModelNameInputView((TextInputView) object, fieldId);
            case 4 :
                return onChangeModelLoadingIndicatorView((LoadingIndicatorView) object, fieldId);
            case 5 :
                return onChangeModelAgeRestrictionViewOptionViews((ObservableArrayList<String>) object, fieldId);
            case 6 :
                return onChangeModelCreateNewProfileCommandView((CommandView) object, fieldId);
            case 7 :
                return onChangeModelSaveCommandView((CommandView) object, fieldId);
            case 8 :
                return onChangeModelKidProfilePropertyViewEnabled((ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeModelAgeRestrictionView((AgeRestrictionSelectionView) object, fieldId);
            case 10 :
                return onChangeModelGenderViewSelectedIndex((ObservableInt) object, fieldId);
            case 11 :
                return onChangeModelCreateNewProfileCommandViewEnabled((ObservableBoolean) object, fieldId);
            case 12 :
                return onChangeModelBirthYearViewOptionViews((ObservableArrayList<String>) object, fieldId);
            case 13 :
                return onChangeModelAvatarSelectionView((AvatarSelectionView) object, fieldId);
            case 14 :
                return onChangeModelBirthYearViewSelectedIndex((ObservableInt) object, fieldId);
            case 15 :
                return onChangeModelAgeRestrictionViewSelectedIndex((ObservableInt) object, fieldId);
            case 16 :
                return onChangeModel((ProfileEditorView) object, fieldId);
            case 17 :
                return onChangeModelNameInputViewError((ObservableField<String>) object, fieldId);
            case 18 :
                return onChangeModelGenderViewOptionViews((ObservableArrayList<String>) object, fieldId);
            case 19 :
                return onChangeModelSaveCommandViewEnabled((ObservableBoolean) object, fieldId);
            case 20 :
                return onChangeModelLoadingIndicatorViewVisible((ObservableBoolean) object, fieldId);
            case 21 :
                return onChangeModelBirthYearView((YearSelectionView) object, fieldId);
            case 22 :
                return onChangeModelDeleteCommandView((CommandView) object, fieldId);
            case 23 :
                return onChangeModelKidProfilePropertyViewValue((ObservableBoolean) object, fieldId);
            case 24 :
                return onChangeModelKidProfilePropertyView((BooleanPropertyView) object, fieldId);
            case 25 :
                return onChangeModelNameInputViewText((ObservableField<String>) object, fieldId);
            case 26 :
                return onChangeModelAvatarSelectionViewSelected((ObservableField<AvatarItem>) object, fieldId);
        }
        return false;
    }
    /**
     * Pattern shared by every handler below: only field id 0 sets the bit, here 0x1 for local id
     * 0, and returns true. A notification for any other property id of the object is ignored and
     * returns false.
     */
    private boolean onChangeModelGenderView(GenderSelectionView ModelGenderView, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x2 reaches the delete section only through its outer mask 0x8410002, so it updates the
     * button's visibility without touching its click listener.
     */
    private boolean onChangeModelDeleteCommandViewEnabled(ObservableBoolean ModelDeleteCommandViewEnabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x4 re-reads model.profile, then updates the avatar view's profile and the profile name
     * text.
     */
    private boolean onChangeModelProfile(ObservableField<ProfileItem> ModelProfile, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x8 reruns both name branches, re-reading and re-registering the error (id 17) and the
     * text (id 25) from the current input view.
     */
    private boolean onChangeModelNameInputView(TextInputView ModelNameInputView, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x10 re-fetches the loading indicator view and re-registers its visible flag under id
     * 20.
     */
    private boolean onChangeModelLoadingIndicatorView(LoadingIndicatorView ModelLoadingIndicatorView, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x20 reruns bindSpinner for age restriction, but not its label and value visibility,
     * whose mask 0x8018200 leaves this bit out.
     */
    private boolean onChangeModelAgeRestrictionViewOptionViews(ObservableArrayList<String> ModelAgeRestrictionViewOptionViews, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x40 refreshes both the create-new button's click target and its visibility.
     */
    private boolean onChangeModelCreateNewProfileCommandView(CommandView ModelCreateNewProfileCommandView, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelSaveCommandView(CommandView ModelSaveCommandView, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x100 matches the kid switch's enabled branch (0x9010100) but not its value branch
     * (0x9810000).
     */
    private boolean onChangeModelKidProfilePropertyViewEnabled(ObservableBoolean ModelKidProfilePropertyViewEnabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x200 re-fetches the age restriction view, then both its option list and its index.
     */
    private boolean onChangeModelAgeRestrictionView(AgeRestrictionSelectionView ModelAgeRestrictionView, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelGenderViewSelectedIndex(ObservableInt ModelGenderViewSelectedIndex, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x800 updates only the create-new button's visibility; its click listener mask 0x8010040
     * leaves this bit out.
     */
    private boolean onChangeModelCreateNewProfileCommandViewEnabled(ObservableBoolean ModelCreateNewProfileCommandViewEnabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x800L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x1000 rebinds the birth year spinner's options, but not the label and value visibility
     * (mask 0x8214000).
     */
    private boolean onChangeModelBirthYearViewOptionViews(ObservableArrayList<String> ModelBirthYearViewOptionViews, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x2000 re-fetches the avatar selection view and re-registers its selected field under id
     * 26.
     */
    private boolean onChangeModelAvatarSelectionView(AvatarSelectionView ModelAvatarSelectionView, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2000L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelBirthYearViewSelectedIndex(ObservableInt ModelBirthYearViewSelectedIndex, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4000L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelAgeRestrictionViewSelectedIndex(ObservableInt ModelAgeRestrictionViewSelectedIndex, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * setModel sets this same bit 0x10000; since it is in every section mask, a whole-model
     * notification refreshes every view.
     */
    private boolean onChangeModel(ProfileEditorView Model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x20000 reaches only the error branch, so only setError reruns.
     */
    private boolean onChangeModelNameInputViewError(ObservableField<String> ModelNameInputViewError, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x20000L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelGenderViewOptionViews(ObservableArrayList<String> ModelGenderViewOptionViews, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x40000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x80000 updates the save button's visibility and leaves its click listener alone.
     */
    private boolean onChangeModelSaveCommandViewEnabled(ObservableBoolean ModelSaveCommandViewEnabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x80000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x100000 alone updates the loading container's visibility.
     */
    private boolean onChangeModelLoadingIndicatorViewVisible(ObservableBoolean ModelLoadingIndicatorViewVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x100000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x200000 re-fetches the birth year view and reruns both its spinner binding and its
     * visibility flags.
     */
    private boolean onChangeModelBirthYearView(YearSelectionView ModelBirthYearView, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x200000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x400000 matches both delete masks, so the click target and the visibility are both
     * refreshed.
     */
    private boolean onChangeModelDeleteCommandView(CommandView ModelDeleteCommandView, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x400000L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelKidProfilePropertyViewValue(ObservableBoolean ModelKidProfilePropertyViewValue, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x800000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x1000000 reruns both kid switch branches, because the property view object itself may
     * have been replaced.
     */
    private boolean onChangeModelKidProfilePropertyView(BooleanPropertyView ModelKidProfilePropertyView, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1000000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x2000000 matches only the text branch, so the error shown is left as it is.
     */
    private boolean onChangeModelNameInputViewText(ObservableField<String> ModelNameInputViewText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2000000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x4000000 reaches only the avatar section (mask 0xc012000), so a new selection calls
     * setAvatar and nothing else.
     */
    private boolean onChangeModelAvatarSelectionViewSelected(ObservableField<AvatarItem> ModelAvatarSelectionViewSelected, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4000000L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Copies and clears mDirtyFlags under the lock before reading the model, so a change that
     * arrives during the pass sets fresh bits for a later pass instead of being wiped. The pass
     * has two phases: compute values for each section whose mask overlaps the flags, then push
     * them into views under the same masks. Locals start at null, 0 or false, and those defaults
     * reach the views whenever the model or an intermediate child is null.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProfileEditorView model = mModel;
        // model.ageRestrictionView.optionViews
        ObservableArrayList<String> modelAgeRestrictionViewOptionViews = null;
        // model.ageRestrictionView.selectedIndex.get()
        int modelAgeRestrictionViewSelectedIndexGet = 0;
        // model.birthYearView.optionViews
        ObservableArrayList<String> modelBirthYearViewOptionViews = null;
        // model.birthYearView.selectedIndex.get()
        int modelBirthYearViewSelectedIndexGet = 0;
        // model.genderView.optionViews
        ObservableArrayList<String> modelGenderViewOptionViews = null;
        // model.genderView.selectedIndex.get()
        int modelGenderViewSelectedIndexGet = 0;
        // model.avatarSelectionView.selected.get()
        AvatarItem modelAvatarSelectionViewSelectedGet = null;
        // model.profile.get()
        ProfileItem modelProfileGet = null;
        // model.profile.get().name
        String modelProfileGetName = null;
        // model.nameInputView.text.get()
        String modelNameInputViewTextGet = null;
        // model.nameInputView.error.get()
        String modelNameInputViewErrorGet = null;
        // model.genderView.selectedIndex.get() != -1
        boolean modelIsGenderSelected = false;
        // model.genderView.selectedIndex.get() == -1
        boolean modelIsGenderSelectedNot = false;
        // model.ageRestrictionView.selectedIndex.get() != -1
        boolean modelIsAgeRestrictionSelected = false;
        // model.ageRestrictionView.selectedIndex.get() == -1
        boolean modelIsAgeRestrictionSelectedNot = false;
        // model.birthYearView.selectedIndex.get() != -1
        boolean modelIsBirthYearSelected = false;
        // model.birthYearView.selectedIndex.get() == -1
        boolean modelIsBirthYearSelectedNot = false;
        // model.kidProfilePropertyView.enabled.get()
        boolean modelKidProfilePropertyViewEnabledGet = false;
        // model.kidProfilePropertyView.value.get()
        boolean modelKidProfilePropertyViewValueGet = false;
        // model.deleteCommandView.enabled.get()
        boolean modelDeleteCommandViewEnabledGet = false;
        // model.saveCommandView.enabled.get()
        boolean modelSaveCommandViewEnabledGet = false;
        // model.createNewProfileCommandView.enabled.get()
        boolean modelCreateNewProfileCommandViewEnabledGet = false;
        // model.loadingIndicatorView.visible.get()
        boolean modelLoadingIndicatorViewVisibleGet = false;
        // model.deleteCommandView::onClick
        OnClickListenerImpl modelDeleteCommandViewOnClick = null;
        // model.saveCommandView::onClick
        OnClickListenerImpl1 modelSaveCommandViewOnClick = null;
        // model.createNewProfileCommandView::onClick
        OnClickListenerImpl2 modelCreateNewProfileCommandViewOnClick = null;

        // 0xfffffffL covers bits 0 to 27; when none is set, the compute phase is skipped and no
        // view block below matches either.
        if ((dirtyFlags & 0xfffffffL) != 0) {
            // Mask 0x8050401 is bits 27, 18, 16, 10 and 0: full rebind, gender option list, model,
            // gender index and gender view. Each updateRegistration moves the listener for its id
            // to the object just fetched, or drops it when that object is null, so replacing a
            // child observable on the model is picked up.
            if ((dirtyFlags & 0x8050401L) != 0) {
                // model.genderView
                GenderSelectionView modelGenderView = (model != null) ? model.getGenderView() : null;
                updateRegistration(0, modelGenderView);
                ObservableInt modelGenderViewSelectedIndex = null;
                if (modelGenderView != null) {
                    modelGenderViewSelectedIndex = modelGenderView.getSelectedIndex();
                    modelGenderViewOptionViews = modelGenderView.getOptionViews();
                }
                updateRegistration(10, modelGenderViewSelectedIndex);
                updateRegistration(18, modelGenderViewOptionViews);
                if (modelGenderViewSelectedIndex != null) {
                    modelGenderViewSelectedIndexGet = modelGenderViewSelectedIndex.get();
                }
                // Leaves out bit 18, so a change to the gender option list alone neither
                // recomputes these flags nor runs the gender visibility block.
                if ((dirtyFlags & 0x8010401L) != 0) {
                    modelIsGenderSelectedNot = modelGenderViewSelectedIndexGet == -1;
                    modelIsGenderSelected = modelGenderViewSelectedIndexGet != -1;
                }
            }
            // Bits 27, 16 and 2; a null profile field or a null item leaves both the item and its
            // name null.
            if ((dirtyFlags & 0x8010004L) != 0) {
                // model.profile
                ObservableField<ProfileItem> modelProfile = (model != null) ? model.getProfile() : null;
                updateRegistration(2, modelProfile);
                if (modelProfile != null) {
                    modelProfileGet = modelProfile.get();
                }
                if (modelProfileGet != null) {
                    modelProfileGetName = modelProfileGet.getName();
                }
            }
            // Joins the error branch (bit 17) and the text branch (bit 25) with the input view
            // itself (bit 3), so the view is fetched and registered when either branch is dirty.
            // Example: a new error sets only 0x20000; 0x8030008 matches and setError runs, while
            // 0xa010008 does not, so the name text is left alone.
            if ((dirtyFlags & 0xa030008L) != 0) {
                // model.nameInputView
                TextInputView modelNameInputView = (model != null) ? model.getNameInputView() : null;
                updateRegistration(3, modelNameInputView);
                if ((dirtyFlags & 0x8030008L) != 0) {
                    // model.nameInputView.error
                    ObservableField<String> modelNameInputViewError = (modelNameInputView != null) ? modelNameInputView.getError() : null;
                    updateRegistration(17, modelNameInputViewError);
                    if (modelNameInputViewError != null) {
                        modelNameInputViewErrorGet = modelNameInputViewError.get();
                    }
                }
                if ((dirtyFlags & 0xa010008L) != 0) {
                    // model.nameInputView.text
                    ObservableField<String> modelNameInputViewText = (modelNameInputView != null) ? modelNameInputView.getText() : null;
                    updateRegistration(25, modelNameInputViewText);
                    if (modelNameInputViewText != null) {
                        modelNameInputViewTextGet = modelNameInputViewText.get();
                    }
                }
            }
            // Bits 27, 20, 16 and 4; isVisible returns the ObservableBoolean, whose value is read
            // only when it is present.
            if ((dirtyFlags & 0x8110010L) != 0) {
                // model.loadingIndicatorView
                LoadingIndicatorView modelLoadingIndicatorView = (model != null) ? model.getLoadingIndicatorView() : null;
                updateRegistration(4, modelLoadingIndicatorView);
                // model.loadingIndicatorView.visible
                ObservableBoolean modelLoadingIndicatorViewVisible = (modelLoadingIndicatorView != null) ? modelLoadingIndicatorView.isVisible() : null;
                updateRegistration(20, modelLoadingIndicatorViewVisible);
                if (modelLoadingIndicatorViewVisible != null) {
                    modelLoadingIndicatorViewVisibleGet = modelLoadingIndicatorViewVisible.get();
                }
            }
            // Bits 27, 16, 11 and 6. The enabled value is read whenever this section runs, but the
            // click target is re-pointed only under 0x8010040, which leaves out the enabled bit
            // 11.
            if ((dirtyFlags & 0x8010840L) != 0) {
                // model.createNewProfileCommandView
                CommandView modelCreateNewProfileCommandView = (model != null) ? model.getCreateNewProfileCommandView() : null;
                updateRegistration(6, modelCreateNewProfileCommandView);
                // model.createNewProfileCommandView.enabled
                ObservableBoolean modelCreateNewProfileCommandViewEnabled = (modelCreateNewProfileCommandView != null) ? modelCreateNewProfileCommandView.isEnabled() : null;
                updateRegistration(11, modelCreateNewProfileCommandViewEnabled);
                if (modelCreateNewProfileCommandViewEnabled != null) {
                    modelCreateNewProfileCommandViewEnabledGet = modelCreateNewProfileCommandViewEnabled.get();
                }
                // With a null command view this branch is skipped and the local stays null, so the
                // later setOnClickListener clears the button's listener, while the cached
                // OnClickListenerImpl2 keeps its last command view.
                if ((dirtyFlags & 0x8010040L) != 0 && modelCreateNewProfileCommandView != null) {
                    if (mModelCreateNewProfileCommandViewOnClickAndroidViewViewOnClickListener == null) {
                        mModelCreateNewProfileCommandViewOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl2();
                    }
                    modelCreateNewProfileCommandViewOnClick = mModelCreateNewProfileCommandViewOnClickAndroidViewViewOnClickListener.setValue(modelCreateNewProfileCommandView);
                }
            }
            // Same shape for the save command: bits 27, 19, 16 and 7, with the click target under
            // 0x8010080 and the enabled flag under bit 19.
            if ((dirtyFlags & 0x8090080L) != 0) {
                // model.saveCommandView
                CommandView modelSaveCommandView = (model != null) ? model.getSaveCommandView() : null;
                updateRegistration(7, modelSaveCommandView);
                if ((dirtyFlags & 0x8010080L) != 0 && modelSaveCommandView != null) {
                    if (mModelSaveCommandViewOnClickAndroidViewViewOnClickListener == null) {
                        mModelSaveCommandViewOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                    }
                    modelSaveCommandViewOnClick = mModelSaveCommandViewOnClickAndroidViewViewOnClickListener.setValue(modelSaveCommandView);
                }
                // model.saveCommandView.enabled
                ObservableBoolean modelSaveCommandViewEnabled = (modelSaveCommandView != null) ? modelSaveCommandView.isEnabled() : null;
                updateRegistration(19, modelSaveCommandViewEnabled);
                if (modelSaveCommandViewEnabled != null) {
                    modelSaveCommandViewEnabledGet = modelSaveCommandViewEnabled.get();
                }
            }
            // Bits 27, 16, 15, 9 and 5. Both children are fetched before registering, so a null
            // age restriction view drops the listeners for both the option list (5) and the index
            // (15).
            if ((dirtyFlags & 0x8018220L) != 0) {
                // model.ageRestrictionView
                AgeRestrictionSelectionView modelAgeRestrictionView = (model != null) ? model.getAgeRestrictionView() : null;
                updateRegistration(9, modelAgeRestrictionView);
                ObservableInt modelAgeRestrictionViewSelectedIndex = null;
                if (modelAgeRestrictionView != null) {
                    modelAgeRestrictionViewOptionViews = modelAgeRestrictionView.getOptionViews();
                    modelAgeRestrictionViewSelectedIndex = modelAgeRestrictionView.getSelectedIndex();
                }
                updateRegistration(5, modelAgeRestrictionViewOptionViews);
                updateRegistration(15, modelAgeRestrictionViewSelectedIndex);
                if (modelAgeRestrictionViewSelectedIndex != null) {
                    modelAgeRestrictionViewSelectedIndexGet = modelAgeRestrictionViewSelectedIndex.get();
                }
                // Leaves out bit 5, so option list changes do not recompute these flags; the two
                // booleans come from the same index and are opposites.
                if ((dirtyFlags & 0x8018200L) != 0) {
                    modelIsAgeRestrictionSelectedNot = modelAgeRestrictionViewSelectedIndexGet == -1;
                    modelIsAgeRestrictionSelected = modelAgeRestrictionViewSelectedIndexGet != -1;
                }
            }
            // Bits 27, 26, 16 and 13: full rebind, selected avatar, model and avatar selection
            // view.
            if ((dirtyFlags & 0xc012000L) != 0) {
                // model.avatarSelectionView
                AvatarSelectionView modelAvatarSelectionView = (model != null) ? model.getAvatarSelectionView() : null;
                updateRegistration(13, modelAvatarSelectionView);
                // model.avatarSelectionView.selected
                ObservableField<AvatarItem> modelAvatarSelectionViewSelected = (modelAvatarSelectionView != null) ? modelAvatarSelectionView.getSelected() : null;
                updateRegistration(26, modelAvatarSelectionViewSelected);
                if (modelAvatarSelectionViewSelected != null) {
                    modelAvatarSelectionViewSelectedGet = modelAvatarSelectionViewSelected.get();
                }
            }
            // Bits 27, 21, 16, 14 and 12: full rebind, birth year view, model, selected index and
            // option list.
            if ((dirtyFlags & 0x8215000L) != 0) {
                // model.birthYearView
                YearSelectionView modelBirthYearView = (model != null) ? model.getBirthYearView() : null;
                updateRegistration(21, modelBirthYearView);
                ObservableInt modelBirthYearViewSelectedIndex = null;
                if (modelBirthYearView != null) {
                    modelBirthYearViewOptionViews = modelBirthYearView.getOptionViews();
                    modelBirthYearViewSelectedIndex = modelBirthYearView.getSelectedIndex();
                }
                updateRegistration(12, modelBirthYearViewOptionViews);
                updateRegistration(14, modelBirthYearViewSelectedIndex);
                if (modelBirthYearViewSelectedIndex != null) {
                    modelBirthYearViewSelectedIndexGet = modelBirthYearViewSelectedIndex.get();
                }
                if ((dirtyFlags & 0x8214000L) != 0) {
                    modelIsBirthYearSelected = modelBirthYearViewSelectedIndexGet != -1;
                    modelIsBirthYearSelectedNot = modelBirthYearViewSelectedIndexGet == -1;
                }
            }
            // Bits 27, 22, 16 and 1. As with the other buttons, the click target is re-pointed
            // only under 0x8410000, which leaves out the enabled bit 1.
            if ((dirtyFlags & 0x8410002L) != 0) {
                // model.deleteCommandView
                CommandView modelDeleteCommandView = (model != null) ? model.getDeleteCommandView() : null;
                updateRegistration(22, modelDeleteCommandView);
                // model.deleteCommandView.enabled
                ObservableBoolean modelDeleteCommandViewEnabled = (modelDeleteCommandView != null) ? modelDeleteCommandView.isEnabled() : null;
                updateRegistration(1, modelDeleteCommandViewEnabled);
                if (modelDeleteCommandViewEnabled != null) {
                    modelDeleteCommandViewEnabledGet = modelDeleteCommandViewEnabled.get();
                }
                if ((dirtyFlags & 0x8410000L) != 0 && modelDeleteCommandView != null) {
                    if (mModelDeleteCommandViewOnClickAndroidViewViewOnClickListener == null) {
                        mModelDeleteCommandViewOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    modelDeleteCommandViewOnClick = mModelDeleteCommandViewOnClickAndroidViewViewOnClickListener.setValue(modelDeleteCommandView);
                }
            }
            // Bits 27, 24, 23, 16 and 8. Example: the user flips the switch, the inverse listener
            // sets value, and bit 0x800000 arrives; 0x9810000 matches, so the value is re-read and
            // setChecked runs, while 0x9010100 does not, leaving the enabled flag and the switch's
            // visibility untouched.
            if ((dirtyFlags & 0x9810100L) != 0) {
                // model.kidProfilePropertyView
                BooleanPropertyView modelKidProfilePropertyView = (model != null) ? model.getKidProfilePropertyView() : null;
                updateRegistration(24, modelKidProfilePropertyView);
                if ((dirtyFlags & 0x9010100L) != 0) {
                    // model.kidProfilePropertyView.enabled
                    ObservableBoolean modelKidProfilePropertyViewEnabled = (modelKidProfilePropertyView != null) ? modelKidProfilePropertyView.getEnabled() : null;
                    updateRegistration(8, modelKidProfilePropertyViewEnabled);
                    if (modelKidProfilePropertyViewEnabled != null) {
                        modelKidProfilePropertyViewEnabledGet = modelKidProfilePropertyViewEnabled.get();
                    }
                }
                if ((dirtyFlags & 0x9810000L) != 0) {
                    // model.kidProfilePropertyView.value
                    ObservableBoolean modelKidProfilePropertyViewValue = (modelKidProfilePropertyView != null) ? modelKidProfilePropertyView.getValue() : null;
                    updateRegistration(23, modelKidProfilePropertyViewValue);
                    if (modelKidProfilePropertyViewValue != null) {
                        modelKidProfilePropertyViewValueGet = modelKidProfilePropertyViewValue.get();
                    }
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x8000000L) != 0) {
            // Runs only on a full rebind (bit 27), which is the first pass after construction or
            // any later invalidateAll. The inverse listeners and the avatar callback are attached
            // here once, because they read mModel when fired instead of capturing it. The switch
            // gets only its inverse listener, with no plain checked listener, and the name field
            // gets no before, on or after text callbacks.
            com.talnemex.utils.SpinnerBindingAdapter.setTextWatcher(this.ageRestrictionSpinner, (android.databinding.InverseBindingListener)ageRestrictionSpinnerselectedIndexChanged);
            com.talnemex.utils.SpinnerBindingAdapter.setTextWatcher(this.birthYearSpinner, (android.databinding.InverseBindingListener)birthYearSpinnerselectedIndexChanged);
            com.talnemex.utils.SpinnerBindingAdapter.setTextWatcher(this.genderSpinner, (android.databinding.InverseBindingListener)genderSpinnerselectedIndexChanged);
            this.avatarView.setOnClickListener(mCallback25);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.kidProfileSwitch, (android.widget.CompoundButton.OnCheckedChangeListener)null, (android.databinding.InverseBindingListener)kidProfileSwitchCheckedAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.name, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (android.databinding.InverseBindingListener)nameandroidTextAttrChanged);
        }
        // Runs on bits 27, 16, 15, 9 or 5, and passes options and index together to
        // SpinnerBindingAdapter.bindSpinner.
        if ((dirtyFlags & 0x8018220L) != 0) {
            com.talnemex.utils.SpinnerBindingAdapter.bindSpinner(this.ageRestrictionSpinner, modelAgeRestrictionViewOptionViews, modelAgeRestrictionViewSelectedIndexGet);
        }
        if ((dirtyFlags & 0x8215000L) != 0) {
            com.talnemex.utils.SpinnerBindingAdapter.bindSpinner(this.birthYearSpinner, modelBirthYearViewOptionViews, modelBirthYearViewSelectedIndexGet);
        }
        if ((dirtyFlags & 0x8050401L) != 0) {
            com.talnemex.utils.SpinnerBindingAdapter.bindSpinner(this.genderSpinner, modelGenderViewOptionViews, modelGenderViewSelectedIndexGet);
        }
        // setAvatar receives null when the model, the avatar selection view or its selected value
        // is null.
        if ((dirtyFlags & 0xc012000L) != 0) {
            this.avatarView.setAvatar(modelAvatarSelectionViewSelectedGet);
        }
        // The avatar view gets the whole profile item and the name view gets its name; both get
        // null when model.profile or its value is null.
        if ((dirtyFlags & 0x8010004L) != 0) {
            this.avatarView.setProfile(modelProfileGet);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.profileNameView, modelProfileGetName);
        }
        if ((dirtyFlags & 0x8010401L) != 0) {
            com.talnemex.utils.ModelUtils.setInvisibleWhen(this.genderLabel, modelIsGenderSelected);
            com.talnemex.utils.ModelUtils.setInvisibleWhen(this.genderValue, modelIsGenderSelectedNot);
        }
        if ((dirtyFlags & 0x9810000L) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.kidProfileSwitch, modelKidProfilePropertyViewValueGet);
        }
        // ModelUtils.setVisibility ties the switch's visibility to the enabled flag, which is
        // false when the model or the property view is null.
        if ((dirtyFlags & 0x9010100L) != 0) {
            com.talnemex.utils.ModelUtils.setVisibility(this.kidProfileSwitch, modelKidProfilePropertyViewEnabledGet);
        }
        // With index -1 the label call gets true; with any other index the value call gets true.
        // With a null model both calls get false.
        if ((dirtyFlags & 0x8018200L) != 0) {
            com.talnemex.utils.ModelUtils.setInvisibleWhen(this.ageRestrictionLabel, modelIsAgeRestrictionSelectedNot);
            com.talnemex.utils.ModelUtils.setInvisibleWhen(this.ageRestrictionValue, modelIsAgeRestrictionSelected);
        }
        // Under 0x8410000 the listener is swapped only when the delete command object or the model
        // changes; a null command view clears it.
        if ((dirtyFlags & 0x8410000L) != 0) {
            this.deleteButton.setOnClickListener(modelDeleteCommandViewOnClick);
        }
        // Visibility follows deleteCommandView.enabled and is re-evaluated also when only that
        // flag (bit 1) changes.
        if ((dirtyFlags & 0x8410002L) != 0) {
            com.talnemex.utils.ModelUtils.setVisibility(this.deleteButton, modelDeleteCommandViewEnabledGet);
        }
        if ((dirtyFlags & 0x8010080L) != 0) {
            this.saveButton.setOnClickListener(modelSaveCommandViewOnClick);
        }
        if ((dirtyFlags & 0x8090080L) != 0) {
            com.talnemex.utils.ModelUtils.setVisibility(this.saveButton, modelSaveCommandViewEnabledGet);
        }
        if ((dirtyFlags & 0x8010040L) != 0) {
            this.createNewProfileButton.setOnClickListener(modelCreateNewProfileCommandViewOnClick);
        }
        if ((dirtyFlags & 0x8010840L) != 0) {
            com.talnemex.utils.ModelUtils.setVisibility(this.createNewProfileButton, modelCreateNewProfileCommandViewEnabledGet);
        }
        // The loading container's visibility follows loadingIndicatorView.visible and falls back
        // to false when any link is null.
        if ((dirtyFlags & 0x8110010L) != 0) {
            com.talnemex.utils.ModelUtils.setVisibility(this.loadingIndicatorContainer, modelLoadingIndicatorViewVisibleGet);
        }
        // Same rule as age restriction: index -1 gives true to the label call, and any other index
        // gives true to the value call.
        if ((dirtyFlags & 0x8214000L) != 0) {
            com.talnemex.utils.ModelUtils.setInvisibleWhen(this.birthYearLabel, modelIsBirthYearSelectedNot);
            com.talnemex.utils.ModelUtils.setInvisibleWhen(this.birthYearValue, modelIsBirthYearSelected);
        }
        // Bits 27, 25, 16 or 3 rewrite the EditText, including after the user's own typing has
        // reached the model through the inverse listener.
        if ((dirtyFlags & 0xa010008L) != 0) {
            com.talnemex.utils.binding.EditTextBindingAdapter.setText(this.name, modelNameInputViewTextGet);
        }
        // Bits 27, 17, 16 or 3; the error string goes straight to the TextInputLayout.
        if ((dirtyFlags & 0x8030008L) != 0) {
            this.nameLayout.setError(modelNameInputViewErrorGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // model
        com.talnemex.v3.view.ProfileEditorView model = mModel;
        // The source id is not checked, because the avatar callback is the only one. It opens the
        // avatar selection dialog when both the model and its avatar selection view are present,
        // and otherwise does nothing.
        if (model != null) {
            // model.avatarSelectionView
            AvatarSelectionView modelAvatarSelectionView = model.getAvatarSelectionView();
            if (modelAvatarSelectionView != null) {
                modelAvatarSelectionView.showSelectionDialog();
            }
        }
    }
    /**
     * Inflates into the given parent with the library's default binding component.
     */
    @NonNull
    public static ActivityProfileEditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil.inflate builds the binding for the activity_profile_editor layout and
     * attaches it to root only when attachToRoot is true.
     */
    @NonNull
    public static ActivityProfileEditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityProfileEditorBinding)DataBindingUtil.<ActivityProfileEditorBinding>inflate(inflater, com.talnemex.kanape.R.layout.activity_profile_editor, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent, using the default binding component.
     */
    @NonNull
    public static ActivityProfileEditorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates the layout detached from any parent, then passes the root to bind, which checks its
     * tag.
     */
    @NonNull
    public static ActivityProfileEditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.talnemex.kanape.R.layout.activity_profile_editor, null, false), bindingComponent);
    }
    /**
     * Binds an already inflated view with the default binding component.
     */
    @NonNull
    public static ActivityProfileEditorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Rejects any view whose tag is not this layout's root marker, throwing RuntimeException with
     * the tag found. A null tag also fails, since equals is called on the literal.
     */
    @NonNull
    public static ActivityProfileEditorBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/activity_profile_editor_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityProfileEditorBinding(bindingComponent, view);
    }
    // Listener Impl
    public static class OnClickListenerImpl2 implements View.OnClickListener {
        /**
         * Command view that clicks go to; each setValue call replaces it.
         */
        private CommandView value;

        /**
         * Returns this listener, or null when given null, so the caller can pass the result
         * straight to setOnClickListener and clear the button's listener when there is no command.
         */
        public OnClickListenerImpl2 setValue(CommandView value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Passes the click and the clicked view to CommandView.onClick.
            this.value.onClick(view);
        }
    }
    /**
     * Same forwarding as OnClickListenerImpl2; executeBindings caches one of these for the save
     * button.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private CommandView value;

        public OnClickListenerImpl1 setValue(CommandView value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.onClick(view);
        }
    }
    /**
     * Same forwarding again; executeBindings caches this one for the delete button.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private CommandView value;

        public OnClickListenerImpl setValue(CommandView value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.onClick(view);
        }
    }
}
