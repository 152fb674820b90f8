/*
 * Binds the profile users screen's views to a ProfilesListView model and refreshes them as the
 * model's observables change. setModel and the onChange handlers each set a bit in mDirtyFlags
 * under the object's lock and ask for a rebind. executeBindings later takes and clears those bits,
 * reads only the model values they call for, and moves observers onto whatever it reads. It then
 * updates the list, the TextView shown while not online, and the progress bar. The static inflate
 * and bind methods build an instance from the layout, and the constructor marks everything dirty
 * so the first pass fills every view.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.adapters.IdleRecyclerViewScrollListener;
import com.talnemex.lib.R;
import com.talnemex.utils.ModelUtils;

public class ActivityProfileUsersBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps R.id.toolbar to binding index 4, so mapBindings finds the toolbar by its id rather than
     * by a tag; this is why the constructor never clears the toolbar's tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 4);
    }
    // views
    @NonNull
    public final com.talnemex.widgets.RecyclerViewTv6 items;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final com.talnemex.widgets.AppCompatProgressBar mboundView3;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    // variables
    @Nullable
    private com.talnemex.v3.view.ProfilesListView mModel;

    /**
     * Starting at -1 sets every bit, so hasPendingBindings reports true even before the
     * constructor's invalidateAll narrows the flags to 0x80.
     */
    private long mDirtyFlags = -1L;

    public ActivityProfileUsersBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the number of observer slots, matching ids 0 through 6 used by updateRegistration
        // and onFieldChange.
        super(bindingComponent, root, 7);
        // 5 views are collected: indices 0 to 3 come from tagged views in the layout, and index 4
        // comes from the id map.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.items = (com.talnemex.widgets.RecyclerViewTv6) bindings[1];
        // The tag that located each bound view is cleared once the view has been found.
        this.items.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.talnemex.widgets.AppCompatProgressBar) bindings[3];
        this.mboundView3.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the full-refresh bit. Every mask tested in executeBindings (0xfb, 0xbb,
                // 0xda, 0x9a, 0x8c) contains it, so plain assignment can drop the other bits
                // without losing any view update.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings clears the flags, and again after any
            // change handler sets a bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 18 is accepted; any other id leaves the binding untouched and returns
        // false so the caller can tell.
        if (18 == variableId) {
            setModel((com.talnemex.v3.view.ProfilesListView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.talnemex.v3.view.ProfilesListView Model) {
        // Moves the slot 3 observer onto the new model, so later changes to it arrive through
        // onFieldChange case 3.
        updateRegistration(3, Model);
        this.mModel = Model;
        synchronized(this) {
            // 0x8 lies in every executeBindings mask, so a new model re-reads every value and
            // rewrites every bound view.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Nullable
    public com.talnemex.v3.view.ProfilesListView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls: 0 loading indicator view, 1 connection
        // view, 2 users list, 3 model, 4 online flag, 5 loading visible flag, 6 uiVisible flag. An
        // unknown slot returns false and triggers no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeModelLoadingIndicatorView((com.talnemex.v3.view.LoadingIndicatorView) object, fieldId);
            case 1 :
                return onChangeModelConnectionView((com.talnemex.v3.view.ConnectionView) object, fieldId);
            case 2 :
                return onChangeModelUsers((com.talnemex.utils.binding.DiffObservableList<java.lang.Object>) object, fieldId);
            case 3 :
                return onChangeModel((com.talnemex.v3.view.ProfilesListView) object, fieldId);
            case 4 :
                return onChangeModelConnectionViewOnline((android.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeModelLoadingIndicatorViewVisible((android.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeModelUiVisible((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler acts only for fieldId 0, setting its own dirty bit and returning true so a
     * rebind follows; any other fieldId returns false.
     */
    private boolean onChangeModelLoadingIndicatorView(com.talnemex.v3.view.LoadingIndicatorView ModelLoadingIndicatorView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelConnectionView(com.talnemex.v3.view.ConnectionView ModelConnectionView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelUsers(com.talnemex.utils.binding.DiffObservableList<java.lang.Object> ModelUsers, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModel(com.talnemex.v3.view.ProfilesListView Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelConnectionViewOnline(android.databinding.ObservableBoolean ModelConnectionViewOnline, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelLoadingIndicatorViewVisible(android.databinding.ObservableBoolean ModelLoadingIndicatorViewVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelUiVisible(android.databinding.ObservableBoolean ModelUiVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are snapshotted and cleared under the lock, so a change arriving during this pass
        // sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        com.talnemex.v3.view.ConnectionView modelConnectionView = null;
        android.databinding.ObservableBoolean modelConnectionViewOnline = null;
        boolean modelConnectionViewOnlineGet = false;
        boolean notModelConnectionViewOnline = false;
        com.talnemex.v3.view.ProfilesListView model = mModel;
        com.talnemex.utils.binding.DiffObservableList modelUsers = null;
        com.talnemex.v3.view.LoadingIndicatorView modelLoadingIndicatorView = null;
        android.databinding.ObservableBoolean modelLoadingIndicatorViewVisible = null;
        boolean modelLoadingIndicatorViewVisibleGet = false;
        android.databinding.ObservableBoolean modelUiVisible = null;
        boolean modelUiVisibleGet = false;
        boolean itemsVisible = false;
        boolean progressVisible = false;

        // 0xff covers every observable bit plus full refresh; the bits 0x100 to 0x800 are never
        // stored and are only added to this local copy below.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0xfb is every bit except users (0x4), so a change to the users list alone skips
            // reading the connection state.
            if ((dirtyFlags & 0xfbL) != 0) {
                    if (model != null) {
                        // read model.connectionView
                        modelConnectionView = model.getConnectionView();
                    }
                    // Each re-registration follows the object just read. A null model leaves
                    // modelConnectionView null, so online reads as false.
                    updateRegistration(1, modelConnectionView);


                    if (modelConnectionView != null) {
                        // read model.connectionView.online
                        modelConnectionViewOnline = modelConnectionView.isOnline();
                    }
                    updateRegistration(4, modelConnectionViewOnline);


                    if (modelConnectionViewOnline != null) {
                        // read model.connectionView.online.get()
                        modelConnectionViewOnlineGet = modelConnectionViewOnline.get();
                    }
                // 0x200 / 0x800 request reading the loading indicator / ui visibility below
                if((dirtyFlags & 0xbbL) != 0) {
                    // 0xbb covers the progress bar's inputs. The online value picks 0x200 or
                    // 0x100, and only 0x200 lets the loading indicator be read below.
                    if(modelConnectionViewOnlineGet) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                // 0xda covers the list visibility inputs. 0x800, set only while online, makes
                // uiVisible be read below.
                if((dirtyFlags & 0xdaL) != 0) {
                    if(modelConnectionViewOnlineGet) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                // 0x9a covers model, connection view, online flag and full refresh, which are the
                // inputs of mboundView2.
                if((dirtyFlags & 0x9aL) != 0) {
                    notModelConnectionViewOnline = !modelConnectionViewOnlineGet;
                }
            }
            // 0x8c covers users, model and full refresh, the inputs of the adapter call.
            if ((dirtyFlags & 0x8cL) != 0) {



                    if (model != null) {
                        // read model.users
                        modelUsers = model.getUsers();
                    }
                    updateRegistration(2, modelUsers);
            }

            // Reached only when online was true in the progress branch; otherwise
            // modelLoadingIndicatorViewVisibleGet stays false.
            if ((dirtyFlags & 0x200L) != 0) {



                    if (model != null) {
                        // read model.loadingIndicatorView
                        modelLoadingIndicatorView = model.getLoadingIndicatorView();
                    }
                    updateRegistration(0, modelLoadingIndicatorView);


                    if (modelLoadingIndicatorView != null) {
                        // read model.loadingIndicatorView.visible
                        modelLoadingIndicatorViewVisible = modelLoadingIndicatorView.isVisible();
                    }
                    updateRegistration(5, modelLoadingIndicatorViewVisible);


                    if (modelLoadingIndicatorViewVisible != null) {
                        // read model.loadingIndicatorView.visible.get()
                        modelLoadingIndicatorViewVisibleGet = modelLoadingIndicatorViewVisible.get();
                    }
            }

            // Reached only when online was true in the list branch; otherwise modelUiVisibleGet
            // stays false.
            if ((dirtyFlags & 0x800L) != 0) {


                    if (model != null) {
                        // read model.uiVisible
                        modelUiVisible = model.isUiVisible();
                    }
                    updateRegistration(6, modelUiVisible);


                    if (modelUiVisible != null) {
                        // read model.uiVisible.get()
                        modelUiVisibleGet = modelUiVisible.get();
                    }
            }
        }

		// Example: online true and loading visible true give progressVisible true. With online
		// false, progressVisible stays false and the bar is hidden whatever the loading state.
		if ((dirtyFlags & 0xbbL) != 0 && modelConnectionViewOnlineGet)
		{
			progressVisible = modelLoadingIndicatorViewVisibleGet;
		}
        // Example: a uiVisible change alone (0x40) falls outside 0xbb, so the progress bar is left
        // alone. It falls inside 0xda, so while online 0x800 is set, uiVisible is read and the
        // list's visibility is updated.
        if ((dirtyFlags & 0xdaL) != 0 && modelConnectionViewOnlineGet)
		{
			itemsVisible = modelUiVisibleGet;
		}
        if ((dirtyFlags & 0xdaL) != 0) {
            // The list is shown only when online and uiVisible are both true.
            ModelUtils.setVisibility(this.items, itemsVisible);
        }
        if ((dirtyFlags & 0x8cL) != 0) {
            // The adapter is rebuilt from modelUsers, which is null when the model is null, with
            // the model passed through toItemHandlerArg and no idle handler or drawable.
            com.talnemex.adapters.AdapterUtils.setAdapter(this.items, com.talnemex.adapters.AdapterUtils.toItemHandlerArg(model), (IdleRecyclerViewScrollListener.IdleHandler) null, com.talnemex.utils.ViewSelectors.ITEMS, modelUsers, (Drawable) null);
        }
        if ((dirtyFlags & 0x9aL) != 0) {
            // Shown exactly when not online, which includes a null model or null connection view.
            ModelUtils.setVisibility(this.mboundView2, notModelConnectionViewOnline);
        }
        if ((dirtyFlags & 0xbbL) != 0) {
            ModelUtils.setVisibility(this.mboundView3, progressVisible);
        }
    }

    @NonNull
    public static ActivityProfileUsersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityProfileUsersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns this binding type, attaching the view to
        // root only when attachToRoot is true.
        return (ActivityProfileUsersBinding) DataBindingUtil.inflate(inflater, com.talnemex.kanape.R.layout.activity_profile_users, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityProfileUsersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityProfileUsersBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, then passed through bind's tag check.
        return bind(inflater.inflate(com.talnemex.kanape.R.layout.activity_profile_users, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityProfileUsersBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityProfileUsersBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag; a view from any other layout fails here with
        // its tag in the message.
        if (!"layout/activity_profile_users_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityProfileUsersBinding(bindingComponent, view);
    }
}
