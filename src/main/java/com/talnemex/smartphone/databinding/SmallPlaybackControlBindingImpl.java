/*
 * Keeps a small playback-control overlay in step with a PlayerController. It sets a focus listener
 * on the root frame and shows or hides an inner frame. It also gives three image buttons their
 * stop, resume and pause click listeners and visibility. The model and five objects reached from
 * it (listeners, state, content, active player, controls) are each observed in one of six slots,
 * and onFieldChange turns a property change into a bit in mDirtyFlags. executeBindings takes and
 * clears those bits under the lock, calls only the getters the bits require, and writes only the
 * views whose inputs changed. Bits from 0x4000 up are set only on its local copy, to record which
 * side of each condition was taken.
 */
package com.talnemex.smartphone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talnemex.smartphone.BR;
import com.talnemex.utils.ModelUtils;
import com.talnemex.viewmodel.player.IPlayerState;
import com.talnemex.viewmodel.player.PlayerBase;
import com.talnemex.viewmodel.player.PlayerContentWrapper;
import com.talnemex.viewmodel.player.PlayerController;
import com.talnemex.viewmodel.player.PlayerControls;
import com.talnemex.viewmodel.player.ViewCallbackListeners;

/**
 * Dirty bits: 0x1 model, 0x2 listeners, 0x4 state, 0x8 content, 0x10 active player, 0x20 controls,
 * 0x40 buffering, 0x80 playing, 0x100 paused, 0x200 live, 0x400 fullscreen, 0x800 maximized,
 * 0x1000 playbackControlsVisible, 0x2000 full rebind.
 */
public class SmallPlaybackControlBindingImpl extends SmallPlaybackControlBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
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

    public SmallPlaybackControlBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for exactly five views; the casts in the private constructor depend on
        // that count and order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SmallPlaybackControlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 reserves observation slots 0 to 5, one per localFieldId handled in onFieldChange.
        super(bindingComponent, root, 6
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clearing each tag after the view is found marks it as already bound, so its tag cannot
        // be read as a binding marker again.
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
        // Sets the full-rebind bit so the first executeBindings fills every view, even before a
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: 0x2000 is part of every mask tested in
                // executeBindings, so any other pending bits add nothing.
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any change is recorded but not yet written to the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((PlayerController) variable);
        }
        else {
            // Reporting false lets the caller know this binding has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable PlayerController Model) {
        // Registering in slot 0 before storing the field makes later property changes on this
        // controller reach onChangeModel.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        // Schedules executeBindings; several setter or field changes before it runs merge into one
        // pass, because their bits are OR-ed together.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true tells the caller the change matters and a rebind is needed; unknown slots
        // or properties return false.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((PlayerController) object, fieldId);
            case 1 :
                return onChangeModelListeners((ViewCallbackListeners) object, fieldId);
            case 2 :
                return onChangeModelState((IPlayerState) object, fieldId);
            case 3 :
                return onChangeModelContent((PlayerContentWrapper) object, fieldId);
            case 4 :
                return onChangeModelActivePlayer((PlayerBase) object, fieldId);
            case 5 :
                return onChangeModelControls((PlayerControls) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(PlayerController Model, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.activePlayer) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelListeners(ViewCallbackListeners ModelListeners, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelState(IPlayerState ModelState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.buffering) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.playing) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.paused) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelContent(PlayerContentWrapper ModelContent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.live) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelActivePlayer(PlayerBase ModelActivePlayer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Fullscreen and maximized drive the inner frame; playbackControlsVisible drives all three
     * buttons.
     */
    private boolean onChangeModelControls(PlayerControls ModelControls, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.fullscreen) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.maximized) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.playbackControlsVisible) {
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
        synchronized(this) {
            // Copying and clearing under the lock means changes arriving during this pass set
            // fresh bits and trigger another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PlayerController model = mModel;
        View.OnFocusChangeListener modelSmallControlFocusListener = null;
        View.OnClickListener modelListenersOnStopClickListener = null;
        View.OnClickListener modelListenersOnResumeClickListener = null;
        View.OnClickListener modelListenersOnPauseClickListener = null;
        PlayerControls modelControls = null;
        boolean playbackControlsVisible = false;
        boolean notFullscreen = false;

        // 0x3fff covers every stored bit; the branches below narrow it per output.
        if ((dirtyFlags & 0x3fffL) != 0) {
            if ((dirtyFlags & 0x2003L) != 0) {
                ViewCallbackListeners modelListeners = ((model != null) ? model.getListeners() : null);
                // Re-points slot 1 at the current listeners object, so replacing the model also
                // moves observation to the new object.
                updateRegistration(1, modelListeners);
                if (modelListeners != null) {
                    modelListenersOnPauseClickListener = modelListeners.onPauseClickListener;
                    modelListenersOnResumeClickListener = modelListeners.onResumeClickListener;
                    modelListenersOnStopClickListener = modelListeners.onStopClickListener;
                }
            }
            // The focus listener is refreshed only on a model change or full rebind, not on
            // listener or state changes.
            if ((dirtyFlags & 0x2001L) != 0 && model != null) {
                modelSmallControlFocusListener = model.getSmallControlFocusListener();
            }
            if ((dirtyFlags & 0x3ffdL) != 0) {
                modelControls = ((model != null) ? model.getControls() : null);
                updateRegistration(5, modelControls);
                // 0x33ad joins the resume mask 0x3125 and the stop/pause mask 0x32ad. For example,
                // a paused change (0x100) sets 0x3125 but not 0x32ad, so only the resume button is
                // recomputed.
                if ((dirtyFlags & 0x33adL) != 0) {
                    playbackControlsVisible = ((modelControls != null) ? modelControls.isPlaybackControlsVisible() : false);
                    if ((dirtyFlags & 0x3125L) != 0) {
                        // 0x8000 records that the controls are visible, which is the only case in
                        // which isPaused is read below.
                        dirtyFlags |= playbackControlsVisible ? 0x8000L : 0x4000L;
                    }
                    if ((dirtyFlags & 0x32adL) != 0) {
                        if (playbackControlsVisible) {
                            // 0x2000000 and 0x80000000 mark the visible branch; together they make
                            // the content, and with it isLive, be read further down.
                            dirtyFlags |= 0x2000000L | 0x80000000L;
                        }
                        else {
                            dirtyFlags |= 0x1000000L | 0x40000000L;
                        }
                    }
                }
                if ((dirtyFlags & 0x2e7dL) != 0) {
                    notFullscreen = modelControls == null || !modelControls.isFullscreen();
                    // 0x10000000 marks fullscreen, the case where the active player must be
                    // checked for remote playback.
                    dirtyFlags |= notFullscreen ? 0x20000000L : 0x10000000L;
                }
            }
        }

        IPlayerState modelState = null;
        boolean paused = false;
        PlayerContentWrapper modelContent = null;
        boolean live = false;
        boolean notLive = false;
        boolean remote = false;
        // This mask is the OR of the branch bits tested inside, so no getter below runs unless
        // some earlier branch asked for it.
        if ((dirtyFlags & 0x92008000L) != 0) {
            if ((dirtyFlags & 0x8000L) != 0) {
                modelState = ((model != null) ? model.getState() : null);
                updateRegistration(2, modelState);
                if (modelState != null) {
                    paused = modelState.isPaused();
                }
            }
            if ((dirtyFlags & 0x82000000L) != 0) {
                modelContent = ((model != null) ? model.getContent() : null);
                updateRegistration(3, modelContent);
                if (modelContent != null) {
                    live = modelContent.isLive();
                }
                // notLive is true only when the controls are visible and the content is not live.
                notLive = (dirtyFlags & 0x2000000L) != 0 && !live;
            }
            if ((dirtyFlags & 0x10000000L) != 0) {
                PlayerBase modelActivePlayer = ((model != null) ? model.getActivePlayer() : null);
                updateRegistration(4, modelActivePlayer);
                if (modelActivePlayer != null) {
                    remote = modelActivePlayer.isRemote();
                }
                // 0x20000 records a remote player, and only then is isLive read again for the
                // maximize check.
                dirtyFlags |= remote ? 0x20000L : 0x10000L;
            }
        }

        // resume button: paused while the playback controls are shown
        boolean resumeVisible = (dirtyFlags & 0x3125L) != 0 && playbackControlsVisible && paused;

        boolean liveControls = false;
        // Each stop/pause input is derived here and two branch bits are set. For example, visible
        // controls with live content set 0x800000 and 0x4000000.
        if ((dirtyFlags & 0x32adL) != 0) {
            if (!playbackControlsVisible) {
                notLive = false;
            }
            liveControls = playbackControlsVisible && live;
            dirtyFlags |= notLive ? 0x8000000L : 0x4000000L;
            dirtyFlags |= liveControls ? 0x800000L : 0x400000L;
        }
        else {
            // notLive is only used under 0x32ad, so clearing it keeps the later test simple when
            // that mask is off.
            notLive = false;
        }

        boolean playing = false;
        // isPlaying is fetched only when either the stop or the pause button could be shown
        // (0x800000 or 0x8000000).
        if ((dirtyFlags & 0x8800000L) != 0) {
            if (model != null) {
                modelState = model.getState();
            }
            updateRegistration(2, modelState);
            if (modelState != null) {
                playing = modelState.isPlaying();
            }
        }
        if ((dirtyFlags & 0x20000L) != 0) {
            if (model != null) {
                modelContent = model.getContent();
            }
            updateRegistration(3, modelContent);
            if (modelContent != null) {
                live = modelContent.isLive();
            }
        }
        // from here on live only counts for a remote player
        if ((dirtyFlags & 0x10000000L) == 0 || !remote) {
            // After this, live is true only when the player is fullscreen, remote and playing live
            // content; liveControls above already used the earlier value.
            live = false;
        }

        boolean stopVisible = false;
        boolean pauseVisible = false;
        if ((dirtyFlags & 0x32adL) != 0) {
            // Stop shows for live content that is playing, pause for non-live content that is
            // playing; both need the controls visible.
            stopVisible = liveControls && playing;
            pauseVisible = notLive && playing;
        }

        boolean checkMaximized = false;
        if ((dirtyFlags & 0x2e7dL) != 0) {
            // The frame can only show when not fullscreen, or when fullscreen with a remote live
            // player. For example, fullscreen with a local player gives false.
            checkMaximized = notFullscreen || live;
            dirtyFlags |= checkMaximized ? 0x80000L : 0x40000L;
        }
        boolean maximized = false;
        // isMaximized is read only when checkMaximized held, because 0x80000 is set only in that
        // case.
        if ((dirtyFlags & 0x80000L) != 0 && modelControls != null) {
            maximized = modelControls.isMaximized();
        }
        if ((dirtyFlags & 0x2e7dL) != 0) {
            maximized = checkMaximized && maximized;
            dirtyFlags |= maximized ? 0x200000L : 0x100000L;
        }
        else {
            maximized = false;
        }

        boolean notBuffering = false;
        // 0x200000 means the maximized test passed, so buffering is checked only then.
        if ((dirtyFlags & 0x200000L) != 0) {
            if (model != null) {
                modelState = model.getState();
            }
            updateRegistration(2, modelState);
            notBuffering = modelState == null || !modelState.isBuffering();
        }
        // The inner frame shows when maximized is allowed and set and the player is not buffering;
        // a missing state object counts as not buffering.
        boolean controlsVisible = (dirtyFlags & 0x2e7dL) != 0 && maximized && notBuffering;

        if ((dirtyFlags & 0x2001L) != 0) {
            // The root frame gets the focus listener even when it is null, so a removed listener
            // is cleared too.
            ModelUtils.setFocusListener(this.mboundView0, modelSmallControlFocusListener);
        }
        if ((dirtyFlags & 0x2e7dL) != 0) {
            ModelUtils.setVisibility(this.mboundView1, controlsVisible);
        }
        if ((dirtyFlags & 0x2003L) != 0) {
            // Click listeners follow the listeners object; passing null removes a previous
            // listener.
            this.mboundView2.setOnClickListener(modelListenersOnStopClickListener);
            this.mboundView3.setOnClickListener(modelListenersOnResumeClickListener);
            this.mboundView4.setOnClickListener(modelListenersOnPauseClickListener);
        }
        if ((dirtyFlags & 0x32adL) != 0) {
            ModelUtils.setVisibility(this.mboundView2, stopVisible);
            ModelUtils.setVisibility(this.mboundView4, pauseVisible);
        }
        if ((dirtyFlags & 0x3125L) != 0) {
            // Resume uses its own mask, so a paused change never re-evaluates the stop and pause
            // buttons.
            ModelUtils.setVisibility(this.mboundView3, resumeVisible);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with 0x2000.
     */
    private long mDirtyFlags = -1L;
}
