/*
 * Binds a PlayerController to the fullscreen playback-control layout. The constructor finds 22
 * views, and each later model change becomes bits in mDirtyFlags that executeBindings reads back,
 * so only the affected views are refreshed. setModel registers the controller, and executeBindings
 * registers each sub-object it reads (listeners, content, state, active player, both timelines,
 * their message fields and the controls) under local ids 0 to 9. Their change callbacks then
 * arrive in onFieldChange, which sets one bit per object and watched property. Bits 0 to 24 are
 * inputs from those callbacks, setModel and invalidateAll. executeBindings adds higher bits for
 * the outcome of each condition it evaluates, uses them to fetch further values in a second pass,
 * and finally writes text, seek-bar ranges, listeners and visibilities.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.SeekBarBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talnemex.smartphone.R;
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
 * Instances come from the inflate and bind factories at the end; bind checks the root tag before
 * it calls the constructor.
 */
public class FullscreenPlaybackControlBinding extends ViewDataBinding {
    /**
     * Both lookup tables are null, so mapBindings has no included layouts to expand and finds the
     * views through their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bindings index 2. It shows the live timeline's message and is visible only while the live
     * timeline is visible and that message is non-empty.
     */
    @NonNull
    public final TextView liveTimelineMessage;
    /**
     * Bindings index 0. It is shown only when the controls are fullscreen, playbackControlsVisible
     * is true and the player state is prepared.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Shows the video timeline's message and is visible only when the video timeline is visible
     * and the message is non-empty.
     */
    @NonNull
    private final TextView mboundView1;
    /**
     * Displays the live timeline's timeshift string as text.
     */
    @NonNull
    private final TextView mboundView10;
    /**
     * Live seek bar: its max is the live duration and its progress is the remaining time, not the
     * position.
     */
    @NonNull
    private final SeekBar mboundView11;
    /**
     * Takes the live timeline's live click listener and is enabled only while timeshiftActive is
     * true.
     */
    @NonNull
    private final TextView mboundView12;
    /**
     * This view and mboundView18 are shown only when the content is not live.
     */
    @NonNull
    private final LinearLayout mboundView13;
    /**
     * This view and mboundView17 carry the video timeline's backward and forward touch listeners,
     * and are visible when the state is prepared and the video timeline is visible.
     */
    @NonNull
    private final ImageView mboundView14;
    /**
     * This view and mboundView7 get the resume click listener and are visible only while the state
     * is paused.
     */
    @NonNull
    private final ImageView mboundView15;
    /**
     * This view and mboundView8 get the pause click listener and are visible only while the state
     * is playing.
     */
    @NonNull
    private final ImageView mboundView16;
    @NonNull
    private final ImageView mboundView17;
    @NonNull
    private final LinearLayout mboundView18;
    /**
     * Elapsed-position text of the video timeline, formatted from whole seconds.
     */
    @NonNull
    private final TextView mboundView19;
    /**
     * Video seek bar: max is the duration, progress the current position, and secondary progress
     * comes from the timeline.
     */
    @NonNull
    private final SeekBar mboundView20;
    /**
     * Formatted video duration text.
     */
    @NonNull
    private final TextView mboundView21;
    /**
     * Gets the stop click listener and is visible only while live content plays with timeshift
     * disabled.
     */
    @NonNull
    private final ImageView mboundView3;
    /**
     * This view and mboundView9 are shown only for live content with timeshift enabled, when the
     * active player is absent or not remote.
     */
    @NonNull
    private final LinearLayout mboundView5;
    /**
     * Carries the live timeline's timeshift seek touch listener and is visible when the state is
     * prepared and the live timeline is visible.
     */
    @NonNull
    private final ImageView mboundView6;
    @NonNull
    private final ImageView mboundView7;
    @NonNull
    private final ImageView mboundView8;
    @NonNull
    private final LinearLayout mboundView9;
    /**
     * Bindings index 4. preventClickThrough is applied to it only on a full invalidation.
     */
    @NonNull
    public final LinearLayout playbackControls;
    /**
     * Null until setModel is called; with a null model every value falls back to false, null or 0.
     */
    @Nullable
    private PlayerController mModel;
    /**
     * Bits 0 to 24 record which inputs changed since the last pass. The starting value of -1 is
     * replaced by invalidateAll at the end of the constructor.
     */
    private long mDirtyFlags = -1L;

    /**
     * The 10 passed to the superclass is the number of local field ids (0 to 9) used by
     * updateRegistration and onFieldChange. The 22 passed to mapBindings sizes the array, so
     * bindings has indices 0 to 21.
     */
    public FullscreenPlaybackControlBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 10);
        final Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.liveTimelineMessage = (TextView) bindings[2];
        // Each view's tag held the marker mapBindings used to find it; setting it to null clears
        // that marker once the view is stored in its field.
        this.liveTimelineMessage.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (SeekBar) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (LinearLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (ImageView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (ImageView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (ImageView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (ImageView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (LinearLayout) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView20 = (SeekBar) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (TextView) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.playbackControls = (LinearLayout) bindings[4];
        this.playbackControls.setTag(null);
        // Links the root view to this binding so DataBindingUtil can later return this binding for
        // that view.
        setRootTag(root);
        // Schedules the first full bind; without it the views would keep their layout defaults
        // until some model change arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1000000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (18 == variableId) {
            setModel((PlayerController) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * updateRegistration runs before the field is replaced, so the old controller's listener is
     * dropped and the new one's property changes reach onChangeModel under local id 6. Bit 0x40 is
     * part of every group mask in executeBindings that reads from the model, so a new model
     * refreshes every view. Passing null skips all getters, and views receive false, null or 0.
     */
    public void setModel(@Nullable PlayerController Model) {
        updateRegistration(6, Model);
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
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
        switch (localFieldId) {
            case 0:
                return onChangeModelListeners((ViewCallbackListeners) object, fieldId);
            case 1:
                return onChangeModelContent((PlayerContentWrapper) object, fieldId);
            case 2:
                return onChangeModelState((IPlayerState) object, fieldId);
            case 3:
                return onChangeModelActivePlayer((PlayerBase) object, fieldId);
            case 4:
                return onChangeModelLiveTimelineMessage((ObservableField<String>) object, fieldId);
            case 5:
                return onChangeModelVideoTimeline((VideoTimeline) object, fieldId);
            case 6:
                return onChangeModel((PlayerController) object, fieldId);
            case 7:
                return onChangeModelLiveTimeline((LiveTimeline) object, fieldId);
            case 8:
                return onChangeModelVideoTimelineMessage((ObservableField<String>) object, fieldId);
            case 9:
                return onChangeModelControls((PlayerControls) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0, which the library uses for a change to the whole object, is acted on. Any
     * other property id from the listeners object returns false and causes no rebind.
     */
    private boolean onChangeModelListeners(ViewCallbackListeners ModelListeners, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 marks the whole content object. Bit 0x400 appears only in masks 0x10404ca and
     * 0x1000442, so that change refreshes the not-live views and timeshift controls without
     * rereading either timeline.
     */
    private boolean onChangeModelContent(PlayerContentWrapper ModelContent, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each watched property gets its own bit so executeBindings touches only views that depend on
     * it. Tracing the masks, 0x800 feeds every isPrepared-dependent update, 0x1000 the isPlaying
     * ones, and 0x2000 the isPaused ones.
     */
    private boolean onChangeModelState(IPlayerState ModelState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8 lies only in mask 0x10404ca, so an active-player change re-evaluates just the
     * timeshift controls.
     */
    private boolean onChangeModelActivePlayer(PlayerBase ModelActivePlayer, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * A set() on the live message field marks bit 0x10, which refreshes the live message text.
     */
    private boolean onChangeModelLiveTimelineMessage(ObservableField<String> ModelLiveTimelineMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * By tracing the masks, 0x4000 drives visibility, 0x8000 the duration and 0x10000 the
     * secondary progress. currentPosition and the touch and seek listeners have no bit of their
     * own, so they refresh only on a whole-object change (0x20), a new model or invalidateAll.
     */
    private boolean onChangeModelVideoTimeline(VideoTimeline ModelVideoTimeline, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field id 0 marks everything through 0x40. Field id 1 reuses the active-player bit 0x8, so
     * only the timeshift controls are recomputed.
     */
    private boolean onChangeModel(PlayerController Model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * By tracing the masks: 0x20000 feeds visibility, 0x40000 the timeshift-enabled checks,
     * 0x80000 the timeshift text, 0x100000 the max and remaining time, and 0x200000 the enabled
     * state of mboundView12.
     */
    private boolean onChangeModelLiveTimeline(LiveTimeline ModelLiveTimeline, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 35) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 33) {
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized (this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized (this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    /**
     * A set() on the video message field marks 0x100, which refreshes the video message text.
     */
    private boolean onChangeModelVideoTimelineMessage(ObservableField<String> ModelVideoTimelineMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bits 0x400000 and 0x800000 occur only in mask 0x1c00a44, so these changes re-evaluate only
     * the root's visibility.
     */
    private boolean onChangeModelControls(PlayerControls ModelControls, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized (this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized (this) {
                mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a change that arrives mid-pass sets fresh bits
        // and gets its own later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // One local reference keeps the whole pass on a single controller even if setModel runs
        // concurrently.
        PlayerController Model = mModel;
        // These defaults are what the views receive when the model or a sub-object is null, or
        // when a group is skipped.
        PlayerControls modelControls = null;
        boolean modelControlsIsFullscreen = false;
        String modelLiveTimelineTimeshift = null;
        int modelLiveTimelineDuration = 0;
        SeekBarBindingAdapter.OnStopTrackingTouch modelLiveTimelinePlayerSeekStopTouchListener = null;
        SeekBarBindingAdapter.OnProgressChanged modelLiveTimelinePlayerSeekListener = null;
        int modelLiveTimelineRemainingTime = 0;
        ObservableField<String> modelLiveTimelineMessage = null;
        boolean modelLiveTimelineIsVisible = false;
        boolean modelVideoTimelineIsVisible = false;
        ObservableField<String> modelVideoTimelineMessage = null;
        IPlayerState modelState = null;
        PlayerContentWrapper modelContent = null;
        boolean modelContentIsLive = false;
        boolean modelLiveTimelineTimeshiftActive = false;
        View.OnTouchListener modelVideoTimelineOnBackwardTouchListener = null;
        View.OnTouchListener modelVideoTimelineOnForwardTouchListener = null;
        String modelVideoTimelineCurrentPositionFormatElapsedTime = null;
        int modelVideoTimelineCurrentPosition = 0;
        SeekBarBindingAdapter.OnStartTrackingTouch modelVideoTimelinePlayerSeekStartTouchListener = null;
        SeekBarBindingAdapter.OnStopTrackingTouch modelVideoTimelinePlayerSeekStopTouchListener = null;
        SeekBarBindingAdapter.OnProgressChanged modelVideoTimelinePlayerSeekListener = null;
        View.OnClickListener modelListenersOnStopClickListener = null;
        int modelVideoTimelineDuration = 0;
        String modelVideoTimelineDurationFormatElapsedTime = null;
        int modelVideoTimelineSecondaryProgress = 0;
        View.OnClickListener modelLiveTimelineOnLiveClickListener = null;
        View.OnTouchListener modelLiveTimelineOnTimeshiftSeekTouchListener = null;
        boolean modelStateIsPrepared = false;
        VideoTimeline modelVideoTimeline = null;
        LiveTimeline modelLiveTimeline = null;
        String modelLiveTimelineMessageGet = null;
        String modelVideoTimelineMessageGet = null;
        SeekBarBindingAdapter.OnStartTrackingTouch modelLiveTimelinePlayerSeekStartTouchListener = null;
        boolean modelStateIsPlaying = false;
        boolean modelStateIsPaused = false;
        View.OnClickListener modelListenersOnResumeClickListener = null;
        View.OnClickListener modelListenersOnPauseClickListener = null;
        boolean modelContentIsNotLive = false;

        // First pass. Each group below runs only if its mask overlaps the dirty bits. It reads its
        // sub-object, re-registers it, and records condition outcomes as higher bits in the local
        // dirtyFlags for the second pass.
        if ((dirtyFlags & 0x1ffffffL) != 0) {

            if ((dirtyFlags & 0x1000041L) != 0) {
                ViewCallbackListeners modelListeners = null;
                if (Model != null) {
                    // read model.listeners
                    modelListeners = Model.getListeners();
                }
                // Re-registering on every read moves the listener to whichever object is current;
                // a null argument drops the registration.
                updateRegistration(0, modelListeners);

                if (modelListeners != null) {
                    modelListenersOnPauseClickListener = modelListeners.onPauseClickListener;
                    modelListenersOnResumeClickListener = modelListeners.onResumeClickListener;
                    modelListenersOnStopClickListener = modelListeners.onStopClickListener;
                }
            }
            if ((dirtyFlags & 0x10404caL) != 0) {
                if (Model != null) {
                    // read model.content
                    modelContent = Model.getContent();
                }
                updateRegistration(1, modelContent);

                if (modelContent != null) {
                    // read model.content.isLive
                    modelContentIsLive = modelContent.isLive();
                }
                // Exactly one bit of the pair is set, so later steps can test the outcome as a
                // mask without keeping the boolean.
                if (modelContentIsLive) {
                    dirtyFlags |= 0x10000000L;
                }
                else {
                    dirtyFlags |= 0x8000000L;
                }

                // The negation is needed only by the update of mboundView13 and mboundView18,
                // which uses this mask.
                if ((dirtyFlags & 0x1000442L) != 0) {
                    // read (!model.content.isLive)
                    modelContentIsNotLive = !modelContentIsLive;
                }
            }
            if ((dirtyFlags & 0x1067ce6L) != 0) {
                if (Model != null) {
                    // read model.state
                    modelState = Model.getState();
                }
                updateRegistration(2, modelState);

                if ((dirtyFlags & 0x10414c6L) != 0) {
                    if (modelState != null) {
                        // read model.state.isPlaying
                        modelStateIsPlaying = modelState.isPlaying();
                    }
                    // A true result sets 0x40000000000, which makes the second pass fetch
                    // content.isLive for the playing-and-live check.
                    if (modelStateIsPlaying) {
                        dirtyFlags |= 0x40000000000L;
                    }
                    else {
                        dirtyFlags |= 0x20000000000L;
                    }
                }
                if ((dirtyFlags & 0x1002044L) != 0 && modelState != null) {
                    // read model.state.isPaused
                    modelStateIsPaused = modelState.isPaused();
                }
                // isPrepared gets two bit pairs because the seek buttons (mask 0x1004864) and the
                // timeshift seek view (mask 0x10208c4) depend on different inputs.
                if ((dirtyFlags & 0x10248e4L) != 0) {
                    if (modelState != null) {
                        // read model.state.isPrepared
                        modelStateIsPrepared = modelState.isPrepared();
                    }
                    if ((dirtyFlags & 0x1004864L) != 0) {
                        if (modelStateIsPrepared) {
                            dirtyFlags |= 0x10000000000L;
                        }
                        else {
                            dirtyFlags |= 0x8000000000L;
                        }
                    }
                    if ((dirtyFlags & 0x10208c4L) != 0) {
                        if (modelStateIsPrepared) {
                            dirtyFlags |= 0x100000000000L;
                        }
                        else {
                            dirtyFlags |= 0x80000000000L;
                        }
                    }
                }
            }
            if ((dirtyFlags & 0x101c160L) != 0) {
                if (Model != null) {
                    // read model.videoTimeline
                    modelVideoTimeline = Model.getVideoTimeline();
                }
                updateRegistration(5, modelVideoTimeline);

                // The position is divided by 1000 before formatting. For example, 125999 becomes
                // 125 seconds, shown as "02:05", and a null timeline gives 0, shown as "00:00".
                if ((dirtyFlags & 0x1000060L) != 0) {
                    if (modelVideoTimeline != null) {
                        modelVideoTimelineCurrentPosition = modelVideoTimeline.getCurrentPosition();
                        modelVideoTimelinePlayerSeekStopTouchListener = modelVideoTimeline.playerSeekStopTouchListener;
                        modelVideoTimelineOnForwardTouchListener = modelVideoTimeline.onForwardTouchListener;
                        modelVideoTimelineOnBackwardTouchListener = modelVideoTimeline.onBackwardTouchListener;
                        modelVideoTimelinePlayerSeekListener = modelVideoTimeline.playerSeekListener;
                        modelVideoTimelinePlayerSeekStartTouchListener = modelVideoTimeline.playerSeekStartTouchListener;
                    }

                    // read DateUtils.formatElapsedTime(model.videoTimeline.currentPosition / 1000)
                    modelVideoTimelineCurrentPositionFormatElapsedTime = DateUtils.formatElapsedTime(modelVideoTimelineCurrentPosition / 1000);
                }
                // Records the visibility outcome so the second pass reads the message only when
                // the timeline is visible.
                if ((dirtyFlags & 0x1004160L) != 0) {
                    if (modelVideoTimeline != null) {
                        // read model.videoTimeline.isVisible
                        modelVideoTimelineIsVisible = modelVideoTimeline.getIsVisible();
                    }
                    if (modelVideoTimelineIsVisible) {
                        dirtyFlags |= 0x4000000000L;
                    }
                    else {
                        dirtyFlags |= 0x2000000000L;
                    }
                }
                if ((dirtyFlags & 0x1010060L) != 0 && modelVideoTimeline != null) {
                    // read model.videoTimeline.secondaryProgress
                    modelVideoTimelineSecondaryProgress = modelVideoTimeline.getSecondaryProgress();
                }
                // Registering under id 8 makes a set() on this ObservableField reach
                // onChangeModelVideoTimelineMessage.
                if ((dirtyFlags & 0x1000160L) != 0) {
                    if (modelVideoTimeline != null) {
                        // read model.videoTimeline.message
                        modelVideoTimelineMessage = modelVideoTimeline.getMessage();
                    }
                    updateRegistration(8, modelVideoTimelineMessage);

                    if (modelVideoTimelineMessage != null) {
                        // read model.videoTimeline.message.get()
                        modelVideoTimelineMessageGet = modelVideoTimelineMessage.get();
                    }
                }
                // The same division applies here. For example, a duration of 3600000 becomes 3600
                // seconds, shown as "1:00:00".
                if ((dirtyFlags & 0x1008060L) != 0) {
                    if (modelVideoTimeline != null) {
                        // read model.videoTimeline.duration
                        modelVideoTimelineDuration = modelVideoTimeline.getDuration();
                    }

                    // read DateUtils.formatElapsedTime(model.videoTimeline.duration / 1000)
                    modelVideoTimelineDurationFormatElapsedTime = DateUtils.formatElapsedTime(modelVideoTimelineDuration / 1000);
                }
            }
            if ((dirtyFlags & 0x13a00d0L) != 0) {
                if (Model != null) {
                    // read model.liveTimeline
                    modelLiveTimeline = Model.getLiveTimeline();
                }
                updateRegistration(7, modelLiveTimeline);

                // The listeners are read as plain fields, so only bits in mask 0x10000c0 refresh
                // them.
                if ((dirtyFlags & 0x10000c0L) != 0 && modelLiveTimeline != null) {
                    modelLiveTimelineOnLiveClickListener = modelLiveTimeline.onLiveClickListener;
                    modelLiveTimelinePlayerSeekStartTouchListener = modelLiveTimeline.playerSeekStartTouchListener;
                    modelLiveTimelinePlayerSeekStopTouchListener = modelLiveTimeline.playerSeekStopTouchListener;
                    modelLiveTimelinePlayerSeekListener = modelLiveTimeline.playerSeekListener;
                    modelLiveTimelineOnTimeshiftSeekTouchListener = modelLiveTimeline.onTimeshiftSeekTouchListener;
                }
                // Registering under id 4 makes a set() on the live message reach
                // onChangeModelLiveTimelineMessage.
                if ((dirtyFlags & 0x10000d0L) != 0) {
                    if (modelLiveTimeline != null) {
                        // read model.liveTimeline.message
                        modelLiveTimelineMessage = modelLiveTimeline.getMessage();
                    }
                    updateRegistration(4, modelLiveTimelineMessage);

                    if (modelLiveTimelineMessage != null) {
                        // read model.liveTimeline.message.get()
                        modelLiveTimelineMessageGet = modelLiveTimelineMessage.get();
                    }
                }
                // The position is only needed for the difference. For example, a duration of 600
                // and a position of 150 give a remaining time of 450; a null timeline leaves both
                // at 0.
                if ((dirtyFlags & 0x11000c0L) != 0) {
                    int modelLiveTimelineCurrentPosition = 0;
                    if (modelLiveTimeline != null) {
                        modelLiveTimelineCurrentPosition = modelLiveTimeline.getCurrentPosition();
                        modelLiveTimelineDuration = modelLiveTimeline.getDuration();
                    }

                    // read model.liveTimeline.duration - model.liveTimeline.currentPosition
                    modelLiveTimelineRemainingTime = modelLiveTimelineDuration - modelLiveTimelineCurrentPosition;
                }
                // The visibility outcome bit gates the later message read and the timeshift seek
                // check.
                if ((dirtyFlags & 0x10200d0L) != 0) {
                    if (modelLiveTimeline != null) {
                        // read model.liveTimeline.isVisible
                        modelLiveTimelineIsVisible = modelLiveTimeline.getIsVisible();
                    }
                    if (modelLiveTimelineIsVisible) {
                        dirtyFlags |= 0x400000000L;
                    }
                    else {
                        dirtyFlags |= 0x200000000L;
                    }
                }
                if ((dirtyFlags & 0x10800c0L) != 0 && modelLiveTimeline != null) {
                    // read model.liveTimeline.timeshift
                    modelLiveTimelineTimeshift = modelLiveTimeline.getTimeshift();
                }
                if ((dirtyFlags & 0x12000c0L) != 0 && modelLiveTimeline != null) {
                    // read model.liveTimeline.timeshiftActive
                    modelLiveTimelineTimeshiftActive = modelLiveTimeline.isTimeshiftActive();
                }
            }
            // Fullscreen true sets 0x4000000, the only case in which playbackControlsVisible is
            // read below.
            if ((dirtyFlags & 0x1c00a44L) != 0) {
                if (Model != null) {
                    // read model.controls
                    modelControls = Model.getControls();
                }
                updateRegistration(9, modelControls);

                if (modelControls != null) {
                    // read model.controls.isFullscreen
                    modelControlsIsFullscreen = modelControls.isFullscreen();
                }
                if (modelControlsIsFullscreen) {
                    dirtyFlags |= 0x4000000L;
                }
                else {
                    dirtyFlags |= 0x2000000L;
                }
            }
        }

        // values needed only by conditional expressions are read in a second pass
        if ((dirtyFlags & 0x40000000000L) != 0) {
            // Runs when isPlaying was true. If only a state bit such as 0x1000 was dirty, the
            // content group (mask 0x10404ca) was skipped, and isLive would otherwise stay false
            // for the playing-and-live test.
            PlayerContentWrapper content = Model != null ? Model.getContent() : modelContent;
            updateRegistration(1, content);

            if (content != null) {
                // read model.content.isLive
                modelContentIsLive = content.isLive();
            }
            // The isLive outcome bits are recorded again only when content-related bits are dirty
            // as well.
            if ((dirtyFlags & 0x10404caL) != 0) {
                if (modelContentIsLive) {
                    dirtyFlags |= 0x10000000L;
                }
                else {
                    dirtyFlags |= 0x8000000L;
                }
            }
        }
        boolean modelControlsPlaybackControlsVisible = false;
        // Reading only when fullscreen keeps the controls getter off the path when its value
        // cannot matter.
        if ((dirtyFlags & 0x4000000L) != 0 && modelControls != null) {
            // read model.controls.playbackControlsVisible
            modelControlsPlaybackControlsVisible = modelControls.isPlaybackControlsVisible();
        }
        // The result is fullscreen && playbackControlsVisible, with 0x100000000 set when true;
        // when the mask is clean it stays false.
        if ((dirtyFlags & 0x1c00a44L) != 0) {
            // read model.controls.isFullscreen ? model.controls.playbackControlsVisible : false
            if (!modelControlsIsFullscreen) {
                modelControlsPlaybackControlsVisible = false;
            }
            if (modelControlsPlaybackControlsVisible) {
                dirtyFlags |= 0x100000000L;
            }
            else {
                dirtyFlags |= 0x80000000L;
            }
        }
        else {
            modelControlsPlaybackControlsVisible = false;
        }
        boolean modelStateIsPlayingLive = false;
        // Computed as isPlaying && isLive. A true result sets 0x1000000000, which enables the
        // timeshift-disabled check used by the stop button.
        if ((dirtyFlags & 0x10414c6L) != 0) {
            // read model.state.isPlaying ? model.content.isLive : false
            modelStateIsPlayingLive = modelStateIsPlaying ? modelContentIsLive : false;
            if (modelStateIsPlayingLive) {
                dirtyFlags |= 0x1000000000L;
            }
            else {
                dirtyFlags |= 0x800000000L;
            }
        }
        if ((dirtyFlags & 0x100000000L) != 0) {
            // Fetches isPrepared when the controls are visible. For example, a controls change
            // sets only 0x400000, which is not in the state group's mask 0x1067ce6, so isPrepared
            // would otherwise stay false and hide the root.
            IPlayerState state = Model != null ? Model.getState() : modelState;
            updateRegistration(2, state);

            if (state != null) {
                // read model.state.isPrepared
                modelStateIsPrepared = state.isPrepared();
            }
            if ((dirtyFlags & 0x1004864L) != 0) {
                if (modelStateIsPrepared) {
                    dirtyFlags |= 0x10000000000L;
                }
                else {
                    dirtyFlags |= 0x8000000000L;
                }
            }
            if ((dirtyFlags & 0x10208c4L) != 0) {
                if (modelStateIsPrepared) {
                    dirtyFlags |= 0x100000000000L;
                }
                else {
                    dirtyFlags |= 0x80000000000L;
                }
            }
        }
        boolean modelLiveTimelineIsTimeshiftEnabled = false;
        boolean modelLiveTimelineIsTimeshiftDisabled = false;
        // timeshiftEnabled is fetched only when the content is live (0x10000000) or is playing
        // live (0x1000000000).
        if ((dirtyFlags & 0x1010000000L) != 0) {
            modelLiveTimeline = Model != null ? Model.getLiveTimeline() : modelLiveTimeline;
            updateRegistration(7, modelLiveTimeline);

            if (modelLiveTimeline != null) {
                // read model.liveTimeline.timeshiftEnabled
                modelLiveTimelineIsTimeshiftEnabled = modelLiveTimeline.isTimeshiftEnabled();
            }
            if ((dirtyFlags & 0x1000000000L) != 0) {
                // The negation is needed only in the playing-live case, which is the only case in
                // which stopVisible reads it.
                modelLiveTimelineIsTimeshiftDisabled = !modelLiveTimelineIsTimeshiftEnabled;
            }
        }
        // Gates timeshiftEnabled by isLive. A true result sets 0x40000000, which is the only path
        // that reads the active player.
        if ((dirtyFlags & 0x10404caL) != 0) {
            // read model.content.isLive ? model.liveTimeline.timeshiftEnabled : false
            if (!modelContentIsLive) {
                modelLiveTimelineIsTimeshiftEnabled = false;
            }
            if (modelLiveTimelineIsTimeshiftEnabled) {
                dirtyFlags |= 0x40000000L;
            }
            else {
                dirtyFlags |= 0x20000000L;
            }
        }
        else {
            modelLiveTimelineIsTimeshiftEnabled = false;
        }
        // read model.controls.playbackControlsVisible (in fullscreen) ? model.state.isPrepared : false
        boolean controlsVisible = (dirtyFlags & 0x1c00a44L) != 0 && modelControlsPlaybackControlsVisible ? modelStateIsPrepared : false;
        boolean stopVisible = false;
        // stopVisible = isPlaying && isLive && !timeshiftEnabled. For example, live content
        // playing with timeshift enabled hides mboundView3.
        if ((dirtyFlags & 0x10414c6L) != 0) {
            stopVisible = modelStateIsPlayingLive ? modelLiveTimelineIsTimeshiftDisabled : false;
        }
        boolean modelActivePlayerIsLocal = false;
        // A null active player counts as local, so the timeshift controls are not hidden just
        // because no player is set.
        if ((dirtyFlags & 0x40000000L) != 0) {
            PlayerBase modelActivePlayer = null;
            if (Model != null) {
                // read model.activePlayer
                modelActivePlayer = Model.getActivePlayer();
            }
            updateRegistration(3, modelActivePlayer);

            // read model.activePlayer != null ? !model.activePlayer.isRemote : true
            modelActivePlayerIsLocal = modelActivePlayer != null ? !modelActivePlayer.isRemote() : true;
        }
        // Runs when isPrepared was true for the seek buttons. For example, state change 0x800 is
        // not in the video group's mask 0x101c160, so visibility is fetched here.
        if ((dirtyFlags & 0x10000000000L) != 0) {
            modelVideoTimeline = Model != null ? Model.getVideoTimeline() : modelVideoTimeline;
            updateRegistration(5, modelVideoTimeline);

            if (modelVideoTimeline != null) {
                // read model.videoTimeline.isVisible
                modelVideoTimelineIsVisible = modelVideoTimeline.getIsVisible();
            }
            if ((dirtyFlags & 0x1004160L) != 0) {
                if (modelVideoTimelineIsVisible) {
                    dirtyFlags |= 0x4000000000L;
                }
                else {
                    dirtyFlags |= 0x2000000000L;
                }
            }
        }
        // Mirrors the block above for the live timeline, feeding timeshiftSeekVisible and the live
        // message visibility.
        if ((dirtyFlags & 0x100000000000L) != 0) {
            if (Model != null) {
                // read model.liveTimeline
                modelLiveTimeline = Model.getLiveTimeline();
            }
            updateRegistration(7, modelLiveTimeline);

            if (modelLiveTimeline != null) {
                // read model.liveTimeline.isVisible
                modelLiveTimelineIsVisible = modelLiveTimeline.getIsVisible();
            }
            if ((dirtyFlags & 0x10200d0L) != 0) {
                if (modelLiveTimelineIsVisible) {
                    dirtyFlags |= 0x400000000L;
                }
                else {
                    dirtyFlags |= 0x200000000L;
                }
            }
        }
        // Computed as isLive && timeshiftEnabled && active player local; each part defaults to
        // false when its branch was skipped.
        long timeshiftControlsDirty = dirtyFlags & 0x10404caL;
        boolean timeshiftControlsVisible = false;
        if (timeshiftControlsDirty != 0) {
            timeshiftControlsVisible = modelLiveTimelineIsTimeshiftEnabled ? modelActivePlayerIsLocal : false;
        }
        long seekButtonsDirty = dirtyFlags & 0x1004864L;
        boolean seekButtonsVisible = false;
        // Computed as isPrepared && video timeline visible, for mboundView14 and mboundView17.
        if (seekButtonsDirty != 0 && modelStateIsPrepared) {
            // read model.state.isPrepared && model.videoTimeline.isVisible
            seekButtonsVisible = modelVideoTimelineIsVisible;
        }
        // Computed as isPrepared && live timeline visible, for mboundView6.
        long timeshiftSeekDirty = dirtyFlags & 0x10208c4L;
        // read model.state.isPrepared && model.liveTimeline.isVisible
        boolean timeshiftSeekVisible = timeshiftSeekDirty != 0 ? modelStateIsPrepared ? modelLiveTimelineIsVisible : false : false;
        boolean modelLiveTimelineHasMessage = false;
        // Falls back to the first-pass message when the timeline is null. TextUtils.isEmpty treats
        // both null and "" as empty.
        if ((dirtyFlags & 0x400000000L) != 0) {
            ObservableField<String> message = modelLiveTimeline != null ? modelLiveTimeline.getMessage() : modelLiveTimelineMessage;
            updateRegistration(4, message);
            modelLiveTimelineMessageGet = message != null ? message.get() : modelLiveTimelineMessageGet;
            // read !TextUtils.isEmpty(model.liveTimeline.message.get())
            modelLiveTimelineHasMessage = !TextUtils.isEmpty(modelLiveTimelineMessageGet);
        }
        boolean modelVideoTimelineHasMessage = false;
        // Same fallback and emptiness test as the live message, for the video timeline.
        if ((dirtyFlags & 0x4000000000L) != 0) {
            ObservableField<String> message = modelVideoTimeline != null ? modelVideoTimeline.getMessage() : modelVideoTimelineMessage;
            updateRegistration(8, message);
            modelVideoTimelineMessageGet = message != null ? message.get() : modelVideoTimelineMessageGet;
            // read !TextUtils.isEmpty(model.videoTimeline.message.get())
            modelVideoTimelineHasMessage = !TextUtils.isEmpty(modelVideoTimelineMessageGet);
        }
        long liveMessageVisibilityDirty = dirtyFlags & 0x10200d0L;
        boolean liveMessageVisible = false;
        // When the timeline is hidden, the message view is hidden even if the text is non-empty.
        if (liveMessageVisibilityDirty != 0) {
            // read model.liveTimeline.isVisible && !TextUtils.isEmpty(model.liveTimeline.message.get())
            liveMessageVisible = !modelLiveTimelineIsVisible ? false : modelLiveTimelineHasMessage;
        }
        long videoMessageVisibilityDirty = dirtyFlags & 0x1004160L;
        boolean videoMessageVisible = false;
        if (videoMessageVisibilityDirty != 0) {
            // read model.videoTimeline.isVisible && !TextUtils.isEmpty(model.videoTimeline.message.get())
            videoMessageVisible = modelVideoTimelineIsVisible ? modelVideoTimelineHasMessage : false;
        }

        // View writes start here. Each write is guarded by its own mask so views whose inputs did
        // not change are left untouched.
        if ((dirtyFlags & 0x10000d0L) != 0) {
            TextViewBindingAdapter.setText(this.liveTimelineMessage, modelLiveTimelineMessageGet);
        }
        if (liveMessageVisibilityDirty != 0) {
            ModelUtils.setVisibility(this.liveTimelineMessage, liveMessageVisible);
        }
        if ((dirtyFlags & 0x1c00a44L) != 0) {
            // controlsVisible is true only when the controls are fullscreen,
            // playbackControlsVisible is true and the state is prepared. For example, fullscreen
            // and visible but not yet prepared hides the root.
            ModelUtils.setVisibility(this.mboundView0, controlsVisible);
        }
        if ((dirtyFlags & 0x1000160L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, modelVideoTimelineMessageGet);
        }
        if (videoMessageVisibilityDirty != 0) {
            ModelUtils.setVisibility(this.mboundView1, videoMessageVisible);
        }
        if ((dirtyFlags & 0x10800c0L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView10, modelLiveTimelineTimeshift);
        }
        if ((dirtyFlags & 0x11000c0L) != 0) {
            // The max is set first because ProgressBar clamps progress to the current max: with an
            // old max of 100, a remaining time of 450 would be clamped to 100. A negative
            // difference is clamped to 0.
            this.mboundView11.setMax(modelLiveTimelineDuration);
            SeekBarBindingAdapter.setProgress(this.mboundView11, modelLiveTimelineRemainingTime);
        }
        if ((dirtyFlags & 0x1000844L) != 0) {
            // Both seek bars are shown only once the state is prepared.
            ModelUtils.setVisibility(this.mboundView11, modelStateIsPrepared);
            ModelUtils.setVisibility(this.mboundView20, modelStateIsPrepared);
        }
        if ((dirtyFlags & 0x10000c0L) != 0) {
            // The null InverseBindingListener means progress changes are not written back to the
            // model; only the three live timeline listeners react.
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.mboundView11, modelLiveTimelinePlayerSeekStartTouchListener,
                    modelLiveTimelinePlayerSeekStopTouchListener, modelLiveTimelinePlayerSeekListener,
                    (InverseBindingListener) null);
            this.mboundView12.setOnClickListener(modelLiveTimelineOnLiveClickListener);
            this.mboundView6.setOnTouchListener(modelLiveTimelineOnTimeshiftSeekTouchListener);
        }
        if ((dirtyFlags & 0x12000c0L) != 0) {
            // Enabled only while timeshiftActive is true.
            this.mboundView12.setEnabled(modelLiveTimelineTimeshiftActive);
        }
        if ((dirtyFlags & 0x1000442L) != 0) {
            // Both views show only for content that is not live.
            ModelUtils.setVisibility(this.mboundView13, modelContentIsNotLive);
            ModelUtils.setVisibility(this.mboundView18, modelContentIsNotLive);
        }
        if ((dirtyFlags & 0x1000060L) != 0) {
            // These writes share mask 0x1000060, so they change only on a whole video-timeline
            // change, a new model or invalidateAll.
            this.mboundView14.setOnTouchListener(modelVideoTimelineOnBackwardTouchListener);
            this.mboundView17.setOnTouchListener(modelVideoTimelineOnForwardTouchListener);
            TextViewBindingAdapter.setText(this.mboundView19, modelVideoTimelineCurrentPositionFormatElapsedTime);
            SeekBarBindingAdapter.setProgress(this.mboundView20, modelVideoTimelineCurrentPosition);
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.mboundView20, modelVideoTimelinePlayerSeekStartTouchListener,
                    modelVideoTimelinePlayerSeekStopTouchListener, modelVideoTimelinePlayerSeekListener,
                    (InverseBindingListener) null);
        }
        if (seekButtonsDirty != 0) {
            // The backward and forward views share one visibility.
            ModelUtils.setVisibility(this.mboundView14, seekButtonsVisible);
            ModelUtils.setVisibility(this.mboundView17, seekButtonsVisible);
        }
        if ((dirtyFlags & 0x1000041L) != 0) {
            // The resume and pause listeners are each wired to two views, so both copies act the
            // same.
            this.mboundView15.setOnClickListener(modelListenersOnResumeClickListener);
            this.mboundView16.setOnClickListener(modelListenersOnPauseClickListener);
            this.mboundView3.setOnClickListener(modelListenersOnStopClickListener);
            this.mboundView7.setOnClickListener(modelListenersOnResumeClickListener);
            this.mboundView8.setOnClickListener(modelListenersOnPauseClickListener);
        }
        if ((dirtyFlags & 0x1002044L) != 0) {
            // Resume views show only while paused.
            ModelUtils.setVisibility(this.mboundView15, modelStateIsPaused);
            ModelUtils.setVisibility(this.mboundView7, modelStateIsPaused);
        }
        if ((dirtyFlags & 0x1001044L) != 0) {
            // Pause views show only while playing.
            ModelUtils.setVisibility(this.mboundView16, modelStateIsPlaying);
            ModelUtils.setVisibility(this.mboundView8, modelStateIsPlaying);
        }
        if ((dirtyFlags & 0x1008060L) != 0) {
            // The max and the duration text come from the same read, so they stay consistent.
            this.mboundView20.setMax(modelVideoTimelineDuration);
            TextViewBindingAdapter.setText(this.mboundView21, modelVideoTimelineDurationFormatElapsedTime);
        }
        if ((dirtyFlags & 0x1010060L) != 0) {
            this.mboundView20.setSecondaryProgress(modelVideoTimelineSecondaryProgress);
        }
        if ((dirtyFlags & 0x10414c6L) != 0) {
            // stopVisible is recalculated whenever state, content, model or timeshift-enabled bits
            // change.
            ModelUtils.setVisibility(this.mboundView3, stopVisible);
        }
        if (timeshiftControlsDirty != 0) {
            // The two timeshift containers share one visibility.
            ModelUtils.setVisibility(this.mboundView5, timeshiftControlsVisible);
            ModelUtils.setVisibility(this.mboundView9, timeshiftControlsVisible);
        }
        if (timeshiftSeekDirty != 0) {
            // Uses timeshiftSeekVisible as computed from mask 0x10208c4.
            ModelUtils.setVisibility(this.mboundView6, timeshiftSeekVisible);
        }
        if ((dirtyFlags & 0x1000000L) != 0) {
            // Runs only on a full invalidation (the constructor or an explicit invalidateAll),
            // never on ordinary model changes.
            ModelUtils.preventClickThrough(this.playbackControls, true);
        }
    }
    @NonNull
    public static FullscreenPlaybackControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FullscreenPlaybackControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FullscreenPlaybackControlBinding)DataBindingUtil.inflate(inflater, R.layout.fullscreen_playback_control, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FullscreenPlaybackControlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FullscreenPlaybackControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fullscreen_playback_control, null, false), bindingComponent);
    }
    @NonNull
    public static FullscreenPlaybackControlBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FullscreenPlaybackControlBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of this layout carries this tag string. A view from any other layout fails here
        // with a RuntimeException that reports the tag it found.
        if (!"layout/fullscreen_playback_control_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FullscreenPlaybackControlBinding(bindingComponent, view);
    }
}
