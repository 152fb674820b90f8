/*
 * Binds a PlayerController to the views of a fullscreen playback-control layout with the Android
 * Data Binding library. It wires click, touch and seek-bar listeners from the model's listeners,
 * live timeline and video timeline onto the views, and shows or hides views from the player's
 * state, controls, content and timelines. setModel registers the controller as observed field 0,
 * and executeBindings registers nine nested observables as fields 1 to 9 as it reads them. Each
 * change notification reaches onFieldChange, which sets a bit in mDirtyFlags and asks for a
 * rebind. executeBindings then takes and clears those bits under the instance lock, recomputes
 * only the expressions whose masks match, and writes the results into the views.
 */
package com.talnemex.smartphone.databinding;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.talnemex.smartphone.BR;
import com.talnemex.utils.ModelUtils;
import com.talnemex.viewmodel.player.IPlayerState;
import com.talnemex.viewmodel.player.LiveTimeline;
import com.talnemex.viewmodel.player.PlayerBase;
import com.talnemex.viewmodel.player.PlayerContentWrapper;
import com.talnemex.viewmodel.player.PlayerController;
import com.talnemex.viewmodel.player.PlayerControls;
import com.talnemex.viewmodel.player.VideoTimeline;
import com.talnemex.viewmodel.player.ViewCallbackListeners;

/**
 * Holds the 20 bound views that have no field in the superclass; liveTimelineMessage (slot 2) and
 * playbackControls (slot 4) are superclass fields, as is the mModel field assigned in setModel.
 * All 22 views come from one array indexed 0 to 21.
 */
public class FullscreenPlaybackControlBindingImpl extends FullscreenPlaybackControlBinding  {

    /**
     * Both tables are null: the layout includes no other binding layouts and has no id-only view
     * table, so mapBindings has no include or id map to consult.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Slot 1 shows the video timeline message; it is visible only while the video timeline is
     * visible and the message is non-empty.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    /**
     * Slot 10 shows the live timeline's timeshift string as its text.
     */
    @NonNull
    private final android.widget.TextView mboundView10;
    /**
     * Slot 11 is the live seek bar: its max is the live duration, its progress is duration minus
     * current position, and it is shown only while the player state is prepared.
     */
    @NonNull
    private final android.widget.SeekBar mboundView11;
    /**
     * Slot 12 takes the live timeline's onLiveClickListener and is enabled only while
     * timeshiftActive is true.
     */
    @NonNull
    private final android.widget.TextView mboundView12;
    /**
     * Slots 13 and 18 are shown only when the content is not live.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView13;
    /**
     * Slots 14 and 17 carry the video timeline's backward and forward touch listeners and share
     * isSeekButtonsVisible.
     */
    @NonNull
    private final android.widget.ImageView mboundView14;
    /**
     * Slots 15 and 7 both take the resume click listener and show while the state is paused; slots
     * 16 and 8 take the pause listener and show while playing.
     */
    @NonNull
    private final android.widget.ImageView mboundView15;
    @NonNull
    private final android.widget.ImageView mboundView16;
    @NonNull
    private final android.widget.ImageView mboundView17;
    @NonNull
    private final android.widget.LinearLayout mboundView18;
    /**
     * Slots 19 and 21 show the video position and duration, converted from milliseconds to whole
     * seconds and formatted as elapsed time.
     */
    @NonNull
    private final android.widget.TextView mboundView19;
    /**
     * Slot 20 is the video seek bar; its progress, max and secondary progress are the video
     * timeline's values as given, not divided by 1000.
     */
    @NonNull
    private final android.widget.SeekBar mboundView20;
    @NonNull
    private final android.widget.TextView mboundView21;
    /**
     * Slot 3 takes the stop click listener and is visible only while playing live content with
     * timeshift disabled.
     */
    @NonNull
    private final android.widget.ImageView mboundView3;
    /**
     * Slots 5 and 9 share modelActivePlayerNotRemote, which is true only for live content with
     * timeshift enabled on a player that is not remote.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    /**
     * Slot 6 carries the live timeline's timeshift-seek touch listener and shows while the state
     * is prepared and the live timeline is visible.
     */
    @NonNull
    private final android.widget.ImageView mboundView6;
    @NonNull
    private final android.widget.ImageView mboundView7;
    @NonNull
    private final android.widget.ImageView mboundView8;
    @NonNull
    private final android.widget.LinearLayout mboundView9;

    /**
     * mapBindings walks the inflated root and returns an array of 22 views, one per bound slot,
     * which the private constructor casts and stores.
     */
    public FullscreenPlaybackControlBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    /**
     * The 10 passed up is the number of observable local fields, ids 0 to 9, used by
     * updateRegistration and onFieldChange; slots 2 and 4 go to the superclass fields
     * liveTimelineMessage and playbackControls.
     */
    private FullscreenPlaybackControlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 10
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            );
        // The tag of each stored view is reset to null once the view has been located.
        this.liveTimelineMessage.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.SeekBar) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.LinearLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.ImageView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.ImageView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.ImageView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.ImageView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (android.widget.LinearLayout) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (android.widget.TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView20 = (android.widget.SeekBar) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (android.widget.TextView) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.playbackControls.setTag(null);
        // setRootTag links the root view to this binding; invalidateAll then marks everything
        // dirty and schedules the first executeBindings pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough because 0x1000000 is in every mask in
                // executeBindings, so the next pass recomputes and writes every expression. For
                // example, a pending 0x2000 (timeshift) is dropped here, but 0x1000000 still
                // matches its mask 0x1002009.
                mDirtyFlags = 0x1000000l;
        }
        // requestRebind defers the work, so the views change on the next scheduled pass, not
        // inside this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit counts as pending, including one set by a notification that has not been
        // bound yet; this layout has no included bindings to ask as well.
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
        // model is the only variable; any other id returns false so the caller knows this layout
        // does not declare it. A value of the wrong type fails with ClassCastException at the
        // cast.
        if (BR.model == variableId) {
            setModel((com.talnemex.viewmodel.player.PlayerController) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.talnemex.viewmodel.player.PlayerController Model) {
        // Registers the new controller as observed field 0, so its notifications arrive through
        // onFieldChange case 0. A null model is allowed, and every read in executeBindings then
        // falls back to null, false or 0.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 is in every mask that guards a view write except the final
            // preventClickThrough one, so a new model re-reads all nested objects.
            mDirtyFlags |= 0x1l;
        }
        // Observers of this binding learn that model changed; the rebind request then brings the
        // views up to date.
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration: 0 for the controller, 1 to 9 for
        // nested objects read in executeBindings. A true result means a bit was set and the base
        // class should schedule a rebind; false means the notification is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.talnemex.viewmodel.player.PlayerController) object, fieldId);
            case 1 :
                return onChangeModelListeners((com.talnemex.viewmodel.player.ViewCallbackListeners) object, fieldId);
            case 2 :
                return onChangeModelContent((com.talnemex.viewmodel.player.PlayerContentWrapper) object, fieldId);
            case 3 :
                return onChangeModelLiveTimeline((com.talnemex.viewmodel.player.LiveTimeline) object, fieldId);
            case 4 :
                return onChangeModelState((com.talnemex.viewmodel.player.IPlayerState) object, fieldId);
            case 5 :
                return onChangeModelVideoTimelineMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeModelActivePlayer((com.talnemex.viewmodel.player.PlayerBase) object, fieldId);
            case 7 :
                return onChangeModelControls((com.talnemex.viewmodel.player.PlayerControls) object, fieldId);
            case 8 :
                return onChangeModelLiveTimelineMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeModelVideoTimeline((com.talnemex.viewmodel.player.VideoTimeline) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.talnemex.viewmodel.player.PlayerController Model, int fieldId) {
        // Bits 0x1 to 0x200 stand for whole objects (field ids 0 to 9), bits 0x400 to 0x800000 for
        // single properties, and 0x1000000 for a full invalidation. A change on the controller's
        // activePlayer property sets 0x40, the same bit onChangeModelActivePlayer uses, so both
        // lead to the same recomputation under mask 0x100144d.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1l;
            }
            return true;
        }
        if (fieldId == BR.activePlayer) {
            synchronized(this) {
                    mDirtyFlags |= 0x40l;
            }
            return true;
        }
        return false;
    }
    /**
     * Only whole-object notifications matter; the three click listeners are re-read under mask
     * 0x1000003.
     */
    private boolean onChangeModelListeners(com.talnemex.viewmodel.player.ViewCallbackListeners ModelListeners, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2l;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x400 for content.live feeds both the not-live layouts (mask 0x1000405) and the timeshift
     * and remote-player chain (mask 0x100144d).
     */
    private boolean onChangeModelContent(com.talnemex.viewmodel.player.PlayerContentWrapper ModelContent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4l;
            }
            return true;
        }
        if (fieldId == BR.live) {
            synchronized(this) {
                    mDirtyFlags |= 0x400l;
            }
            return true;
        }
        return false;
    }
    /**
     * Each live timeline property has its own bit so only its dependent writes run; for example a
     * timeshift change sets 0x2000, which matches mask 0x1002009 and only resets slot 10's text.
     */
    private boolean onChangeModelLiveTimeline(com.talnemex.viewmodel.player.LiveTimeline ModelLiveTimeline, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8l;
            }
            return true;
        }
        if (fieldId == BR.isVisible) {
            synchronized(this) {
                    mDirtyFlags |= 0x800l;
            }
            return true;
        }
        if (fieldId == BR.timeshiftEnabled) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000l;
            }
            return true;
        }
        if (fieldId == BR.timeshift) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000l;
            }
            return true;
        }
        if (fieldId == BR.duration) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000l;
            }
            return true;
        }
        if (fieldId == BR.timeshiftActive) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000l;
            }
            return true;
        }
        return false;
    }
    /**
     * A paused change sets 0x40000 and reaches only mask 0x1040011, the two resume buttons;
     * playing and prepared reach wider masks because they also gate the stop button, seek views
     * and root visibility.
     */
    private boolean onChangeModelState(com.talnemex.viewmodel.player.IPlayerState ModelState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10l;
            }
            return true;
        }
        if (fieldId == BR.prepared) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000l;
            }
            return true;
        }
        if (fieldId == BR.playing) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000l;
            }
            return true;
        }
        if (fieldId == BR.paused) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000l;
            }
            return true;
        }
        return false;
    }
    /**
     * An ObservableField reports only whole-value changes, so 0x20 covers any new message text.
     */
    private boolean onChangeModelVideoTimelineMessage(androidx.databinding.ObservableField<java.lang.String> ModelVideoTimelineMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20l;
            }
            return true;
        }
        return false;
    }
    /**
     * Reached when the active player itself notifies; it re-runs the remote check behind slots 5
     * and 9.
     */
    private boolean onChangeModelActivePlayer(com.talnemex.viewmodel.player.PlayerBase ModelActivePlayer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40l;
            }
            return true;
        }
        return false;
    }
    /**
     * fullscreen (0x80000) and playbackControlsVisible (0x100000) both belong to mask 0x1190091,
     * which decides the root view's visibility.
     */
    private boolean onChangeModelControls(com.talnemex.viewmodel.player.PlayerControls ModelControls, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80l;
            }
            return true;
        }
        if (fieldId == BR.fullscreen) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000l;
            }
            return true;
        }
        if (fieldId == BR.playbackControlsVisible) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000l;
            }
            return true;
        }
        return false;
    }
    /**
     * Same whole-value rule as the video message; 0x100 reaches the live message text through mask
     * 0x1000109.
     */
    private boolean onChangeModelLiveTimelineMessage(androidx.databinding.ObservableField<java.lang.String> ModelLiveTimelineMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100l;
            }
            return true;
        }
        return false;
    }
    /**
     * isVisible (0x200000) reaches the seek buttons and video message, duration (0x400000) the
     * seek bar max and duration text, and secondaryProgress (0x800000) only the seek bar's
     * secondary progress.
     */
    private boolean onChangeModelVideoTimeline(com.talnemex.viewmodel.player.VideoTimeline ModelVideoTimeline, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200l;
            }
            return true;
        }
        if (fieldId == BR.isVisible) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000l;
            }
            return true;
        }
        if (fieldId == BR.duration) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000l;
            }
            return true;
        }
        if (fieldId == BR.secondaryProgress) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000l;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads model values only for masks that match and evaluates each boolean && lazily, reading
     * the right-hand operand only when the left one is true. The branch each condition took is
     * ORed into the local copy so later blocks know whether they must still fetch that operand,
     * even when its own property bit is clear. View writes come last, each under the mask of the
     * properties it depends on.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a notification arriving during this pass sets
        // a fresh bit and causes another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // model is read once here; a null model makes every nested read below default to null,
        // false or 0.
        PlayerController model = mModel;
        ViewCallbackListeners modelListeners = null;
        android.view.View.OnClickListener modelListenersOnPauseClickListener = null;
        android.view.View.OnClickListener modelListenersOnResumeClickListener = null;
        android.view.View.OnClickListener modelListenersOnStopClickListener = null;
        PlayerContentWrapper modelContent = null;
        boolean modelContentGetIsLive = false;
        boolean modelContentNotLive = false;
        LiveTimeline modelLiveTimeline = null;
        SeekBarBindingAdapter.OnStartTrackingTouch liveTimelinePlayerSeekStartTouchListener = null;
        SeekBarBindingAdapter.OnStopTrackingTouch liveTimelinePlayerSeekStopTouchListener = null;
        SeekBarBindingAdapter.OnProgressChanged liveTimelinePlayerSeekListener = null;
        android.view.View.OnClickListener liveTimelineOnLiveClickListener = null;
        android.view.View.OnTouchListener liveTimelineOnTimeshiftSeekTouchListener = null;
        int liveTimelineCurrentPosition = 0;
        int liveTimelineDuration = 0;
        int liveTimelineLiveProgress = 0;
        boolean liveTimelineIsVisible = false;
        java.lang.String liveTimelineTimeshift = null;
        ObservableField<String> modelLiveTimelineMessage = null;
        java.lang.String liveTimelineMessageGet = null;
        boolean liveTimelineTimeshiftActive = false;
        boolean liveTimelineTimeshiftEnabled = false;
        IPlayerState modelState = null;
        boolean modelStatePaused = false;
        boolean modelStatePlaying = false;
        boolean modelStatePrepared = false;
        PlayerControls modelControls = null;
        boolean modelControlsFullscreen = false;
        boolean modelControlsPlaybackControlsVisible = false;
        VideoTimeline modelVideoTimeline = null;
        int videoTimelineCurrentPosition = 0;
        java.lang.String videoTimelineCurrentPositionFormated = null;
        android.view.View.OnTouchListener videoTimelineOnForwardTouchListener = null;
        android.view.View.OnTouchListener videoTimelineOnBackwardTouchListener = null;
        SeekBarBindingAdapter.OnStartTrackingTouch videoTimelinePlayerSeekStartTouchListener = null;
        SeekBarBindingAdapter.OnStopTrackingTouch videoTimelinePlayerSeekStopTouchListener = null;
        SeekBarBindingAdapter.OnProgressChanged videoTimelinePlayerSeekListener = null;
        boolean videoTimelineIsVisible = false;
        int videoTimelineSecondaryProgress = 0;
        ObservableField<String> modelVideoTimelineMessage = null;
        java.lang.String videoTimelineMessageGet = null;
        int videoTimelineDuration = 0;
        java.lang.String videoTimelineDurationFormated = null;
        PlayerBase modelActivePlayer = null;
        // The derived flags below each combine several reads and stay false unless their full
        // condition is met.
        boolean isPlayingLive = false;
        boolean timeshiftDisabled = false;
        boolean isStopButtonVisible = false;
        boolean isControlsVisible = false;
        boolean modelActivePlayerNotRemote = false;
        boolean isSeekButtonsVisible = false;
        boolean isTimeshiftSeekVisible = false;
        boolean videoTimelineHasMessage = false;
        boolean liveTimelineHasMessage = false;
        boolean isVideoMessageVisible = false;
        boolean isLiveMessageVisible = false;

        // bits above 0x1000000 hold the results of intermediate conditions
        if ((dirtyFlags & 0x1ffffffl) != 0) {

            // 0x1000003 covers a full invalidation, a new model, or a listeners notification;
            // registering field 1 again moves the observer to whatever listeners object the model
            // returns now.
            if ((dirtyFlags & 0x1000003l) != 0) {
                    // read model.listeners
                    modelListeners = (model != null) ? model.getListeners() : null;
                    updateRegistration(1, modelListeners);

                // With null listeners the three click listeners stay null and the buttons receive
                // null listeners.
                if (modelListeners != null) {
                    modelListenersOnPauseClickListener = modelListeners.onPauseClickListener;
                    modelListenersOnResumeClickListener = modelListeners.onResumeClickListener;
                    modelListenersOnStopClickListener = modelListeners.onStopClickListener;
                }
            }
            // Content is read whenever any input to the live or timeshift-enabled logic is dirty
            // (mask 0x100144d), because the live flag gates both.
            if ((dirtyFlags & 0x100144dl) != 0) {

                    // read model.content
                    modelContent = (model != null) ? model.getContent() : null;
                    updateRegistration(2, modelContent);

                    // read model.content.live
                    modelContentGetIsLive = (modelContent != null) ? modelContent.isLive() : false;
                // 0x100000000 records live and 0x80000000 not live; the live bit later leads to
                // reading timeshiftEnabled at the 0x104000000 check.
                if (modelContentGetIsLive) {
                        dirtyFlags |= 0x100000000l;
                }
                else {
                        dirtyFlags |= 0x80000000l;
                }
                // The not-live value is only used for slots 13 and 18, so it is computed only for
                // their mask.
                if ((dirtyFlags & 0x1000405l) != 0) {
                        // read !model.content.live
                        modelContentNotLive = !modelContentGetIsLive;
                }
            }
            // Mask 0x100e909 joins every live timeline property bit plus the whole-object bits
            // that lead to the timeline.
            if ((dirtyFlags & 0x100e909l) != 0) {

                    // read model.liveTimeline
                    modelLiveTimeline = (model != null) ? model.getLiveTimeline() : null;
                    updateRegistration(3, modelLiveTimeline);

                // Listeners are taken from the live timeline only on whole-object, model or full
                // changes; a single-property notification leaves the seek bar and click wiring
                // alone.
                if ((dirtyFlags & 0x1000009l) != 0) {
                        if (modelLiveTimeline != null) {
                            liveTimelinePlayerSeekStartTouchListener = modelLiveTimeline.playerSeekStartTouchListener;
                            liveTimelinePlayerSeekStopTouchListener = modelLiveTimeline.playerSeekStopTouchListener;
                            liveTimelineOnLiveClickListener = modelLiveTimeline.onLiveClickListener;
                            liveTimelinePlayerSeekListener = modelLiveTimeline.playerSeekListener;
                            liveTimelineOnTimeshiftSeekTouchListener = modelLiveTimeline.onTimeshiftSeekTouchListener;
                        }
                }
                // Progress is the gap between duration and current position: duration 3600 with
                // position 600 gives progress 3000 on a bar whose max becomes 3600. A null
                // timeline leaves both at 0, so progress is 0.
                if ((dirtyFlags & 0x1004009l) != 0) {
                        if (modelLiveTimeline != null) {
                            // read model.liveTimeline.currentPosition
                            liveTimelineCurrentPosition = modelLiveTimeline.getCurrentPosition();
                            // read model.liveTimeline.duration
                            liveTimelineDuration = modelLiveTimeline.getDuration();
                        }
                        // read (model.liveTimeline.duration) - (model.liveTimeline.currentPosition)
                        liveTimelineLiveProgress = (liveTimelineDuration) - (liveTimelineCurrentPosition);
                }
                if ((dirtyFlags & 0x1000909l) != 0) {

                        // read model.liveTimeline.isVisible
                        liveTimelineIsVisible = (modelLiveTimeline != null) ? modelLiveTimeline.getIsVisible() : false;
                    // 0x40000000000 marks a visible live timeline and leads to the live message
                    // read at the end; 0x20000000000 marks it hidden, so message visibility
                    // resolves to false without reading the text.
                    if (liveTimelineIsVisible) {
                            dirtyFlags |= 0x40000000000l;
                    }
                    else {
                            dirtyFlags |= 0x20000000000l;
                    }
                }
                if ((dirtyFlags & 0x1002009l) != 0) {
                        // read model.liveTimeline.timeshift
                        liveTimelineTimeshift = (modelLiveTimeline != null) ? modelLiveTimeline.getTimeshift() : null;
                }
                // Registering the message field as 8 means a later set() on it notifies this
                // binding even when the timeline object stays the same.
                if ((dirtyFlags & 0x1000109l) != 0) {

                        // read model.liveTimeline.message
                        modelLiveTimelineMessage = (modelLiveTimeline != null) ? modelLiveTimeline.getMessage() : null;
                        updateRegistration(8, modelLiveTimelineMessage);

                        if (modelLiveTimelineMessage != null) {
                            // read model.liveTimeline.message.get()
                            liveTimelineMessageGet = modelLiveTimelineMessage.get();
                        }
                }
                // timeshiftActive only enables or disables slot 12.
                if ((dirtyFlags & 0x1008009l) != 0) {
                        // read model.liveTimeline.timeshiftActive
                        liveTimelineTimeshiftActive = (modelLiveTimeline != null) ? modelLiveTimeline.isTimeshiftActive() : false;
                }
            }
            // State is read whenever any rule that depends on paused, playing or prepared may have
            // changed.
            if ((dirtyFlags & 0x1271e1dl) != 0) {

                    // read model.state
                    modelState = (model != null) ? model.getState() : null;
                    updateRegistration(4, modelState);

                if ((dirtyFlags & 0x1040011l) != 0) {
                        // read model.state.paused
                        modelStatePaused = (modelState != null) ? modelState.isPaused() : false;
                }
                if ((dirtyFlags & 0x102141dl) != 0) {

                        // read model.state.playing
                        modelStatePlaying = (modelState != null) ? modelState.isPlaying() : false;
                    // 0x10000000000 means playing; only then does the stop-button logic need
                    // content.live, so this bit forces the content read at the matching check
                    // below even if the content block above was skipped.
                    if (modelStatePlaying) {
                            dirtyFlags |= 0x10000000000l;
                    }
                    else {
                            dirtyFlags |= 0x8000000000l;
                    }
                }
                // prepared is the left operand of two separate conjunctions, seek buttons and
                // timeshift seek, so its result is recorded under two bit pairs.
                if ((dirtyFlags & 0x1210a19l) != 0) {

                        // read model.state.prepared
                        modelStatePrepared = (modelState != null) ? modelState.isPrepared() : false;
                    // Pair for the seek buttons: 0x1000000000 when prepared, which later pulls
                    // videoTimeline.isVisible.
                    if ((dirtyFlags & 0x1210211l) != 0) {
                        if (modelStatePrepared) {
                                dirtyFlags |= 0x1000000000l;
                        }
                        else {
                                dirtyFlags |= 0x800000000l;
                        }
                    }
                    // Pair for the timeshift seek view: 0x100000000000 when prepared, which later
                    // pulls liveTimeline.isVisible.
                    if ((dirtyFlags & 0x1010819l) != 0) {
                        if (modelStatePrepared) {
                                dirtyFlags |= 0x100000000000l;
                        }
                        else {
                                dirtyFlags |= 0x80000000000l;
                        }
                    }
                }
            }
            // Controls are read only under mask 0x1190091, which decides the root view's
            // visibility.
            if ((dirtyFlags & 0x1190091l) != 0) {

                    // read model.controls
                    modelControls = (model != null) ? model.getControls() : null;
                    updateRegistration(7, modelControls);

                    // read model.controls.fullscreen
                    modelControlsFullscreen = (modelControls != null) ? modelControls.isFullscreen() : false;
                // 0x40000000 marks fullscreen; playbackControlsVisible is read only when this bit
                // is set, so outside fullscreen the controls never show.
                if (modelControlsFullscreen) {
                        dirtyFlags |= 0x40000000l;
                }
                else {
                        dirtyFlags |= 0x20000000l;
                }
            }
            if ((dirtyFlags & 0x1e00221l) != 0) {

                    // read model.videoTimeline
                    modelVideoTimeline = (model != null) ? model.getVideoTimeline() : null;
                    updateRegistration(9, modelVideoTimeline);

                // Listeners and current position share one mask, so they refresh only on
                // whole-object, model or full changes.
                if ((dirtyFlags & 0x1000201l) != 0) {

                        // With a null timeline the position stays 0 and its text is formatted as
                        // 00:00.
                        if (modelVideoTimeline != null) {
                            // read model.videoTimeline.currentPosition
                            videoTimelineCurrentPosition = modelVideoTimeline.getCurrentPosition();
                            videoTimelineOnForwardTouchListener = modelVideoTimeline.onForwardTouchListener;
                            videoTimelineOnBackwardTouchListener = modelVideoTimeline.onBackwardTouchListener;
                            videoTimelinePlayerSeekListener = modelVideoTimeline.playerSeekListener;
                            videoTimelinePlayerSeekStopTouchListener = modelVideoTimeline.playerSeekStopTouchListener;
                            videoTimelinePlayerSeekStartTouchListener = modelVideoTimeline.playerSeekStartTouchListener;
                        }
                        // positions are in milliseconds
                        videoTimelineCurrentPositionFormated = DateUtils.formatElapsedTime(videoTimelineCurrentPosition / 1000);
                }
                // 0x10000000 marks a visible video timeline, which later leads to reading and
                // testing its message text.
                if ((dirtyFlags & 0x1200221l) != 0) {

                        // read model.videoTimeline.isVisible
                        videoTimelineIsVisible = (modelVideoTimeline != null) ? modelVideoTimeline.getIsVisible() : false;
                    if (videoTimelineIsVisible) {
                            dirtyFlags |= 0x10000000l;
                    }
                    else {
                            dirtyFlags |= 0x8000000l;
                    }
                }
                if ((dirtyFlags & 0x1800201l) != 0) {
                        // read model.videoTimeline.secondaryProgress
                        videoTimelineSecondaryProgress = (modelVideoTimeline != null) ? modelVideoTimeline.getSecondaryProgress() : 0;
                }
                // Registering the message as field 5 means replacing or setting its text reaches
                // this binding.
                if ((dirtyFlags & 0x1000221l) != 0) {

                        // read model.videoTimeline.message
                        modelVideoTimelineMessage = (modelVideoTimeline != null) ? modelVideoTimeline.getMessage() : null;
                        updateRegistration(5, modelVideoTimelineMessage);

                        // read model.videoTimeline.message.get()
                        videoTimelineMessageGet = (modelVideoTimelineMessage != null) ? modelVideoTimelineMessage.get() : null;
                }
                // Integer division drops the remainder: a duration of 3725400 gives 3725 seconds,
                // formatted 1:02:05, and 125000 gives 02:05.
                if ((dirtyFlags & 0x1400201l) != 0) {

                        // read model.videoTimeline.duration
                        videoTimelineDuration = (modelVideoTimeline != null) ? modelVideoTimeline.getDuration() : 0;
                        videoTimelineDurationFormated = DateUtils.formatElapsedTime(videoTimelineDuration / 1000);
                }
            }
        }
        // Reached when playing was true, since isPlayingLive needs content.live. With a null model
        // the earlier content value is kept and registered again as field 2.
        if ((dirtyFlags & 0x10000000000l) != 0) {

                // read model.content
                modelContent = (model != null) ? model.getContent() : modelContent;
                updateRegistration(2, modelContent);

            if (modelContent != null) {
                    modelContentGetIsLive = modelContent.isLive();
            }
            // The live branch bits are set again because the content block above may not have run,
            // so later timeshift logic sees the right branch.
            if ((dirtyFlags & 0x100144dl) != 0) {
                if (modelContentGetIsLive) {
                        dirtyFlags |= 0x100000000l;
                }
                else {
                        dirtyFlags |= 0x80000000l;
                }
            }
        }

        // playbackControlsVisible is the right-hand side of fullscreen && playbackControlsVisible,
        // so it is read only after the fullscreen bit was set.
        if ((dirtyFlags & 0x40000000l) != 0 && modelControls != null) {
                // read model.controls.playbackControlsVisible
                modelControlsPlaybackControlsVisible = modelControls.isPlaybackControlsVisible();
        }
        // Outside fullscreen the value is forced false; its result bit 0x4000000000 decides
        // whether prepared must still be read for isControlsVisible.
        if ((dirtyFlags & 0x1190091l) != 0) {

            if (!modelControlsFullscreen) {
                    modelControlsPlaybackControlsVisible = false;
            }
            if (modelControlsPlaybackControlsVisible) {
                    dirtyFlags |= 0x4000000000l;
            }
            else {
                    dirtyFlags |= 0x2000000000l;
            }
        }
        else {
                // With no controls bit dirty the value stays false, and the root view is not
                // written in that case.
                modelControlsPlaybackControlsVisible = false;
        }
        // isPlayingLive is playing && live. Example: playing true and live false give false and
        // bit 0x2000000, so timeshiftEnabled is not needed for the stop button.
        if ((dirtyFlags & 0x102141dl) != 0) {

                // read (model.state.playing) ? (model.content.live) : (false)
                isPlayingLive = (modelStatePlaying) ? (modelContentGetIsLive) : (false);
            if (isPlayingLive) {
                    dirtyFlags |= 0x4000000l;
            }
            else {
                    dirtyFlags |= 0x2000000l;
            }
        }
        // Reached if content is live (0x100000000) or playing live (0x4000000); the remote-player
        // rule and the stop button both need timeshiftEnabled.
        if ((dirtyFlags & 0x104000000l) != 0) {

                // read model.liveTimeline
                modelLiveTimeline = (model != null) ? model.getLiveTimeline() : modelLiveTimeline;
                updateRegistration(3, modelLiveTimeline);

                // read model.liveTimeline.timeshiftEnabled
                liveTimelineTimeshiftEnabled = (modelLiveTimeline != null) ? modelLiveTimeline.isTimeshiftEnabled() : false;
            // timeshiftDisabled is computed only when playing live and otherwise stays false,
            // which keeps the stop button hidden.
            if ((dirtyFlags & 0x4000000l) != 0) {
                    timeshiftDisabled = !liveTimelineTimeshiftEnabled;
            }
        }
        // With controls visible in fullscreen, prepared is the last operand of isControlsVisible,
        // so it is read here if the state block skipped it, and both prepared bit pairs are
        // refreshed from the new value.
        if ((dirtyFlags & 0x4000000000l) != 0) {

                // read model.state
                modelState = (model != null) ? model.getState() : modelState;
                updateRegistration(4, modelState);

            if (modelState != null) {
                    modelStatePrepared = modelState.isPrepared();
            }
            if ((dirtyFlags & 0x1210211l) != 0) {
                if (modelStatePrepared) {
                        dirtyFlags |= 0x1000000000l;
                }
                else {
                        dirtyFlags |= 0x800000000l;
                }
            }
            if ((dirtyFlags & 0x1010819l) != 0) {
                if (modelStatePrepared) {
                        dirtyFlags |= 0x100000000000l;
                }
                else {
                        dirtyFlags |= 0x80000000000l;
                }
            }
        }
        if ((dirtyFlags & 0x102141dl) != 0) {
                // Stop shows only for playing live content with timeshift disabled: playing true,
                // live true and timeshiftEnabled false give true.
                isStopButtonVisible = (isPlayingLive) ? (timeshiftDisabled) : (false);
        }
        // timeshiftEnabled only counts for live content; non-live content forces it false. Its
        // result bit 0x400000000 decides whether the active player is read.
        if ((dirtyFlags & 0x100144dl) != 0) {

            if (!modelContentGetIsLive) {
                    liveTimelineTimeshiftEnabled = false;
            }
            if (liveTimelineTimeshiftEnabled) {
                    dirtyFlags |= 0x400000000l;
            }
            else {
                    dirtyFlags |= 0x200000000l;
            }
        }
        else {
                liveTimelineTimeshiftEnabled = false;
        }
        // The root view shows only when fullscreen, playbackControlsVisible and prepared are all
        // true; with no controls bit dirty the result is false but not applied.
        isControlsVisible = ((dirtyFlags & 0x1190091l) != 0 && modelControlsPlaybackControlsVisible) ? (modelStatePrepared) : (false);
        // When prepared for the timeshift seek view, liveTimeline.isVisible is read here if needed
        // and its branch bits refreshed, which in turn can trigger the live message read.
        if ((dirtyFlags & 0x100000000000l) != 0) {

            if (model != null) {
                    modelLiveTimeline = model.getLiveTimeline();
            }
                updateRegistration(3, modelLiveTimeline);

            if (modelLiveTimeline != null) {
                    liveTimelineIsVisible = modelLiveTimeline.getIsVisible();
            }
            if ((dirtyFlags & 0x1000909l) != 0) {
                if (liveTimelineIsVisible) {
                        dirtyFlags |= 0x40000000000l;
                }
                else {
                        dirtyFlags |= 0x20000000000l;
                }
            }
        }
        // Read only for live content with timeshift enabled; a null active player counts as not
        // remote, so slots 5 and 9 show.
        if ((dirtyFlags & 0x400000000l) != 0) {

                // read model.activePlayer
                modelActivePlayer = (model != null) ? model.getActivePlayer() : null;
                updateRegistration(6, modelActivePlayer);

                // read !model.activePlayer.remote
                modelActivePlayerNotRemote = (modelActivePlayer != null) ? !modelActivePlayer.isRemote() : true;
        }
        // When prepared for the seek buttons, video isVisible is fetched and its bits refreshed,
        // which can lead to the video message read.
        if ((dirtyFlags & 0x1000000000l) != 0) {

                // read model.videoTimeline
                modelVideoTimeline = (model != null) ? model.getVideoTimeline() : modelVideoTimeline;
                updateRegistration(9, modelVideoTimeline);

            if (modelVideoTimeline != null) {
                    videoTimelineIsVisible = modelVideoTimeline.getIsVisible();
            }
            if ((dirtyFlags & 0x1200221l) != 0) {
                if (videoTimelineIsVisible) {
                        dirtyFlags |= 0x10000000l;
                }
                else {
                        dirtyFlags |= 0x8000000l;
                }
            }
        }
        // Slots 5 and 9 show only when content is live, timeshift is enabled and the player is not
        // remote; any other case, or no dirty bit in 0x100144d, forces false.
        if ((dirtyFlags & 0x100144dl) == 0 || !liveTimelineTimeshiftEnabled) {
                modelActivePlayerNotRemote = false;
        }
        // Seek buttons need prepared && video timeline visible; the timeshift seek view needs
        // prepared && live timeline visible. Each is false when its mask did not match, but then
        // its views are not written.
        isSeekButtonsVisible = ((dirtyFlags & 0x1210211l) != 0 && modelStatePrepared) ? (videoTimelineIsVisible) : (false);
        isTimeshiftSeekVisible = ((dirtyFlags & 0x1010819l) != 0) ? ((modelStatePrepared) ? (liveTimelineIsVisible) : (false)) : (false);
        // A null or empty message counts as no message, so visibility stays false for an empty
        // string.
        if ((dirtyFlags & 0x10000000l) != 0) {

                // read model.videoTimeline.message
                modelVideoTimelineMessage = (modelVideoTimeline != null) ? modelVideoTimeline.getMessage() : modelVideoTimelineMessage;
                updateRegistration(5, modelVideoTimelineMessage);

            if (modelVideoTimelineMessage != null) {
                    videoTimelineMessageGet = modelVideoTimelineMessage.get();
            }
                videoTimelineHasMessage = !TextUtils.isEmpty(videoTimelineMessageGet);
        }
        // Same rule as the video message: TextUtils.isEmpty treats null and an empty string alike.
        if ((dirtyFlags & 0x40000000000l) != 0) {

                // read model.liveTimeline.message
                modelLiveTimelineMessage = (modelLiveTimeline != null) ? modelLiveTimeline.getMessage() : modelLiveTimelineMessage;
                updateRegistration(8, modelLiveTimelineMessage);

            if (modelLiveTimelineMessage != null) {
                    liveTimelineMessageGet = modelLiveTimelineMessage.get();
            }
                liveTimelineHasMessage = !TextUtils.isEmpty(liveTimelineMessageGet);
        }
        // A message shows only when its timeline is visible and the text is non-empty: visible
        // with text "x" gives true, visible with null gives false.
        if ((dirtyFlags & 0x1200221l) != 0) {
                isVideoMessageVisible = (videoTimelineIsVisible) ? (videoTimelineHasMessage) : (false);
        }
        if ((dirtyFlags & 0x1000909l) != 0) {
                isLiveMessageVisible = (liveTimelineIsVisible) ? (liveTimelineHasMessage) : (false);
        }
        // batch finished
        if ((dirtyFlags & 0x1000109l) != 0) {
            // Each view write runs under the same mask as the value it uses, so views whose inputs
            // did not change are not touched.
            TextViewBindingAdapter.setText(this.liveTimelineMessage, liveTimelineMessageGet);
        }
        if ((dirtyFlags & 0x1000909l) != 0) {
            ModelUtils.setVisibility(this.liveTimelineMessage, isLiveMessageVisible);
        }
        if ((dirtyFlags & 0x1190091l) != 0) {
            ModelUtils.setVisibility(this.mboundView0, isControlsVisible);
        }
        if ((dirtyFlags & 0x1000221l) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, videoTimelineMessageGet);
        }
        if ((dirtyFlags & 0x1200221l) != 0) {
            ModelUtils.setVisibility(this.mboundView1, isVideoMessageVisible);
        }
        if ((dirtyFlags & 0x1002009l) != 0) {
            TextViewBindingAdapter.setText(this.mboundView10, liveTimelineTimeshift);
        }
        // setMax runs before setProgress so a progress above the old max is not clamped: old max
        // 100, new duration 3600 and progress 3000 leave progress at 3000.
        if ((dirtyFlags & 0x1004009l) != 0) {
            this.mboundView11.setMax(liveTimelineDuration);
            SeekBarBindingAdapter.setProgress(this.mboundView11, liveTimelineLiveProgress);
        }
        // Both seek bars share the prepared flag, so neither shows before the state is prepared.
        if ((dirtyFlags & 0x1010011l) != 0) {
            ModelUtils.setVisibility(this.mboundView11, modelStatePrepared);
            ModelUtils.setVisibility(this.mboundView20, modelStatePrepared);
        }
        // The inverse listener is null, so seek bar moves reach the model only through the three
        // listeners taken from the live timeline.
        if ((dirtyFlags & 0x1000009l) != 0) {
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.mboundView11, liveTimelinePlayerSeekStartTouchListener, liveTimelinePlayerSeekStopTouchListener, liveTimelinePlayerSeekListener, (InverseBindingListener)null);
            this.mboundView12.setOnClickListener(liveTimelineOnLiveClickListener);
            this.mboundView6.setOnTouchListener(liveTimelineOnTimeshiftSeekTouchListener);
        }
        if ((dirtyFlags & 0x1008009l) != 0) {
            this.mboundView12.setEnabled(liveTimelineTimeshiftActive);
        }
        if ((dirtyFlags & 0x1000405l) != 0) {
            ModelUtils.setVisibility(this.mboundView13, modelContentNotLive);
            ModelUtils.setVisibility(this.mboundView18, modelContentNotLive);
        }
        // Position text and seek progress come from the same currentPosition, the text in whole
        // seconds and the bar in the timeline's own units.
        if ((dirtyFlags & 0x1000201l) != 0) {
            this.mboundView14.setOnTouchListener(videoTimelineOnBackwardTouchListener);
            this.mboundView17.setOnTouchListener(videoTimelineOnForwardTouchListener);
            TextViewBindingAdapter.setText(this.mboundView19, videoTimelineCurrentPositionFormated);
            SeekBarBindingAdapter.setProgress(this.mboundView20, videoTimelineCurrentPosition);
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.mboundView20, videoTimelinePlayerSeekStartTouchListener, videoTimelinePlayerSeekStopTouchListener, videoTimelinePlayerSeekListener, (InverseBindingListener)null);
        }
        if ((dirtyFlags & 0x1210211l) != 0) {
            ModelUtils.setVisibility(this.mboundView14, isSeekButtonsVisible);
            ModelUtils.setVisibility(this.mboundView17, isSeekButtonsVisible);
        }
        // The resume and pause listeners each go to two buttons (15 and 7, 16 and 8); the stop
        // listener goes to slot 3.
        if ((dirtyFlags & 0x1000003l) != 0) {
            this.mboundView15.setOnClickListener(modelListenersOnResumeClickListener);
            this.mboundView16.setOnClickListener(modelListenersOnPauseClickListener);
            this.mboundView3.setOnClickListener(modelListenersOnStopClickListener);
            this.mboundView7.setOnClickListener(modelListenersOnResumeClickListener);
            this.mboundView8.setOnClickListener(modelListenersOnPauseClickListener);
        }
        if ((dirtyFlags & 0x1040011l) != 0) {
            ModelUtils.setVisibility(this.mboundView15, modelStatePaused);
            ModelUtils.setVisibility(this.mboundView7, modelStatePaused);
        }
        if ((dirtyFlags & 0x1020011l) != 0) {
            ModelUtils.setVisibility(this.mboundView16, modelStatePlaying);
            ModelUtils.setVisibility(this.mboundView8, modelStatePlaying);
        }
        // The video seek bar's max and the duration text share mask 0x1400201, so they always
        // change together.
        if ((dirtyFlags & 0x1400201l) != 0) {
            this.mboundView20.setMax(videoTimelineDuration);
            TextViewBindingAdapter.setText(this.mboundView21, videoTimelineDurationFormated);
        }
        if ((dirtyFlags & 0x1800201l) != 0) {
            this.mboundView20.setSecondaryProgress(videoTimelineSecondaryProgress);
        }
        if ((dirtyFlags & 0x102141dl) != 0) {
            ModelUtils.setVisibility(this.mboundView3, isStopButtonVisible);
        }
        // Slots 5 and 9 always share the same visibility, decided by the live, timeshift and
        // remote rule above.
        if ((dirtyFlags & 0x100144dl) != 0) {
            ModelUtils.setVisibility(this.mboundView5, modelActivePlayerNotRemote);
            ModelUtils.setVisibility(this.mboundView9, modelActivePlayerNotRemote);
        }
        if ((dirtyFlags & 0x1010819l) != 0) {
            ModelUtils.setVisibility(this.mboundView6, isTimeshiftSeekVisible);
        }
        // 0x1000000 is set only by invalidateAll, so preventClickThrough runs on the first pass
        // and after any later full invalidation, not on property changes.
        if ((dirtyFlags & 0x1000000l) != 0) {
            ModelUtils.preventClickThrough(this.playbackControls, true);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
