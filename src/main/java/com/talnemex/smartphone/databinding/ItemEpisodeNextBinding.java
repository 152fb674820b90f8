/*
 * Shows or hides the next-episode prompt for a PlayerController by passing one computed boolean to
 * ModelUtils.setVisibility on nextEpisodeLayout. Setting the model subscribes to it. The
 * controller, its controls, timeline, state and content, plus two ObservableBooleans, each get a
 * local field id, and a change in any of them sets a dirty bit through onFieldChange and requests
 * a rebind. executeBindings takes and clears those bits under the lock, then walks a chain:
 * fullscreen, then timeline finishing, then state prepared, then next episode available. Only
 * after that does it ask the controls whether the prompt is visible. The static inflate and bind
 * methods create the binding from the item_episode_next layout.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.kanape.R;
import com.talnemex.viewmodel.player.IPlayerState;
import com.talnemex.viewmodel.player.PlayerContentWrapper;
import com.talnemex.viewmodel.player.PlayerController;
import com.talnemex.viewmodel.player.PlayerControls;
import com.talnemex.viewmodel.player.Timeline;

public class ItemEpisodeNextBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Views found by id map to binding indexes 2 to 5. Indexes 0 and 1, the root FrameLayout
        // and nextEpisodeLayout, are not listed here and are cast from the bindings array in the
        // constructor.
        sViewsWithIds.put(R.id.nextEpisodePreview, 2);
        sViewsWithIds.put(com.talnemex.smartphone.R.id.next, 3);
        sViewsWithIds.put(R.id.nextEpisodeTitle, 4);
        sViewsWithIds.put(R.id.nextEpisodeSubtitle, 5);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout frameLayout;
    @NonNull
    public final android.widget.TextView next;
    @NonNull
    public final android.widget.LinearLayout nextEpisodeLayout;
    @NonNull
    public final com.talnemex.widgets.BaseImageView nextEpisodePreview;
    @NonNull
    public final android.widget.TextView nextEpisodeSubtitle;
    @NonNull
    public final android.widget.TextView nextEpisodeTitle;
    // variables
    @Nullable
    private PlayerController mModel;

    /**
     * Seven observed local fields (ids 0 to 6 in onFieldChange) and six views are set up. The
     * constructor ends with invalidateAll, so the first executeBindings evaluates the whole chain.
     */
    public ItemEpisodeNextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 7);
        // mapBindings returns the views in an array indexed by binding index; the casts below
        // depend on that index order.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.next = (android.widget.TextView) bindings[3];
        this.nextEpisodeLayout = (android.widget.LinearLayout) bindings[1];
        this.nextEpisodeLayout.setTag(null);
        this.nextEpisodePreview = (com.talnemex.widgets.BaseImageView) bindings[2];
        this.nextEpisodeSubtitle = (android.widget.TextView) bindings[5];
        this.nextEpisodeTitle = (android.widget.TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the dirty bits with 0x400, a bit no field listener sets. It lies inside the 0x7ff
     * mask of executeBindings, so it forces every link of the chain to be read again.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any dirty bit counts as pending, whether it came from setModel, a field change or
        // invalidateAll.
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
        // Only variable id 18 is handled, routed to setModel through an unchecked cast. A non-null
        // value that is not a PlayerController throws ClassCastException; any other id returns
        // false and leaves the binding unchanged.
        if (18 == variableId) {
            setModel((PlayerController) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable PlayerController Model) {
        // Registers the controller as observed local field 2 so its property changes reach
        // onChangeModel, before the field is stored and bit 0x4 is set.
        updateRegistration(2, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Nullable
    public PlayerController getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by the local field id given to updateRegistration: 0 content, 1 state, 2
        // controller, 3 nextEpisodeAvailable, 4 isFinishing, 5 timeline, 6 controls. Returning
        // true marks that a rebind is needed; an unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeModelContent((PlayerContentWrapper) object, fieldId);
            case 1 :
                return onChangeModelState((IPlayerState) object, fieldId);
            case 2 :
                return onChangeModel((PlayerController) object, fieldId);
            case 3 :
                return onChangeModelContentNextEpisodeAvailable((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeModelTimelineIsFinishing((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeModelTimeline((Timeline) object, fieldId);
            case 6 :
                return onChangeModelControls((PlayerControls) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelContent(PlayerContentWrapper ModelContent, int fieldId) {
        // fieldId 0 reports a change of the whole observable; content has no other tracked
        // property, so any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        return false;
    }
    private boolean onChangeModelState(IPlayerState ModelState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
                // Property id 25 on the state sets its own bit 0x80; other property ids return
                // false and cause no rebind.
                if (fieldId == 25) {
                    synchronized(this) {
                            mDirtyFlags |= 0x80L;
                        }
                        return true;
                    }
        return false;
    }
    private boolean onChangeModel(PlayerController Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
                // Property 32 on the controller sets 0x20, the same bit a timeline change sets.
                // Both fall under the 0x7ff mask, so the resulting rebind is identical.
                if (fieldId == 32) {
                    synchronized(this) {
                            mDirtyFlags |= 0x20L;
                        }
                        return true;
                    }
        return false;
    }
    private boolean onChangeModelContentNextEpisodeAvailable(ObservableBoolean ModelContentNextEpisodeAvailable, int fieldId) {
        // The flag's own value changing sets 0x8, which re-runs the chain so the new value is read
        // with get().
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        return false;
    }
    private boolean onChangeModelTimelineIsFinishing(ObservableBoolean ModelTimelineIsFinishing, int fieldId) {
        // A change of the isFinishing flag sets 0x10; it only affects the result while fullscreen
        // is true.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        return false;
    }
    private boolean onChangeModelTimeline(Timeline ModelTimeline, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        return false;
    }
    private boolean onChangeModelControls(PlayerControls ModelControls, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
                // The controls report three separately tracked changes: whole object 0x40,
                // property 10 as 0x100 and property 19 as 0x200.
                if (fieldId == 10) {
                    synchronized(this) {
                            mDirtyFlags |= 0x100L;
                        }
                        return true;
                    }
                if (fieldId == 19) {
                    synchronized(this) {
                            mDirtyFlags |= 0x200L;
                        }
                        return true;
                    }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock, so a change arriving during this pass
        // sets fresh bits and schedules another rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talnemex.viewmodel.player.PlayerController model = mModel;
        boolean modelControlsFullscreen = false;
        boolean modelTimelineIsFinishingBoolean = false;
        boolean isOnPrepared = false;
        boolean modelContentNextEpisodeAvailableBoolean = false;
        boolean modelControlsNextEpisodePromptVisible = false;
        com.talnemex.viewmodel.player.Timeline modelTimeline = null;
        com.talnemex.viewmodel.player.PlayerContentWrapper modelContent = null;
        com.talnemex.viewmodel.player.PlayerControls modelControls = null;
        com.talnemex.viewmodel.player.IPlayerState modelState = null;
        android.databinding.ObservableBoolean modelContentNextEpisodeAvailable = null;
        android.databinding.ObservableBoolean modelTimelineIsFinishing = null;

        // Every bit from 0x1 to 0x400 falls in 0x7ff, so any single change re-evaluates the whole
        // chain rather than one link.
        if ((dirtyFlags & 0x7ffL) != 0) {

                if (model != null) {
                    // read model.controls
                    modelControls = model.getControls();
                }
                // Called even when modelControls is null, keeping field 6 in step with whatever
                // the controller currently returns.
                updateRegistration(6, modelControls);

                if (modelControls != null) {
                    // read model.controls.fullscreen
                    modelControlsFullscreen = modelControls.isFullscreen();
                }

                // each following value is only read while all previous conditions hold
                if (modelControlsFullscreen) {
                    // When fullscreen is false, timeline, state and content are not read and the
                    // result stays false. Their registrations are refreshed only on passes that
                    // reach them.
                    if (model != null) {
                        // read model.timeline
                        modelTimeline = model.getTimeline();
                    }
                    updateRegistration(5, modelTimeline);

                    if (modelTimeline != null) {
                        // read model.timeline.isFinishing
                        modelTimelineIsFinishing = modelTimeline.isFinishing;
                    }
                    updateRegistration(4, modelTimelineIsFinishing);

                    if (modelTimelineIsFinishing != null) {
                        // read model.timeline.isFinishing.get()
                        modelTimelineIsFinishingBoolean = modelTimelineIsFinishing.get();
                    }
                }

                // Example: fullscreen is true and isFinishing is true, but the state is not
                // prepared. Content is then not read, modelContentNextEpisodeAvailableBoolean
                // stays false, and false is passed for the layout.
                if (modelTimelineIsFinishingBoolean) {
                    if (model != null) {
                        // read model.state
                        modelState = model.getState();
                    }
                    updateRegistration(1, modelState);

                    if (modelState != null) {
                        // read model.state.onPrepared
                        isOnPrepared = modelState.isPrepared();
                    }
                }

                // Reached only when fullscreen, finishing and prepared all held; only then are
                // content and its flag registered as fields 0 and 3.
                if (isOnPrepared) {
                    if (model != null) {
                        // read model.content
                        modelContent = model.getContent();
                    }
                    updateRegistration(0, modelContent);

                    if (modelContent != null) {
                        // read model.content.nextEpisodeAvailable
                        modelContentNextEpisodeAvailable = modelContent.nextEpisodeAvailable;
                    }
                    updateRegistration(3, modelContentNextEpisodeAvailable);

                    if (modelContentNextEpisodeAvailable != null) {
                        // read model.content.nextEpisodeAvailable.get()
                        modelContentNextEpisodeAvailableBoolean = modelContentNextEpisodeAvailable.get();
                    }
                }

                // The last link needs controls to be non-null. They were already fetched at the
                // top of the pass and are reused here, not read again.
                if (modelContentNextEpisodeAvailableBoolean && modelControls != null) {
                    // read model.controls.nextEpisodePromptVisible
                    modelControlsNextEpisodePromptVisible = modelControls.getNextEpisodePromptVisible();
                }
        }
        if ((dirtyFlags & 0x7ffL) != 0) {
            // Runs on every pass that enters the mask, so a null model or a broken chain still
            // pushes false rather than leaving the old visibility.
            com.talnemex.utils.ModelUtils.setVisibility(this.nextEpisodeLayout, modelControlsNextEpisodePromptVisible);
        }
    }

    @NonNull
    public static ItemEpisodeNextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent when the caller does not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEpisodeNextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_episode_next into root and returns the binding it creates
        // for that layout.
        return DataBindingUtil.<ItemEpisodeNextBinding>inflate(inflater, com.talnemex.smartphone.R.layout.item_episode_next, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemEpisodeNextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEpisodeNextBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then builds the binding directly through
        // bind.
        return bind(inflater.inflate(com.talnemex.smartphone.R.layout.item_episode_next, null, false), bindingComponent);
    }
    @NonNull
    public static ItemEpisodeNextBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEpisodeNextBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/item_episode_next_0. Any other tag, including null,
        // throws before a binding is built.
        if (!"layout/item_episode_next_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemEpisodeNextBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
