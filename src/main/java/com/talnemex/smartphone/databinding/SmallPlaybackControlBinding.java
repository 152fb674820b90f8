/*
 * Drives a small playback overlay of five views from a PlayerController. It sets a focus listener
 * on the root frame, the visibility of an inner frame, and the click listeners and visibility of
 * three image buttons for stop, resume and pause. Setting the model, or any property change on an
 * observed sub-object, sets a bit in mDirtyFlags under the object lock and leads to a rebind.
 * executeBindings then takes and clears those bits, reads only the model values the set bits
 * touch, and writes the results to the views. Six observed objects are tracked by local ids 0 to 5
 * (listeners, content, state, active player, model, controls) and are re-registered as they are
 * read, so their later changes come back through onFieldChange.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.smartphone.R;
import com.talnemex.utils.ModelUtils;
import com.talnemex.viewmodel.player.IPlayerState;
import com.talnemex.viewmodel.player.PlayerBase;
import com.talnemex.viewmodel.player.PlayerContentWrapper;
import com.talnemex.viewmodel.player.PlayerController;
import com.talnemex.viewmodel.player.PlayerControls;
import com.talnemex.viewmodel.player.ViewCallbackListeners;

public class SmallPlaybackControlBinding extends android.databinding.ViewDataBinding  {

    /**
     * No included layouts, so mapBindings only places this layout's own tagged views.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are found by id; all five bound views are found by their binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView4;
    // variables
    @Nullable
    private PlayerController mModel;

    public SmallPlaybackControlBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the number of observed local field ids, 0 to 5, used by updateRegistration and
        // onFieldChange.
        super(bindingComponent, root, 6);
        // 5 is the number of view slots; bindings[0] to bindings[4] are the views cast below.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Each view's binding tag is cleared once mapped; the root is tagged again by setRootTag.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Sets bit 0x2000, which every mask in executeBindings contains, so the first pass binds
        // all five views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR, because bit 0x2000 alone already selects every read
                // and every view update.
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // No child bindings exist, so any set bit is the only sign of pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 18: model
        if (18 == variableId) {
            // A value that is not a PlayerController makes this cast throw ClassCastException.
            setModel((PlayerController) variable);
        }
        else {
            // Returning false tells the caller this layout has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable PlayerController Model) {
        // Local id 4 stops observing the previous model and starts observing the new one; a null
        // model just drops the observation.
        updateRegistration(4, Model);
        this.mModel = Model;
        synchronized(this) {
            // 0x10 is part of every mask in executeBindings, so a new model refreshes all views.
            mDirtyFlags |= 0x10L;
        }
        // Lets observers of this binding know that variable 18 changed.
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Nullable
    public PlayerController getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration; a true result marks that a rebind is
        // needed.
        switch (localFieldId) {
            case 0 :
                return onChangeModelListeners((com.talnemex.viewmodel.player.ViewCallbackListeners) object, fieldId);
            case 1 :
                return onChangeModelContent((com.talnemex.viewmodel.player.PlayerContentWrapper) object, fieldId);
            case 2 :
                return onChangeModelState((com.talnemex.viewmodel.player.IPlayerState) object, fieldId);
            case 3 :
                return onChangeModelActivePlayer((com.talnemex.viewmodel.player.PlayerBase) object, fieldId);
            case 4 :
                return onChangeModel((com.talnemex.viewmodel.player.PlayerController) object, fieldId);
            case 5 :
                return onChangeModelControls((com.talnemex.viewmodel.player.PlayerControls) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelListeners(com.talnemex.viewmodel.player.ViewCallbackListeners ModelListeners, int fieldId) {
        // Field id 0 reports a change to all properties, so the whole listeners object is marked
        // dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelContent(com.talnemex.viewmodel.player.PlayerContentWrapper ModelContent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // 15: live
        else if (fieldId == 15) {
            synchronized(this) {
                    // Bit 0x40 feeds the stop and pause mask 0x3176 and the frame mask 0x2cfe, but
                    // not the resume mask.
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelState(com.talnemex.viewmodel.player.IPlayerState ModelState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // 4: buffering
        else if (fieldId == 4) {
            synchronized(this) {
                    // Bit 0x80 is only in mask 0x2cfe, so buffering changes touch only the inner
                    // frame.
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // 24: playing
        else if (fieldId == 24) {
            synchronized(this) {
                    // Bit 0x100 is in mask 0x3176, so playing changes touch only the stop and
                    // pause buttons.
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // 21: paused
        else if (fieldId == 21) {
            synchronized(this) {
                    // Bit 0x200 is in masks 0x3234 and 0x3376, so paused changes rebind the resume
                    // button and reread controls visibility.
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelActivePlayer(com.talnemex.viewmodel.player.PlayerBase ModelActivePlayer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModel(com.talnemex.viewmodel.player.PlayerController Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // 1: activePlayer
        else if (fieldId == 1) {
            synchronized(this) {
                    // A new active player shares bit 0x8 with the active player's own change; 0x8
                    // is only in the frame mask 0x2cfe.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelControls(com.talnemex.viewmodel.player.PlayerControls ModelControls, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // 10: fullscreen
        else if (fieldId == 10) {
            synchronized(this) {
                    // Bits 0x400 and 0x800 are only in mask 0x2cfe, so fullscreen and maximized
                    // changes touch only the inner frame.
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        // 17: maximized
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        // 22: playbackControlsVisible
        else if (fieldId == 22) {
            synchronized(this) {
                    // Bit 0x1000 is in masks 0x3176 and 0x3234 but not 0x2cfe, so it touches the
                    // three buttons but not the frame.
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are taken and cleared under the lock, so a change arriving during binding sets
        // fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These false and null defaults are what a view gets when the read feeding it is skipped.
        boolean ModelIsRemote = false;
        boolean ModelControlsMaximized = false;
        View.OnClickListener ModelListenersOnStopClickListener = null;
        IPlayerState ModelState = null;
        View.OnFocusChangeListener ModelSmallControlFocusListener = null;
        PlayerController Model = mModel;
        View.OnClickListener ModelListenersOnPauseClickListener = null;
        View.OnClickListener ModelListenersOnResumeClickListener = null;
        boolean ModelControlsNotFullscreen = false;
        boolean ModelStateNotBuffering = false;
        PlayerControls ModelControls = null;
        boolean ModelControlsPlaybackControlsVisible = false;
        boolean ModelStatePaused = false;
        PlayerBase ModelActivePlayer = null;
        boolean ModelIsLive = false;
        boolean ModelIsNotLive = false;
        ViewCallbackListeners ModelListeners = null;
        PlayerContentWrapper ModelContent = null;
        boolean ModelStatePlaying = false;

        // 0x3fff covers all fourteen change bits, 0x1 to 0x2000.
        if ((dirtyFlags & 0x3fffL) != 0) {
            // 0x2011 is invalidate, model or listeners; only then are the three click listeners
            // reread.
            if ((dirtyFlags & 0x2011L) != 0) {

                    if (Model != null) {
                        // read Model.listeners
                        ModelListeners = Model.getListeners();
                    }
                    // Re-registered even when null, so a replaced or removed listeners object
                    // stops being observed under id 0.
                    updateRegistration(0, ModelListeners);


                if (ModelListeners != null) {
                    // read Model.listeners.onPauseClickListener
                    ModelListenersOnPauseClickListener = ModelListeners.onPauseClickListener;
                    // read Model.listeners.onResumeClickListener
                    ModelListenersOnResumeClickListener = ModelListeners.onResumeClickListener;
                    // read Model.listeners.onStopClickListener
                    ModelListenersOnStopClickListener = ModelListeners.onStopClickListener;
                }
            }
            if ((dirtyFlags & 0x2010L) != 0) {

                    if (Model != null) {
                        // read Model.smallControlFocusListener
                        ModelSmallControlFocusListener = Model.getSmallControlFocusListener();
                    }
            }
            // 0x3ffe is every change bit except listeners; all remaining outputs depend on
            // controls.
            if ((dirtyFlags & 0x3ffeL) != 0) {


                    if (Model != null) {
                        // read Model.controls
                        ModelControls = Model.getControls();
                    }
                    updateRegistration(5, ModelControls);


                if ((dirtyFlags & 0x2cfeL) != 0) {

                        // read !Model.controls.fullscreen
                        ModelControlsNotFullscreen = ModelControls == null || !ModelControls.isFullscreen();

                    // From here the local dirtyFlags gains bits above 0x2000 that record computed
                    // outcomes and select later reads; 0x800000 means not fullscreen, 0x400000
                    // fullscreen. These never reach mDirtyFlags.
                    if(ModelControlsNotFullscreen) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
                // 0x3376 is the union of the stop and pause mask 0x3176 and the resume mask
                // 0x3234.
                if ((dirtyFlags & 0x3376L) != 0) {

                        if (ModelControls != null) {
                            // read Model.controls.playbackControlsVisible
                            ModelControlsPlaybackControlsVisible = ModelControls.isPlaybackControlsVisible();
                        }
                }
                if ((dirtyFlags & 0x3176L) != 0) {
                    // 0x200000 and 0x20000000 record that controls are visible for the stop and
                    // pause outputs; together they gate reading content.live below.
                    if(ModelControlsPlaybackControlsVisible) {
                            dirtyFlags |= 0x200000L;
                            dirtyFlags |= 0x20000000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                            dirtyFlags |= 0x10000000L;
                    }
                }
                if ((dirtyFlags & 0x3234L) != 0) {
                    // 0x2000000 records that controls are visible for the resume output and gates
                    // reading state.paused.
                    if(ModelControlsPlaybackControlsVisible) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }
            }
        }
        // 0x22600000 combines the visible outcome bits and the fullscreen bit 0x400000.
        if ((dirtyFlags & 0x22600000L) != 0) {
            if ((dirtyFlags & 0x20200000L) != 0) {

                    if (Model != null) {
                        // read Model.content
                        ModelContent = Model.getContent();
                    }
                    updateRegistration(1, ModelContent);


                    if (ModelContent != null) {
                        // read Model.content.live
                        ModelIsLive = ModelContent.isLive();
                    }

                    // Only computed when controls are visible; otherwise ModelIsNotLive stays
                    // false.
                    if ((dirtyFlags & 0x20000000L) != 0) {
                            // read !Model.content.live
                            ModelIsNotLive = !ModelIsLive;
                    }
            }
            if ((dirtyFlags & 0x2000000L) != 0) {

                    if (Model != null) {
                        // read Model.state
                        ModelState = Model.getState();
                    }
                    updateRegistration(2, ModelState);


                    if (ModelState != null) {
                        // read Model.state.paused
                        ModelStatePaused = ModelState.isPaused();
                    }
            }
            // The active player is consulted only when fullscreen; when not fullscreen the overlay
            // is allowed anyway.
            if ((dirtyFlags & 0x400000L) != 0) {

                    if (Model != null) {
                        // read Model.activePlayer
                        ModelActivePlayer = Model.getActivePlayer();
                    }
                    updateRegistration(3, ModelActivePlayer);


                    if (ModelActivePlayer != null) {
                        // read Model.activePlayer.remote
                        ModelIsRemote = ModelActivePlayer.isRemote();
                    }

                // 0x8000 means remote and triggers a content.live read below; 0x4000 means local.
                if(ModelIsRemote) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
        }
        // read Model.controls.playbackControlsVisible ? Model.content.live : false
        boolean ModelLiveControlsVisible = false;
        if ((dirtyFlags & 0x3176L) != 0) {
                // Example: visible true, live false gives ModelLiveControlsVisible false and
                // ModelIsNotLive true; visible false gives both false whatever live is.
                ModelLiveControlsVisible = ModelControlsPlaybackControlsVisible ? ModelIsLive : false;
                // read Model.controls.playbackControlsVisible ? !Model.content.live : false
                if (!ModelControlsPlaybackControlsVisible) {
                    ModelIsNotLive = false;
                }

            // 0x80000 or 0x80000000 records a true outcome, and either one leads to reading
            // state.playing below.
            if(ModelLiveControlsVisible) {
                    dirtyFlags |= 0x80000L;
            }
            else {
                    dirtyFlags |= 0x40000L;
            }
            if(ModelIsNotLive) {
                    dirtyFlags |= 0x80000000L;
            }
            else {
                    dirtyFlags |= 0x40000000L;
            }
        }
        else {
            // No stop or pause input changed, so the not-live result stays false.
            ModelIsNotLive = false;
        }
        // read Model.controls.playbackControlsVisible ? Model.state.paused : false
        boolean ModelPausedControlsVisible = (dirtyFlags & 0x3234L) != 0 ? (ModelControlsPlaybackControlsVisible ? ModelStatePaused : false) : false;
        // With controls hidden, content was not read above, so a remote player needs live read
        // here, before the remote-live result uses it.
        if ((dirtyFlags & 0x8000L) != 0) {

                if (Model != null) {
                    // read Model.content
                    ModelContent = Model.getContent();
                }
                updateRegistration(1, ModelContent);


                if (ModelContent != null) {
                    // read Model.content.live
                    ModelIsLive = ModelContent.isLive();
                }
        }
        // Playing is read only when one of the two outcomes is true; otherwise stop and pause stay
        // hidden without touching state.
        if ((dirtyFlags & 0x80080000L) != 0) {

                if (Model != null) {
                    // read Model.state
                    ModelState = Model.getState();
                }
                updateRegistration(2, ModelState);


                if (ModelState != null) {
                    // read Model.state.playing
                    ModelStatePlaying = ModelState.isPlaying();
                }
        }
        // read Model.activePlayer.remote ? Model.content.live : false
        boolean ModelIsRemoteLive = ((dirtyFlags & 0x400000L) != 0 && ModelIsRemote) ? ModelIsLive : false;
        // Both flags start false and keep that value when mask 0x3176 has no set bit.
        boolean ModelStopVisible = false;
        boolean ModelPauseVisible = false;
        if ((dirtyFlags & 0x3176L) != 0) {
                // Example: visible, live, playing shows stop and hides pause; visible, not live,
                // playing shows pause and hides stop; not playing hides both.
                ModelStopVisible = ModelLiveControlsVisible ? ModelStatePlaying : false;
                ModelPauseVisible = ModelIsNotLive ? ModelStatePlaying : false;
        }
        // read !Model.controls.fullscreen || (Model.activePlayer.remote ? Model.content.live : false)
        boolean ModelOverlayAllowed = false;
        if ((dirtyFlags & 0x2cfeL) != 0) {
                // Example: fullscreen with a remote player on live content is allowed; fullscreen
                // with a local player is not; not fullscreen is allowed without reading the active
                // player.
                ModelOverlayAllowed = ModelControlsNotFullscreen || ModelIsRemoteLive;

            if(ModelOverlayAllowed) {
                    dirtyFlags |= 0x20000L;
            }
            else {
                    dirtyFlags |= 0x10000L;
            }
        }
        // Maximized is read only when the overlay is allowed (0x20000).
        if ((dirtyFlags & 0x20000L) != 0 && ModelControls != null) {
                // read Model.controls.maximized
                ModelControlsMaximized = ModelControls.isMaximized();
        }
        if ((dirtyFlags & 0x2cfeL) != 0) {
                // Forces maximized false when the overlay is not allowed, so the frame is hidden.
                if (!ModelOverlayAllowed) {
                    ModelControlsMaximized = false;
                }

            if(ModelControlsMaximized) {
                    // 0x8000000 records maximized true and gates the buffering read.
                    dirtyFlags |= 0x8000000L;
            }
            else {
                    dirtyFlags |= 0x4000000L;
            }
        }
        else {
            ModelControlsMaximized = false;
        }
        // Buffering is read only when maximized; a null state counts as not buffering.
        if ((dirtyFlags & 0x8000000L) != 0) {

                if (Model != null) {
                    // read Model.state
                    ModelState = Model.getState();
                }
                updateRegistration(2, ModelState);


                // read !Model.state.buffering
                ModelStateNotBuffering = ModelState == null || !ModelState.isBuffering();
        }
        // read Model.controls.maximized ? !Model.state.buffering : false
        boolean ModelFrameVisible = (dirtyFlags & 0x2cfeL) != 0 ? (ModelControlsMaximized ? ModelStateNotBuffering : false) : false;

        if ((dirtyFlags & 0x2010L) != 0) {
            // Sets the possibly null focus listener through ModelUtils.setFocusListener.
            ModelUtils.setFocusListener(this.mboundView0, ModelSmallControlFocusListener);
        }
        if ((dirtyFlags & 0x2cfeL) != 0) {
            // Example: overlay allowed, maximized and not buffering shows the frame; buffering
            // alone hides it.
            ModelUtils.setVisibility(this.mboundView1, ModelFrameVisible);
        }
        if ((dirtyFlags & 0x2011L) != 0) {
            // Each listener is null when model or listeners is missing, which clears the previous
            // one.
            this.mboundView2.setOnClickListener(ModelListenersOnStopClickListener);
            this.mboundView3.setOnClickListener(ModelListenersOnResumeClickListener);
            this.mboundView4.setOnClickListener(ModelListenersOnPauseClickListener);
        }
        if ((dirtyFlags & 0x3176L) != 0) {
            ModelUtils.setVisibility(this.mboundView2, ModelStopVisible);
            ModelUtils.setVisibility(this.mboundView4, ModelPauseVisible);
        }
        if ((dirtyFlags & 0x3234L) != 0) {
            // Example: controls visible and paused shows resume; hidden controls hide it whatever
            // the paused state.
            ModelUtils.setVisibility(this.mboundView3, ModelPausedControlsVisible);
        }
    }

    @NonNull
    public static SmallPlaybackControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SmallPlaybackControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate builds this layout and returns its binding, cast to this type.
        return (SmallPlaybackControlBinding) DataBindingUtil.inflate(inflater, R.layout.small_playback_control, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static SmallPlaybackControlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SmallPlaybackControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, then bind checks the root tag.
        return bind(inflater.inflate(R.layout.small_playback_control, null, false), bindingComponent);
    }

    @NonNull
    public static SmallPlaybackControlBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SmallPlaybackControlBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a view from any other layout throws
        // RuntimeException.
        if (!"layout/small_playback_control_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SmallPlaybackControlBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
