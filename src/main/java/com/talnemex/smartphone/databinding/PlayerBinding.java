/*
 * Binds one PlayerController to the player screen's view tree and keeps the views in step with it.
 * The constructor looks up the views and seven nested bindings once. After that, changes arrive
 * through setModel or onFieldChange, which only set bits in two dirty words under the object lock.
 * executeBindings later takes a snapshot of those bits, reads only the model values they mark,
 * combines them into visibility, text, progress, listener and sizing values, and writes only the
 * views whose masks match. Bits 0 to 21 of mDirtyFlags match the local field ids given to
 * updateRegistration, bits 22 to 44 mark single properties of those objects, and bit 45 marks
 * everything.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableFloat;
import android.databinding.ObservableInt;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.smartphone.R;
import com.talnemex.utils.ModelUtils;
import com.talnemex.utils.binding.PlayerHolderBinding;
import com.talnemex.viewmodel.player.CurrentEvent;
import com.talnemex.viewmodel.player.IPlayerState;
import com.talnemex.viewmodel.player.LiveTimeline;
import com.talnemex.viewmodel.player.LocalPlayer;
import com.talnemex.viewmodel.player.PlayerBase;
import com.talnemex.viewmodel.player.PlayerContentWrapper;
import com.talnemex.viewmodel.player.PlayerController;
import com.talnemex.viewmodel.player.PlayerControls;
import com.talnemex.viewmodel.player.PlayerOverlay;
import com.talnemex.viewmodel.player.ScaleController;
import com.talnemex.viewmodel.player.Timeline;
import com.talnemex.viewmodel.player.VideoTimeline;
import com.talnemex.viewmodel.player.ViewCallbackListeners;
import com.talnemex.widgets.PlayerHolder;

/**
 * Holds one typed field per view the layout exposes, one field per nested binding, the single
 * bound variable mModel and two 64-bit dirty words. The views and nested bindings are fixed once
 * the constructor finishes; only mModel and the dirty words change after that. After construction,
 * every write to the dirty-word fields happens inside synchronized(this).
 */
public class PlayerBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The table has 32 slots, one per entry of the bindings array that mapBindings fills.
        // setIncludes records which slots receive nested bindings instead of plain views.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(32);
        // The six layouts included inside the container at slot 12 land in slots 22 to 27 in the
        // order listed. So slot 24 is the bandwidth list and slot 25 the languages list, and the
        // constructor reads them back by these same indices.
        sIncludes.setIncludes(12,
            new String[] {"small_playback_control", "fullscreen_playback_control", "player_bandwidth_list", "player_languages_list", "item_episode_next", "player_sleep_timer"},
            new int[] {22, 23, 24, 25, 26, 27},
            new int[] {R.layout.small_playback_control, R.layout.fullscreen_playback_control, R.layout.player_bandwidth_list, R.layout.player_languages_list, R.layout.item_episode_next, R.layout.player_sleep_timer});
        // The audio-mode layout is included directly under the root at slot 0 and becomes slot 21,
        // so mboundView0 holds a nested binding rather than the root view.
        sIncludes.setIncludes(0,
            new String[] {"player_audio_mode"},
            new int[] {21},
            new int[] {R.layout.player_audio_mode});
        // Views without a binding expression are looked up by resource id and stored in slots 28
        // to 31. Three of these ids come from the com.talnemex.kanape resource class rather than
        // this module's R.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image_progress, 28);
        sViewsWithIds.put(com.talnemex.kanape.R.id.subtitlesText, 29);
        sViewsWithIds.put(com.talnemex.kanape.R.id.adWebView, 30);
        sViewsWithIds.put(com.talnemex.kanape.R.id.adLoadingIndicator, 31);
    }
    // views
    @NonNull
    public final com.talnemex.widgets.AppCompatProgressBar adLoadingIndicator;
    @NonNull
    public final com.talnemex.widgets.ExtendedWebView adWebView;
    @NonNull
    public final android.widget.TextView endAt;
    @NonNull
    public final android.widget.FrameLayout imageProgress;
    /**
     * Nested binding for the audio-mode include from slot 21. This binding passes the model to it,
     * invalidates it and runs its pending bindings at the end of each pass.
     */
    @Nullable
    private final com.talnemex.smartphone.databinding.PlayerAudioModeBinding mboundView0;
    /**
     * The PlayerHolder from slot 1 receives the surface callback, fullscreen flag, scale type,
     * video size, touch listener and visibility, all of them taken from the local player and the
     * controls.
     */
    @NonNull
    private final com.talnemex.widgets.PlayerHolder mboundView1;
    @NonNull
    private final com.talnemex.widgets.ImageProgressBar mboundView10;
    @NonNull
    private final com.talnemex.widgets.AutoResizeTextView mboundView11;
    @NonNull
    private final android.widget.FrameLayout mboundView12;
    /**
     * Nested bindings for the six includes from slots 22 to 27. The numeric suffix follows the
     * slot order, except that mboundView123 reads slot 25 and mboundView124 reads slot 24.
     */
    @Nullable
    private final com.talnemex.smartphone.databinding.SmallPlaybackControlBinding mboundView121;
    @Nullable
    private final com.talnemex.smartphone.databinding.FullscreenPlaybackControlBinding mboundView122;
    @Nullable
    private final com.talnemex.smartphone.databinding.PlayerLanguagesListBinding mboundView123;
    @Nullable
    private final com.talnemex.smartphone.databinding.PlayerBandwidthListBinding mboundView124;
    @Nullable
    private final com.talnemex.smartphone.databinding.ItemEpisodeNextBinding mboundView125;
    @Nullable
    private final com.talnemex.smartphone.databinding.PlayerSleepTimerBinding mboundView126;
    @NonNull
    private final android.widget.RelativeLayout mboundView13;
    @NonNull
    private final android.widget.ProgressBar mboundView14;
    @NonNull
    private final com.talnemex.widgets.AppCompatProgressBar mboundView17;
    @NonNull
    private final android.view.View mboundView20;
    @NonNull
    private final android.view.View mboundView3;
    @NonNull
    private final android.support.percent.PercentRelativeLayout mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.ImageView mboundView6;
    @NonNull
    private final com.talnemex.widgets.AutoResizeTextView mboundView7;
    @NonNull
    private final android.widget.RelativeLayout mboundView8;
    @NonNull
    private final com.talnemex.widgets.ImageProgressBar mboundView9;
    @NonNull
    public final android.widget.FrameLayout playerRoot;
    @NonNull
    public final android.support.v7.widget.Toolbar playerToolbar;
    @NonNull
    public final com.talnemex.widgets.BaseImageView preview;
    @NonNull
    public final android.support.v7.widget.RecyclerView relatedContentList;
    @NonNull
    public final android.widget.TextView startAt;
    @NonNull
    public final android.support.v7.widget.AppCompatTextView subtitlesText;
    // variables
    @Nullable
    private com.talnemex.viewmodel.player.PlayerController mModel;
    // dirty flags
    private long mDirtyFlags = -1L;
    /**
     * After its initial -1, this word is only ever reset to zero. The branch bits it stands for
     * exist only in the local copy inside executeBindings, which hasPendingBindings cannot see.
     */
    private long mDirtyFlags_1 = -1L;

    /**
     * Builds the binding over a root that is already inflated. mapBindings walks the tree once
     * into a 32-slot array, and each slot is cast to the type the layout places there. The nested
     * bindings are attached as children, and invalidateAll schedules a first full pass, so the
     * views show the model, or its null defaults, before any change arrives.
     */
    public PlayerBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the number of local observable slots, matching the ids 0 to 21 that
        // updateRegistration uses and onFieldChange dispatches.
        super(bindingComponent, root, 22);
        // The slot array is indexed as set up in the static block: 0 to 20 and 28 to 31 hold
        // views, and 21 to 27 hold nested bindings.
        final Object[] bindings = mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds);
        this.adLoadingIndicator = (com.talnemex.widgets.AppCompatProgressBar) bindings[31];
        this.adWebView = (com.talnemex.widgets.ExtendedWebView) bindings[30];
        this.endAt = (android.widget.TextView) bindings[16];
        // Views that mapBindings found through their binding tag get that tag cleared once they
        // are stored. The views found by id, in slots 28 to 31, are left as they are.
        this.endAt.setTag(null);
        this.imageProgress = (android.widget.FrameLayout) bindings[28];
        // Slot 21 holds the nested binding created for the audio-mode include, not a view. Casting
        // it to PlayerAudioModeBinding depends on the include order registered in the static
        // block.
        this.mboundView0 = (com.talnemex.smartphone.databinding.PlayerAudioModeBinding) bindings[21];
        setContainedBinding(this.mboundView0);
        this.mboundView1 = (com.talnemex.widgets.PlayerHolder) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (com.talnemex.widgets.ImageProgressBar) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (com.talnemex.widgets.AutoResizeTextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.FrameLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView121 = (com.talnemex.smartphone.databinding.SmallPlaybackControlBinding) bindings[22];
        setContainedBinding(this.mboundView121);
        this.mboundView122 = (com.talnemex.smartphone.databinding.FullscreenPlaybackControlBinding) bindings[23];
        setContainedBinding(this.mboundView122);
        // The languages list sits at slot 25 and the bandwidth list at slot 24, following the
        // include order, so the field numbering differs from the slot numbering here.
        this.mboundView123 = (com.talnemex.smartphone.databinding.PlayerLanguagesListBinding) bindings[25];
        setContainedBinding(this.mboundView123);
        this.mboundView124 = (com.talnemex.smartphone.databinding.PlayerBandwidthListBinding) bindings[24];
        setContainedBinding(this.mboundView124);
        this.mboundView125 = (com.talnemex.smartphone.databinding.ItemEpisodeNextBinding) bindings[26];
        setContainedBinding(this.mboundView125);
        this.mboundView126 = (com.talnemex.smartphone.databinding.PlayerSleepTimerBinding) bindings[27];
        setContainedBinding(this.mboundView126);
        this.mboundView13 = (android.widget.RelativeLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.ProgressBar) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView17 = (com.talnemex.widgets.AppCompatProgressBar) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView20 = (android.view.View) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView3 = (android.view.View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.support.percent.PercentRelativeLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (com.talnemex.widgets.AutoResizeTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.RelativeLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (com.talnemex.widgets.ImageProgressBar) bindings[9];
        this.mboundView9.setTag(null);
        // Slot 0 is the layout root. executeBindings later gives it the system UI visibility
        // listener and the system UI visibility state.
        this.playerRoot = (android.widget.FrameLayout) bindings[0];
        this.playerRoot.setTag(null);
        this.playerToolbar = (android.support.v7.widget.Toolbar) bindings[19];
        this.playerToolbar.setTag(null);
        this.preview = (com.talnemex.widgets.BaseImageView) bindings[2];
        this.preview.setTag(null);
        this.relatedContentList = (android.support.v7.widget.RecyclerView) bindings[18];
        this.relatedContentList.setTag(null);
        this.startAt = (android.widget.TextView) bindings[15];
        this.startAt.setTag(null);
        this.subtitlesText = (android.support.v7.widget.AppCompatTextView) bindings[29];
        // Stores this binding on the root view, so the root can later be mapped back to this
        // binding.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks everything stale by setting bit 45 alone, which is enough because each view-update
     * mask below contains it, so the next pass recomputes every expression from the current model.
     * The second word is cleared because its bits only have meaning once executeBindings sets them
     * during a pass. Each nested binding is invalidated as well, then a rebind is scheduled rather
     * than run inline.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200000000000L;
                mDirtyFlags_1 = 0x0L;
        }
        mboundView0.invalidateAll();
        mboundView121.invalidateAll();
        mboundView122.invalidateAll();
        mboundView124.invalidateAll();
        mboundView123.invalidateAll();
        mboundView125.invalidateAll();
        mboundView126.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if either dirty word has any bit set (checked under the lock) or if any
     * of the seven nested bindings reports pending work. The nested checks run after the lock is
     * released.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            if (mDirtyFlags_1 != 0) {
                return true;
            }
        }
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        if (mboundView121.hasPendingBindings()) {
            return true;
        }
        if (mboundView122.hasPendingBindings()) {
            return true;
        }
        if (mboundView124.hasPendingBindings()) {
            return true;
        }
        if (mboundView123.hasPendingBindings()) {
            return true;
        }
        if (mboundView125.hasPendingBindings()) {
            return true;
        }
        if (mboundView126.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts only variable id 18, which it routes to setModel with an unchecked cast. Any other
     * id leaves the state unchanged and returns false, so the caller can tell the variable is not
     * part of this layout. For id 18, a value that is not a PlayerController fails with
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (18 == variableId) {
            setModel((com.talnemex.viewmodel.player.PlayerController) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Swaps the bound controller. updateRegistration with local id 14 moves the change listener
     * from the previous controller to this one, or drops it on null. Bit 14 then marks every
     * expression that depends on the model. notifyPropertyChanged(18) tells observers of this
     * binding that the variable changed, and requestRebind schedules the pass instead of running
     * it here.
     */
    public void setModel(@Nullable com.talnemex.viewmodel.player.PlayerController Model) {
        updateRegistration(14, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Nullable
    public com.talnemex.viewmodel.player.PlayerController getModel() {
        return mModel;
    }

    /**
     * Passes the same lifecycle owner on to all seven nested bindings, so they follow the owner
     * set on this binding.
     */
    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView0.setLifecycleOwner(lifecycleOwner);
        mboundView121.setLifecycleOwner(lifecycleOwner);
        mboundView122.setLifecycleOwner(lifecycleOwner);
        mboundView124.setLifecycleOwner(lifecycleOwner);
        mboundView123.setLifecycleOwner(lifecycleOwner);
        mboundView125.setLifecycleOwner(lifecycleOwner);
        mboundView126.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Routes a change notification to the handler for the observable registered under
     * localFieldId; ids 0 to 21 match the updateRegistration calls in executeBindings and
     * setModel. A handler returns true after it sets a dirty bit, and the base class then
     * schedules a rebind. An unknown local id, or a property id the handler does not list, returns
     * false and the notification is dropped.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelContent((com.talnemex.viewmodel.player.PlayerContentWrapper) object, fieldId);
            case 1 :
                return onChangeModelOverlayProgressType((android.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeModelState((com.talnemex.viewmodel.player.IPlayerState) object, fieldId);
            case 3 :
                return onChangeModelActivePlayer((com.talnemex.viewmodel.player.PlayerBase) object, fieldId);
            case 4 :
                return onChangeModelVideoTimeline((com.talnemex.viewmodel.player.VideoTimeline) object, fieldId);
            case 5 :
                return onChangeModelLocalPlayerScaleControllerVideoWidth((android.databinding.ObservableInt) object, fieldId);
            case 6 :
                return onChangeModelLiveTimelineCurrentEvent((com.talnemex.viewmodel.player.CurrentEvent) object, fieldId);
            case 7 :
                return onChangeModelActivePlayerState((com.talnemex.viewmodel.player.IPlayerState) object, fieldId);
            case 8 :
                return onChangeModelLocalPlayerScaleController((com.talnemex.viewmodel.player.ScaleController) object, fieldId);
            case 9 :
                return onChangeModelOverlayMessageVisibility((android.databinding.ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeModelOverlayMessage((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeModelOverlayProgressVisibility((android.databinding.ObservableBoolean) object, fieldId);
            case 12 :
                return onChangeModelOverlay((com.talnemex.viewmodel.player.PlayerOverlay) object, fieldId);
            case 13 :
                return onChangeModelListeners((com.talnemex.viewmodel.player.ViewCallbackListeners) object, fieldId);
            case 14 :
                return onChangeModel((com.talnemex.viewmodel.player.PlayerController) object, fieldId);
            case 15 :
                return onChangeModelLocalPlayer((com.talnemex.viewmodel.player.LocalPlayer) object, fieldId);
            case 16 :
                return onChangeModelLiveTimeline((com.talnemex.viewmodel.player.LiveTimeline) object, fieldId);
            case 17 :
                return onChangeModelOverlayProgress((android.databinding.ObservableFloat) object, fieldId);
            case 18 :
                return onChangeModelLocalPlayerScaleControllerVideoHeight((android.databinding.ObservableInt) object, fieldId);
            case 19 :
                return onChangeModelLocalPlayerState((com.talnemex.viewmodel.player.IPlayerState) object, fieldId);
            case 20 :
                return onChangeModelTimeline((com.talnemex.viewmodel.player.Timeline) object, fieldId);
            case 21 :
                return onChangeModelControls((com.talnemex.viewmodel.player.PlayerControls) object, fieldId);
        }
        return false;
    }
    /**
     * Property id 0 means the whole object changed and sets bit 0, which equals this observable's
     * local id. Property 15 sets bit 22 instead. Every handler below follows the same pattern: id
     * 0 maps to the bit equal to the local field id, and named properties map to bits 22 to 44.
     */
    private boolean onChangeModelContent(com.talnemex.viewmodel.player.PlayerContentWrapper ModelContent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelOverlayProgressType(android.databinding.ObservableInt ModelOverlayProgressType, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Four property ids each get their own bit, 23 to 26, so a change to one property re-evaluates
     * only the expressions that use it. For example, bit 23 (0x800000) is in the mask for
     * mboundView12's visibility, 0x200000804004, but not in the loading-indicator mask,
     * 0x200006004004.
     */
    private boolean onChangeModelState(com.talnemex.viewmodel.player.IPlayerState ModelState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Property 23 sets bit 27 (0x8000000). Among the view-update masks, only the casting-text mask
     * 0x200008004008 contains it, so this change refreshes the casting label without rewriting the
     * remote-player overlays.
     */
    private boolean onChangeModelActivePlayer(com.talnemex.viewmodel.player.PlayerBase ModelActivePlayer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelVideoTimeline(com.talnemex.viewmodel.player.VideoTimeline ModelVideoTimeline, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelLocalPlayerScaleControllerVideoWidth(android.databinding.ObservableInt ModelLocalPlayerScaleControllerVideoWidth, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Properties 31 and 9 set bits 29 and 30, so the current live event can refresh its start or
     * end text without the whole event being treated as replaced.
     */
    private boolean onChangeModelLiveTimelineCurrentEvent(com.talnemex.viewmodel.player.CurrentEvent ModelLiveTimelineCurrentEvent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Property 25 of the active player's state sets bit 31, which is in the mask used for the
     * casting-text visibility.
     */
    private boolean onChangeModelActivePlayerState(com.talnemex.viewmodel.player.IPlayerState ModelActivePlayerState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelLocalPlayerScaleController(com.talnemex.viewmodel.player.ScaleController ModelLocalPlayerScaleController, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 28) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Plain observable values such as this ObservableBoolean only report property 0, so this
     * handler and the similar ones for the message, progress values and video dimensions each set
     * one bit.
     */
    private boolean onChangeModelOverlayMessageVisibility(android.databinding.ObservableBoolean ModelOverlayMessageVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelOverlayMessage(android.databinding.ObservableField<java.lang.String> ModelOverlayMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelOverlayProgressVisibility(android.databinding.ObservableBoolean ModelOverlayProgressVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelOverlay(com.talnemex.viewmodel.player.PlayerOverlay ModelOverlay, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelListeners(com.talnemex.viewmodel.player.ViewCallbackListeners ModelListeners, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Besides the whole-object bit 14, property 1 sets bit 3 and property 32 sets bit 20. These
     * are the same bits the active-player and timeline handlers set when their whole object
     * changes, so these controller properties make those objects be read again as if they had been
     * replaced.
     */
    private boolean onChangeModel(com.talnemex.viewmodel.player.PlayerController Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 32) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelLocalPlayer(com.talnemex.viewmodel.player.LocalPlayer ModelLocalPlayer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelLiveTimeline(com.talnemex.viewmodel.player.LiveTimeline ModelLiveTimeline, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 35) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelOverlayProgress(android.databinding.ObservableFloat ModelOverlayProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelLocalPlayerScaleControllerVideoHeight(android.databinding.ObservableInt ModelLocalPlayerScaleControllerVideoHeight, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelLocalPlayerState(com.talnemex.viewmodel.player.IPlayerState ModelLocalPlayerState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000000L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelTimeline(com.talnemex.viewmodel.player.Timeline ModelTimeline, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Properties 36 and 22 each set two bits at once: 0x44000000000 is bits 38 and 42, and
     * 0x110000000000 is bits 40 and 44. A single change to either property therefore reaches every
     * expression group that reads it.
     */
    private boolean onChangeModelControls(com.talnemex.viewmodel.player.PlayerControls ModelControls, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000000L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized(this) {
                    // Bits 38 and 42 both go up in one OR, so the toolbar-focus and system-UI
                    // groups that read this property are marked together.
                    mDirtyFlags |= 0x44000000000L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000000000L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x110000000000L;
            }
            return true;
        }
        else if (fieldId == 27) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000000000L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in four stages. First it takes a snapshot of the dirty words and clears them. Next it
     * reads model values group by group, guarded by masks, and registers each observable it reads
     * so later changes come back through onFieldChange. Then it combines the values into per-view
     * results, where each && or || records which side was taken in a branch bit and reads the
     * second operand only if it can change the result. Finally it writes the views whose masks
     * match and runs the nested bindings.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        long dirtyFlags_1;
        // Reading and zeroing the flags together under the lock means a change that arrives during
        // this pass sets fresh bits for the next pass instead of being lost. The rest of the
        // method works only on the local copies, so the branch bits it ORs in never reach the
        // fields.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
            dirtyFlags_1 = mDirtyFlags_1;
            mDirtyFlags_1 = 0;
        }
        PlayerController model = mModel;
        View.OnTouchListener playerViewTouchListener;
        View.OnSystemUiVisibilityChangeListener onSystemUiVisibilityChanged;
        PlayerHolder.PlayerCallback surfaceCallback;
        PlayerBase activePlayer;
        View.OnKeyListener onKeyListener;
        String castingText;
        int scaleType;
        boolean localPlayerNotPrepared;
        boolean preparing;
        boolean maximized;
        boolean toolbarControlsVisible;
        boolean live;
        boolean relatedContentVisible;
        boolean overlayProgressVisible;
        boolean remote;
        boolean overlayMessageVisible;
        boolean playbackControlsHidden;
        boolean stateNotIdle;
        boolean notMaximized;
        int navigationIcon;
        int videoHeight;
        PlayerControls controls;
        boolean fullscreen;
        boolean notFullscreen;
        boolean toolbarFocused;
        boolean activePlayerRemote;
        String overlayMessage;
        float overlayProgress;
        int overlayProgressType;
        IPlayerState state;
        int videoWidth;
        boolean localPlayerNotIdle;

        // Each bit of dirtyFlags / dirtyFlags_1 marks a bound expression that has to be re-evaluated.
        if ((dirtyFlags & 0x3fffffffffffL) != 0) {
            // Content is read whenever a live-dependent expression is stale. The five checks below
            // record which operand each later live ? a : b choice will need. For example, live
            // content sets bit 53 (0x20000000000000), so the live-event position is read, while
            // other content sets bit 52 so the video timeline position is read instead. The side
            // that is not chosen is never queried.
            if ((dirtyFlags & 0x213271714055L) != 0) {
                PlayerContentWrapper content = null;
                if (model != null) {
                    content = model.getContent();
                }
                updateRegistration(0, content);
                // A null model or null content counts as not live.
                live = content != null && content.isLive();
                if ((dirtyFlags & 0x200000414011L) != 0) {
                    dirtyFlags |= live ? 0x20000000000000L : 0x10000000000000L;
                }
                if ((dirtyFlags & 0x213201714005L) != 0) {
                    dirtyFlags |= live ? 0x2000000000000000L : 0x1000000000000000L;
                }
                if ((dirtyFlags & 0x200010414011L) != 0) {
                    dirtyFlags |= live ? 0x8000000000000000L : 0x4000000000000000L;
                }
                if ((dirtyFlags & 0x200020414051L) != 0) {
                    dirtyFlags_1 |= live ? 0x200000L : 0x100000L;
                }
                if ((dirtyFlags & 0x200050414051L) != 0) {
                    dirtyFlags_1 |= live ? 0x800000L : 0x400000L;
                }
            } else {
                live = false;
            }
            // Reads the state for the not-idle and loading expressions. When preparing is true it
            // sets bit 57, and loading then counts as visible without reading buffering. When it
            // is false it sets bit 56, which triggers the buffering read further down.
            if ((dirtyFlags & 0x200006804004L) != 0) {
                state = model != null ? model.getState() : null;
                updateRegistration(2, state);
                if ((dirtyFlags & 0x200006004004L) != 0) {
                    preparing = state != null && state.isPreparing();
                    dirtyFlags |= preparing ? 0x200000000000000L : 0x100000000000000L;
                } else {
                    preparing = false;
                }
                // A missing model or state counts as not idle, so with no model bound,
                // mboundView12 is shown rather than hidden.
                stateNotIdle = (dirtyFlags & 0x200000804004L) != 0 && (state == null || !state.isIdle());
            } else {
                state = null;
                preparing = false;
                stateNotIdle = false;
            }
            // castingText fills the casting_to_device string with the active player's name,
            // passing null when there is no active player. remote sets second-word bit 0x2000 when
            // true or 0x1000 when false. Only the remote case reads the active player's own state
            // later, because the casting label needs remote and prepared together.
            if ((dirtyFlags & 0x208088204088L) != 0) {
                activePlayer = model != null ? model.getActivePlayer() : null;
                updateRegistration(3, activePlayer);
                if ((dirtyFlags & 0x200008004008L) != 0) {
                    String playerName = activePlayer != null ? activePlayer.getPlayerName() : null;
                    castingText = mboundView5.getResources().getString(R.string.casting_to_device, playerName);
                } else {
                    castingText = null;
                }
                if ((dirtyFlags & 0x208080204088L) != 0) {
                    remote = activePlayer != null && activePlayer.isRemote();
                    dirtyFlags_1 |= remote ? 0x2000L : 0x1000L;
                } else {
                    remote = false;
                }
                // Computed directly from isRemote for the overlays mboundView3 and mboundView4. It
                // is false when the player is missing or the mask does not match.
                activePlayerRemote = (dirtyFlags & 0x200000004008L) != 0 && activePlayer != null
                        && activePlayer.isRemote();
            } else {
                castingText = null;
                activePlayer = null;
                remote = false;
                activePlayerRemote = false;
            }
            // Each overlay observable is registered under its own local id (1, 9, 10, 11 or 17).
            // So a change to the progress float sets only bit 17 and refreshes the two progress
            // bars without reading the message or the visibility flags again. Missing overlay
            // values fall back to 0, false, null or 0.0F.
            if ((dirtyFlags & 0x20a000225e02L) != 0) {
                PlayerOverlay overlay = model != null ? model.getOverlay() : null;
                updateRegistration(12, overlay);
                if ((dirtyFlags & 0x200000005002L) != 0) {
                    ObservableInt progressType = overlay != null ? overlay.getProgressType() : null;
                    updateRegistration(1, progressType);
                    overlayProgressType = progressType != null ? progressType.get() : 0;
                } else {
                    overlayProgressType = 0;
                }
                if ((dirtyFlags & 0x208000205200L) != 0) {
                    ObservableBoolean messageVisibility = overlay != null ? overlay.getMessageVisibility() : null;
                    updateRegistration(9, messageVisibility);
                    overlayMessageVisible = messageVisibility != null && messageVisibility.get();
                    // A visible message sets second-word bit 0x20000, which later triggers the
                    // maximized read needed for message visibility and maximized combined.
                    dirtyFlags_1 |= overlayMessageVisible ? 0x20000L : 0x10000L;
                } else {
                    overlayMessageVisible = false;
                }
                if ((dirtyFlags & 0x200000005400L) != 0) {
                    ObservableField<String> message = overlay != null ? overlay.getMessage() : null;
                    updateRegistration(10, message);
                    overlayMessage = message != null ? message.get() : null;
                } else {
                    overlayMessage = null;
                }
                if ((dirtyFlags & 0x202000205800L) != 0) {
                    ObservableBoolean progressVisibility = overlay != null ? overlay.getProgressVisibility() : null;
                    updateRegistration(11, progressVisibility);
                    overlayProgressVisible = progressVisibility != null && progressVisibility.get();
                    // A visible progress overlay sets second-word bit 0x80000, which later
                    // triggers the fullscreen read needed for progress visibility and fullscreen
                    // combined.
                    dirtyFlags_1 |= overlayProgressVisible ? 0x80000L : 0x40000L;
                } else {
                    overlayProgressVisible = false;
                }
                if ((dirtyFlags & 0x200000025000L) != 0) {
                    ObservableFloat progress = overlay != null ? overlay.getProgress() : null;
                    updateRegistration(17, progress);
                    overlayProgress = progress != null ? progress.get() : 0.0F;
                } else {
                    overlayProgress = 0.0F;
                }
            } else {
                overlayMessage = null;
                overlayProgressVisible = false;
                overlayMessageVisible = false;
                overlayProgressType = 0;
                overlayProgress = 0.0F;
            }
            // The two listeners are read as plain fields, and onChangeModelListeners reacts only
            // to property 0. So they are read again only when the listeners object reports a whole
            // change or a full pass runs.
            if ((dirtyFlags & 0x200000006000L) != 0) {
                ViewCallbackListeners listeners = model != null ? model.getListeners() : null;
                updateRegistration(13, listeners);
                if (listeners != null) {
                    onSystemUiVisibilityChanged = listeners.onSystemUiVisibilityChanged;
                    playerViewTouchListener = listeners.playerViewTouchListener;
                } else {
                    onSystemUiVisibilityChanged = null;
                    playerViewTouchListener = null;
                }
            } else {
                onSystemUiVisibilityChanged = null;
                playerViewTouchListener = null;
            }
            // The local player drives the PlayerHolder. Its scale controller supplies the scale
            // type and two ObservableInt dimensions, registered as ids 5 and 18, and the
            // dimensions fall back to 0 when missing. Its surface callback goes to the holder, and
            // its state decides whether the holder is shown and whether the preview image appears.
            if ((dirtyFlags & 0x200d000cc128L) != 0) {
                LocalPlayer localPlayer = model != null ? model.getLocalPlayer() : null;
                updateRegistration(15, localPlayer);
                if ((dirtyFlags & 0x20010004c120L) != 0) {
                    ScaleController scaleController = localPlayer != null ? localPlayer.getScaleController() : null;
                    updateRegistration(8, scaleController);
                    if ((dirtyFlags & 0x20000004c120L) != 0) {
                        ObservableInt width = null;
                        ObservableInt height = null;
                        if (scaleController != null) {
                            width = scaleController.videoWidth;
                            height = scaleController.videoHeight;
                        }
                        updateRegistration(5, width);
                        updateRegistration(18, height);
                        videoWidth = width != null ? width.get() : 0;
                        videoHeight = height != null ? height.get() : 0;
                    } else {
                        videoWidth = 0;
                        videoHeight = 0;
                    }
                    // The scale type is 0 when there is no scale controller or when this
                    // expression's mask does not match.
                    scaleType = (dirtyFlags & 0x20010000c100L) != 0 && scaleController != null
                            ? scaleController.getScaleType() : 0;
                } else {
                    scaleType = 0;
                    videoWidth = 0;
                    videoHeight = 0;
                }
                surfaceCallback = (dirtyFlags & 0x20000000c000L) != 0 && localPlayer != null
                        ? localPlayer.getSurfaceCallback() : null;
                if ((dirtyFlags & 0x200c0008c008L) != 0) {
                    IPlayerState localPlayerState = localPlayer != null ? localPlayer.getState() : null;
                    updateRegistration(19, localPlayerState);
                    localPlayerNotIdle = (dirtyFlags & 0x20040008c000L) != 0
                            && (localPlayerState == null || !localPlayerState.isIdle());
                    if ((dirtyFlags & 0x20080008c008L) != 0) {
                        // A missing local state counts as not prepared. When true, it sets bit 49,
                        // and the preview is shown without further reads. When false, it sets bit
                        // 48, which later reads whether the active player is remote, giving
                        // preview = not prepared or remote.
                        localPlayerNotPrepared = localPlayerState == null || !localPlayerState.isPrepared();
                        dirtyFlags |= localPlayerNotPrepared ? 0x2000000000000L : 0x1000000000000L;
                    } else {
                        localPlayerNotPrepared = false;
                    }
                } else {
                    localPlayerNotIdle = false;
                    localPlayerNotPrepared = false;
                }
            } else {
                surfaceCallback = null;
                videoWidth = 0;
                localPlayerNotIdle = false;
                localPlayerNotPrepared = false;
                videoHeight = 0;
                scaleType = 0;
            }
            // Most view-level flags come from the controls object, registered under id 21.
            // maximized and notMaximized are computed together, so with null controls and this
            // mask matching, maximized is false and notMaximized is true. In the outer else
            // branch, both stay false.
            if ((dirtyFlags & 0x3ee000204000L) != 0) {
                controls = model != null ? model.getControls() : null;
                updateRegistration(21, controls);
                onKeyListener = (dirtyFlags & 0x280000204000L) != 0 && controls != null
                        ? controls.getOnKeyListener() : null;
                if ((dirtyFlags & 0x208000204000L) != 0) {
                    maximized = controls != null && controls.isMaximized();
                    notMaximized = !maximized;
                } else {
                    maximized = false;
                    notMaximized = false;
                }
                if ((dirtyFlags & 0x200000204000L) != 0) {
                    boolean minimizable = controls != null && controls.isMinimizable();
                    dirtyFlags_1 |= minimizable ? 0x800L : 0x400L;
                    // Example: with minimizable controls the toolbar shows the down-arrow icon;
                    // otherwise, including when controls are null, it shows the library back-arrow
                    // icon.
                    navigationIcon = minimizable ? R.drawable.ic_down_arrow
                            : com.talnemex.lib.R.drawable.abc_ic_ab_back_material;
                } else {
                    navigationIcon = 0;
                }
                if ((dirtyFlags & 0x268000204000L) != 0) {
                    toolbarControlsVisible = controls != null && controls.isToolbarControlsVisible();
                    // When toolbar controls are visible, second-word bit 0x8 is set, so maximized
                    // is read again for the toolbar expression.
                    dirtyFlags_1 |= toolbarControlsVisible ? 0x8L : 0x4L;
                } else {
                    toolbarControlsVisible = false;
                }
                if ((dirtyFlags & 0x206000204000L) != 0) {
                    fullscreen = controls != null && controls.isFullscreen();
                    notFullscreen = !fullscreen;
                    // When not fullscreen, second-word bit 0x2 is set, and the system UI shows
                    // straight away. When fullscreen, bit 0x1 is set, which later reads whether
                    // toolbar controls are visible as the second operand of the OR.
                    dirtyFlags_1 |= notFullscreen ? 0x2L : 0x1L;
                } else {
                    fullscreen = false;
                    notFullscreen = false;
                }
                // Toolbar focus follows toolbar-controls visibility; it is false when controls are
                // null.
                toolbarFocused = (dirtyFlags & 0x204000204000L) != 0 && controls != null
                        && controls.isToolbarControlsVisible();
                if ((dirtyFlags & 0x228000204000L) != 0) {
                    relatedContentVisible = controls != null && controls.isRelatedContentVisible();
                    dirtyFlags |= relatedContentVisible ? 0x8000000000000L : 0x4000000000000L;
                } else {
                    relatedContentVisible = false;
                }
                if ((dirtyFlags & 0x302000204000L) != 0) {
                    // Missing controls count as hidden. When hidden, bit 55 is set, which later
                    // reads fullscreen for the control-focus request.
                    playbackControlsHidden = controls == null || !controls.isPlaybackControlsVisible();
                    dirtyFlags |= playbackControlsHidden ? 0x80000000000000L : 0x40000000000000L;
                } else {
                    playbackControlsHidden = false;
                }
            } else {
                controls = null;
                onKeyListener = null;
                maximized = false;
                toolbarControlsVisible = false;
                toolbarFocused = false;
                relatedContentVisible = false;
                fullscreen = false;
                notFullscreen = false;
                playbackControlsHidden = false;
                notMaximized = false;
                navigationIcon = 0;
            }
        } else {
            playerViewTouchListener = null;
            onSystemUiVisibilityChanged = null;
            surfaceCallback = null;
            controls = null;
            activePlayer = null;
            state = null;
            overlayMessage = null;
            onKeyListener = null;
            castingText = null;
            scaleType = 0;
            localPlayerNotPrepared = false;
            localPlayerNotIdle = false;
            videoWidth = 0;
            videoHeight = 0;
            preparing = false;
            maximized = false;
            toolbarControlsVisible = false;
            live = false;
            toolbarFocused = false;
            relatedContentVisible = false;
            fullscreen = false;
            overlayProgressVisible = false;
            remote = false;
            overlayMessageVisible = false;
            notFullscreen = false;
            playbackControlsHidden = false;
            activePlayerRemote = false;
            overlayProgressType = 0;
            overlayProgress = 0.0F;
            stateNotIdle = false;
            notMaximized = false;
            navigationIcon = 0;
        }
        // Buffering is read only on the not-preparing branch, bit 56, so loadingVisible =
        // preparing or buffering never queries buffering while preparing is true.
        boolean modelBuffering = false;
        if ((dirtyFlags & 0x100000000000000L) != 0) {
                if (model != null) {
                    // read model.state
                    state = model.getState();
                }
                updateRegistration(2, state);


                if (state != null) {
                    // read model.state.buffering
                    modelBuffering = state.isBuffering();
                }
        }
        boolean activePlayerStatePrepared = false;
        // Entered for the preview when the local player is prepared (bit 48) or for the casting
        // label when the player is remote (second-word 0x2000). The active player's own state is
        // registered under id 7 only in the remote case, and its prepared flag feeds the
        // casting-label visibility.
        if ((dirtyFlags & 0x1000000000000L) != 0 || (dirtyFlags_1 & 0x2000L) != 0) {
            PlayerBase player = model != null ? model.getActivePlayer() : activePlayer;
            updateRegistration(3, player);
            if ((dirtyFlags_1 & 0x2000L) != 0) {
                IPlayerState activePlayerState = player != null ? player.getState() : null;
                updateRegistration(7, activePlayerState);
                if (activePlayerState != null) {
                    activePlayerStatePrepared = activePlayerState.isPrepared();
                }
            }
            if ((dirtyFlags & 0x1000000000000L) != 0 && player != null) {
                activePlayerRemote = player.isRemote();
            }
        }
        int videoPosition = 0;
        String videoPositionText = null;
        int videoDuration = 0;
        String videoDurationText = null;
        // Reached only for the non-live side of the live choices (bits 52 and 62, second-word
        // 0x100000 and 0x400000), so live content never reads the video timeline.
        if ((dirtyFlags & 0x4010000000000000L) != 0 || (dirtyFlags_1 & 0x500000L) != 0) {
            VideoTimeline videoTimeline = model != null ? model.getVideoTimeline() : null;
            updateRegistration(4, videoTimeline);
            if ((dirtyFlags & 0x10000000000000L) != 0 || (dirtyFlags_1 & 0x100000L) != 0) {
                if (videoTimeline != null) {
                    videoPosition = videoTimeline.getCurrentPosition();
                }
                if ((dirtyFlags_1 & 0x100000L) != 0) {
                    // The position is in milliseconds and is converted with integer division
                    // before formatting. For example, 95999 ms becomes 95 seconds, which
                    // DateUtils.formatElapsedTime shows as 01:35.
                    videoPositionText = DateUtils.formatElapsedTime(videoPosition / 1000);
                }
            }
            if ((dirtyFlags & 0x4000000000000000L) != 0 || (dirtyFlags_1 & 0x400000L) != 0) {
                if (videoTimeline != null) {
                    videoDuration = videoTimeline.getDuration();
                }
                if ((dirtyFlags_1 & 0x400000L) != 0) {
                    videoDurationText = DateUtils.formatElapsedTime(videoDuration / 1000);
                }
            }
        }
        String eventEndAt = null;
        String eventStartAt = null;
        int eventPosition = 0;
        boolean timeshiftDisabled = false;
        int eventDuration = 0;
        // Reached only for the live side (bits 53, 61 and 63, second-word 0x200000 and 0x800000).
        // The current event is registered under id 6, and its start and end strings are read only
        // when the matching text view needs them.
        if ((dirtyFlags & 0xa020000000000000L) != 0 || (dirtyFlags_1 & 0xa00000L) != 0) {
            LiveTimeline liveTimeline = model != null ? model.getLiveTimeline() : null;
            updateRegistration(16, liveTimeline);
            if ((dirtyFlags_1 & 0xa00000L) != 0) {
                CurrentEvent currentEvent = liveTimeline != null ? liveTimeline.getCurrentEvent() : null;
                updateRegistration(6, currentEvent);
                if ((dirtyFlags_1 & 0x800000L) != 0 && currentEvent != null) {
                    eventEndAt = currentEvent.getEndAt();
                }
                if ((dirtyFlags_1 & 0x200000L) != 0 && currentEvent != null) {
                    eventStartAt = currentEvent.getStartAt();
                }
            }
            // Timeshift counts as disabled when the live timeline is missing or reports timeshift
            // off.
            timeshiftDisabled = (dirtyFlags & 0x2000000000000000L) != 0
                    && (liveTimeline == null || !liveTimeline.isTimeshiftEnabled());
            if ((dirtyFlags & 0x8000000000000000L) != 0 && liveTimeline != null) {
                eventDuration = liveTimeline.getCurrentEventDuration();
            }
            if ((dirtyFlags & 0x20000000000000L) != 0 && liveTimeline != null) {
                eventPosition = liveTimeline.getCurrentEventPosition();
            }
        }
        // Reads controls a second time for the second operands of earlier choices. Second-word 0x8
        // (toolbar controls visible) and 0x20000 (message visible) need maximized. Bit 55
        // (playback controls hidden) and second-word 0x80000 (progress visible) need fullscreen.
        if ((dirtyFlags & 0x80000000000000L) != 0 || (dirtyFlags_1 & 0xa0008L) != 0) {
            if (model != null) {
                controls = model.getControls();
            }
            updateRegistration(21, controls);
            if ((dirtyFlags_1 & 0x20008L) != 0 && controls != null) {
                maximized = controls.isMaximized();
            }
            if (((dirtyFlags & 0x80000000000000L) != 0 || (dirtyFlags_1 & 0x80000L) != 0) && controls != null) {
                fullscreen = controls.isFullscreen();
            }
        }
        boolean previewVisible = false;
        if ((dirtyFlags & 0x20080008c008L) != 0) {
            // The preview image shows when the local player is not prepared or the active player
            // is remote, for example while casting to another device.
            previewVisible = localPlayerNotPrepared || activePlayerRemote;
        }
        int progressValue = 0;
        if ((dirtyFlags & 0x200000414011L) != 0) {
            // For live content the bar shows the position within the current event; otherwise it
            // shows the position within the video. The max below makes the same choice between
            // event duration and video duration.
            progressValue = live ? eventPosition : videoPosition;
        }
        // Focus moves to mboundView20 only when playback controls are hidden in fullscreen.
        boolean requestControlFocus = (dirtyFlags & 0x302000204000L) != 0 && playbackControlsHidden && fullscreen;
        // The loading indicator mboundView17 shows while the state is preparing or buffering.
        boolean loadingVisible = (dirtyFlags & 0x200006004004L) != 0 && (preparing || modelBuffering);
        // Reduces to live and timeshift disabled, so for non-live content the value read above is
        // dropped. True sets second-word bit 0x20, and false sets 0x10, which later reads
        // notFullscreen for controlsAllowed.
        if ((dirtyFlags & 0x213201714005L) != 0) {
            if (!live) {
                timeshiftDisabled = false;
            }
            dirtyFlags_1 |= timeshiftDisabled ? 0x20L : 0x10L;
        } else {
            timeshiftDisabled = false;
        }
        int progressMax = 0;
        if ((dirtyFlags & 0x200010414011L) != 0) {
            progressMax = live ? eventDuration : videoDuration;
        }
        boolean toolbarShownMaximized = false;
        // The toolbar can only show when its controls are visible and the player is maximized.
        // Second-word bit 0x8000 marks the case where related-content visibility still has to be
        // checked.
        if ((dirtyFlags & 0x268000204000L) != 0) {
            toolbarShownMaximized = toolbarControlsVisible && maximized;
            dirtyFlags_1 |= toolbarShownMaximized ? 0x8000L : 0x4000L;
        }
        // Reduces to remote and the active player's state prepared. True sets bit 59, which later
        // reads maximized for the casting label; false sets bit 58.
        if ((dirtyFlags & 0x208080204088L) != 0) {
            if (!remote) {
                activePlayerStatePrepared = false;
            }
            dirtyFlags |= activePlayerStatePrepared ? 0x800000000000000L : 0x400000000000000L;
        } else {
            activePlayerStatePrepared = false;
        }
        // The message text mboundView7 shows only when the overlay message is visible and the
        // player is maximized.
        boolean messageVisible = (dirtyFlags & 0x208000205200L) != 0 && overlayMessageVisible && maximized;
        // The progress overlay container mboundView8 shows only when overlay progress is visible
        // in fullscreen.
        boolean progressOverlayVisible = (dirtyFlags & 0x202000205800L) != 0 && overlayProgressVisible && fullscreen;
        String startAtText = (dirtyFlags & 0x200020414051L) != 0 ? (live ? eventStartAt : videoPositionText) : null;
        String endAtText = (dirtyFlags & 0x200050414051L) != 0 ? (live ? eventEndAt : videoDurationText) : null;
        boolean toolbarVisible = false;
        // Reads controls a third time for the second operands chosen by bit 59 (casting label
        // needs maximized), second-word 0x10 (timeshift not disabled needs notFullscreen) and
        // 0x8000 (toolbar shown while maximized needs related-content visibility, which it
        // inverts).
        if ((dirtyFlags & 0x800000000000000L) != 0 || (dirtyFlags_1 & 0x8010L) != 0) {
            if (model != null) {
                controls = model.getControls();
            }
            updateRegistration(21, controls);
            if ((dirtyFlags & 0x800000000000000L) != 0 && controls != null) {
                maximized = controls.isMaximized();
            }
            if ((dirtyFlags_1 & 0x10L) != 0) {
                if (controls != null) {
                    fullscreen = controls.isFullscreen();
                }
                notFullscreen = !fullscreen;
                if ((dirtyFlags & 0x206000204000L) != 0) {
                    dirtyFlags_1 |= notFullscreen ? 0x2L : 0x1L;
                }
            }
            if ((dirtyFlags_1 & 0x8000L) != 0) {
                if (controls != null) {
                    relatedContentVisible = controls.isRelatedContentVisible();
                }
                if ((dirtyFlags & 0x228000204000L) != 0) {
                    dirtyFlags |= relatedContentVisible ? 0x8000000000000L : 0x4000000000000L;
                }
                toolbarVisible = !relatedContentVisible;
            }
        }
        // The casting text shows only for a remote, prepared active player while the player is
        // maximized.
        boolean castingTextVisible = (dirtyFlags & 0x208080204088L) != 0 && activePlayerStatePrepared && maximized;
        boolean controlsAllowed = false;
        if ((dirtyFlags & 0x213201714005L) != 0) {
            // Playback controls are allowed for live content with timeshift disabled or whenever
            // the player is not fullscreen. Bit 47 marks allowed and bit 46 not allowed.
            controlsAllowed = timeshiftDisabled || notFullscreen;
            dirtyFlags |= controlsAllowed ? 0x800000000000L : 0x400000000000L;
        }
        // Completes the toolbar rule: the toolbar is visible only if toolbar controls are visible,
        // the player is maximized and related content is not shown. Every other case is forced to
        // false here.
        if ((dirtyFlags & 0x268000204000L) == 0 || !toolbarShownMaximized) {
            toolbarVisible = false;
        }
        boolean playbackControlsVisible = false;
        // Reads controls a fourth time: bit 51 (related content visible) needs maximized, bit 47
        // (controls allowed) needs playback-controls visibility, and second-word 0x1 (fullscreen)
        // needs toolbar focus.
        if ((dirtyFlags & 0x8800000000000L) != 0 || (dirtyFlags_1 & 0x1L) != 0) {
            PlayerControls playerControls = model != null ? model.getControls() : controls;
            updateRegistration(21, playerControls);
            if ((dirtyFlags & 0x8000000000000L) != 0 && playerControls != null) {
                maximized = playerControls.isMaximized();
            }
            if ((dirtyFlags & 0x800000000000L) != 0 && playerControls != null) {
                playbackControlsVisible = playerControls.isPlaybackControlsVisible();
            }
            if ((dirtyFlags_1 & 0x1L) != 0 && playerControls != null) {
                toolbarFocused = playerControls.isToolbarControlsVisible();
            }
        }
        // Playback controls count as visible only if they are allowed. Second-word 0x80 marks
        // visible, which later triggers the timeline read.
        if ((dirtyFlags & 0x213201714005L) != 0) {
            if (!controlsAllowed) {
                playbackControlsVisible = false;
            }
            dirtyFlags_1 |= playbackControlsVisible ? 0x80L : 0x40L;
        } else {
            playbackControlsVisible = false;
        }
        boolean relatedContentListVisible = (dirtyFlags & 0x228000204000L) != 0 && relatedContentVisible && maximized;
        boolean systemUiVisible = (dirtyFlags & 0x206000204000L) != 0 && (notFullscreen || toolbarFocused);
        boolean timelineVisible = false;
        // The timeline is registered under id 20 and read only when playback controls are visible.
        if ((dirtyFlags_1 & 0x80L) != 0) {
            Timeline timeline = model != null ? model.getTimeline() : null;
            updateRegistration(20, timeline);
            if (timeline != null) {
                timelineVisible = timeline.getIsVisible();
            }
        }
        // A hidden control set hides the timeline. Second-word 0x200 marks the timeline as
        // visible, which later triggers the prepared-state read.
        if ((dirtyFlags & 0x213201714005L) != 0) {
            if (!playbackControlsVisible) {
                timelineVisible = false;
            }
            dirtyFlags_1 |= timelineVisible ? 0x200L : 0x100L;
        } else {
            timelineVisible = false;
        }
        boolean statePrepared = false;
        // The player state is read again only when the timeline is visible, to decide whether the
        // controls container may show.
        if ((dirtyFlags_1 & 0x200L) != 0) {
            if (model != null) {
                state = model.getState();
            }
            updateRegistration(2, state);
            if (state != null) {
                statePrepared = state.isPrepared();
            }
        }
        // In full, mboundView13 shows only when playback controls are allowed, playback controls
        // are visible, the timeline is visible and the state is prepared. For example, a non-live
        // video in fullscreen keeps it hidden whatever the other flags say.
        boolean controlsContainerVisible = (dirtyFlags & 0x213201714005L) != 0 && timelineVisible && statePrepared;

        // From here each view is written only when its mask matches the snapshot, so a pass
        // started by a single property touches only the views that depend on it.
        if ((dirtyFlags & 0x200050414051L) != 0) {
            TextViewBindingAdapter.setText(endAt, endAtText);
        }
        // The nested bindings get the model only on a full pass or a model swap (bits 45 and 14).
        // The languages and bandwidth list bindings are not given the model here.
        if ((dirtyFlags & 0x200000004000L) != 0) {
            mboundView0.setModel(model);
            mboundView121.setModel(model);
            mboundView122.setModel(model);
            mboundView125.setModel(model);
            mboundView126.setModel(model);
        }
        if ((dirtyFlags & 0x20000000c000L) != 0) {
            // The surface callback is pushed on a full pass, a model change or a local-player
            // change (bits 45, 14 and 15).
            PlayerHolderBinding.setSurfaceCallback(mboundView1, surfaceCallback);
        }
        if ((dirtyFlags & 0x202000204000L) != 0) {
            PlayerHolderBinding.setFullscreen(mboundView1, fullscreen);
        }
        if ((dirtyFlags & 0x200000006000L) != 0) {
            mboundView1.setOnTouchListener(playerViewTouchListener);
            mboundView4.setOnTouchListener(playerViewTouchListener);
            // The holder and mboundView4 share the same touch listener, while the root gets the
            // system UI visibility listener through ModelUtils.
            ModelUtils.setOnSystemUiVisibilityChangeListener(playerRoot, onSystemUiVisibilityChanged);
        }
        if ((dirtyFlags & 0x20010000c100L) != 0) {
            PlayerHolderBinding.setScaleType(mboundView1, scaleType);
        }
        if ((dirtyFlags & 0x20040008c000L) != 0) {
            ModelUtils.setVisibility(mboundView1, localPlayerNotIdle);
        }
        if ((dirtyFlags & 0x20000004c120L) != 0) {
            // Width and height are applied together, both falling back to 0 when the scale
            // controller or its observables are missing.
            PlayerHolderBinding.setVideoSize(mboundView1, videoWidth, videoHeight);
        }
        if ((dirtyFlags & 0x200000005002L) != 0) {
            // One progress type sets the empty icon on mboundView10 and the full icon on
            // mboundView9. Both bars also take the same progress value, and mboundView11 and
            // mboundView7 share the message text.
            ModelUtils.setPlayerProgressEmptyIcon(mboundView10, overlayProgressType);
            ModelUtils.setPlayerProgressFullIcon(mboundView9, overlayProgressType);
        }
        if ((dirtyFlags & 0x200000025000L) != 0) {
            mboundView10.setProgress(overlayProgress);
            mboundView9.setProgress(overlayProgress);
        }
        if ((dirtyFlags & 0x200000005400L) != 0) {
            TextViewBindingAdapter.setText(mboundView11, overlayMessage);
            TextViewBindingAdapter.setText(mboundView7, overlayMessage);
        }
        if ((dirtyFlags & 0x200000804004L) != 0) {
            // mboundView12, the container of the six included layouts, is shown while the state is
            // not idle.
            ModelUtils.setVisibility(mboundView12, stateNotIdle);
        }
        if ((dirtyFlags & 0x213201714005L) != 0) {
            ModelUtils.setVisibility(mboundView13, controlsContainerVisible);
        }
        if ((dirtyFlags & 0x200010414011L) != 0) {
            // The max is set before the progress because ProgressBar clamps the progress to its
            // current max. A position beyond the old max would otherwise be cut down when both
            // change in one pass.
            mboundView14.setMax(progressMax);
        }
        if ((dirtyFlags & 0x200000414011L) != 0) {
            mboundView14.setProgress(progressValue);
        }
        if ((dirtyFlags & 0x200006004004L) != 0) {
            ModelUtils.setVisibility(mboundView17, loadingVisible);
        }
        if ((dirtyFlags & 0x280000204000L) != 0) {
            mboundView20.setOnKeyListener(onKeyListener);
        }
        if ((dirtyFlags & 0x302000204000L) != 0) {
            // The same view that receives the key listener requests focus when playback controls
            // are hidden in fullscreen.
            ModelUtils.requestFocusWhen(mboundView20, requestControlFocus);
        }
        if ((dirtyFlags & 0x200000004008L) != 0) {
            // Both remote-playback overlays follow the same flag, shown only while the active
            // player is remote.
            ModelUtils.setVisibility(mboundView3, activePlayerRemote);
            ModelUtils.setVisibility(mboundView4, activePlayerRemote);
        }
        if ((dirtyFlags & 0x200008004008L) != 0) {
            TextViewBindingAdapter.setText(mboundView5, castingText);
        }
        if ((dirtyFlags & 0x208080204088L) != 0) {
            ModelUtils.setVisibility(mboundView5, castingTextVisible);
        }
        if ((dirtyFlags & 0x208000204000L) != 0) {
            ModelUtils.setVisibility(mboundView6, notMaximized);
        }
        if ((dirtyFlags & 0x208000205200L) != 0) {
            ModelUtils.setVisibility(mboundView7, messageVisible);
        }
        if ((dirtyFlags & 0x202000205800L) != 0) {
            ModelUtils.setVisibility(mboundView8, progressOverlayVisible);
        }
        if ((dirtyFlags & 0x206000204000L) != 0) {
            ModelUtils.setSystemUiVisibility(playerRoot, systemUiVisible);
        }
        if ((dirtyFlags & 0x200000204000L) != 0) {
            // The navigation icon is a drawable resource id chosen from minimizable.
            playerToolbar.setNavigationIcon(navigationIcon);
        }
        if ((dirtyFlags & 0x204000204000L) != 0) {
            // The toolbar requests focus whenever toolbar controls are visible.
            ModelUtils.requestFocusWhen(playerToolbar, toolbarFocused);
        }
        if ((dirtyFlags & 0x268000204000L) != 0) {
            ModelUtils.setVisibility(playerToolbar, toolbarVisible);
        }
        if ((dirtyFlags & 0x20080008c008L) != 0) {
            ModelUtils.setVisibility(preview, previewVisible);
        }
        if ((dirtyFlags & 0x228000204000L) != 0) {
            ModelUtils.setVisibility(relatedContentList, relatedContentListVisible);
        }
        if ((dirtyFlags & 0x200020414051L) != 0) {
            TextViewBindingAdapter.setText(startAt, startAtText);
        }
        // The nested bindings run after this binding's own updates, so the model handed to them
        // above is already in place when they evaluate.
        executeBindingsOn(mboundView0);
        executeBindingsOn(mboundView121);
        executeBindingsOn(mboundView122);
        executeBindingsOn(mboundView124);
        executeBindingsOn(mboundView123);
        executeBindingsOn(mboundView125);
        executeBindingsOn(mboundView126);
    }

    /**
     * Inflates the player layout through DataBindingUtil with the default component. When
     * attachToRoot is true, the new view is added to root.
     */
    @NonNull
    public static PlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        return (PlayerBinding) DataBindingUtil.inflate(inflater, com.talnemex.kanape.R.layout.player, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static PlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching, then binds the resulting root view.
     */
    @NonNull
    public static PlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.talnemex.kanape.R.layout.player, null, false), bindingComponent);
    }

    @NonNull
    public static PlayerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Accepts only a view tagged layout/player_0, the tag on this layout's root. Any other view
     * fails with a RuntimeException that reports the tag it found.
     */
    @NonNull
    public static PlayerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/player_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PlayerBinding(bindingComponent, view);
    }
}
