/*
 * Binds a PlayerController model to the player screen layout: it reads the controller's overlay,
 * listeners, content, state, players, timelines and controls, and pushes the derived text,
 * visibility, progress, focus and listeners onto cached views while driving seven included child
 * bindings. Each observable the model exposes is registered under a numbered slot, and a change
 * notification on a slot sets one or more bits in a long dirty mask. requestRebind later runs
 * executeBindings, which snapshots and clears the masks, re-reads only values whose bits are set,
 * records which side of each boolean condition was taken as extra bits, and writes only the views
 * whose masks meet the dirty bits. Setting the model, invalidating everything and the lifecycle
 * owner are also passed on to the included bindings.
 */
package com.talnemex.smartphone.databinding;

import android.text.format.DateUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.talnemex.smartphone.BR;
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
 * Holds the views and included bindings found in the inflated layout and keeps them in step with
 * the bound PlayerController. Its mutable state is the inherited mModel reference and the dirty
 * masks, which are read and written under this object's monitor.
 */
public class PlayerBindingImpl extends PlayerBinding  {

    /**
     * Says which slots of the bindings array hold included layouts: the root (slot 0) includes one
     * layout bound at slot 21, and the FrameLayout at slot 12 includes six layouts bound at slots
     * 22 to 27; the size 31 matches the count passed to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding slots for views that carry an id but take no data; mapBindings
     * fills slots 28 to 30 by id lookup, and the constructor passes them to the superclass.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(31);
        sIncludes.setIncludes(0, 
            new String[] {"player_audio_mode"},
            new int[] {21},
            new int[] {R.layout.player_audio_mode});
        // The names, slot numbers and layout ids are parallel arrays read by position: the third
        // name, player_bandwidth_list, is bound at slot 24 and inflates
        // R.layout.player_bandwidth_list.
        sIncludes.setIncludes(12, 
            new String[] {"small_playback_control", "fullscreen_playback_control", "player_bandwidth_list", "player_languages_list", "item_episode_next", "player_sleep_timer"},
            new int[] {22, 23, 24, 25, 26, 27},
            new int[] {R.layout.small_playback_control, R.layout.fullscreen_playback_control, R.layout.player_bandwidth_list, R.layout.player_languages_list, R.layout.item_episode_next, R.layout.player_sleep_timer});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image_progress, 28);
        sViewsWithIds.put(R.id.subtitlesText, 29);
        sViewsWithIds.put(R.id.advertisementContainer, 30);
    }
    // views
    @NonNull
    private final com.talnemex.widgets.PlayerHolder mboundView1;
    /**
     * Paired with mboundView9: both get the overlay progress value, and executeBindings sets an
     * empty icon here and a full icon there from the overlay progress type.
     */
    @NonNull
    private final com.talnemex.widgets.ImageProgressBar mboundView10;
    /**
     * Shows the overlay message text with no visibility rule of its own; mboundView7 gets the same
     * text but is shown only when the message flag and maximized are both true.
     */
    @NonNull
    private final com.talnemex.widgets.AutoResizeTextView mboundView11;
    /**
     * Parent of the six included control layouts; it is passed visible whenever the controller's
     * state is not idle, and a null state also counts as not idle.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView12;
    /**
     * The includes below are declared nullable, but invalidateAll, hasPendingBindings,
     * setLifecycleOwner and executeBindings call into them without null checks, so mapBindings
     * must fill slots 21 to 27.
     */
    @Nullable
    private final com.talnemex.smartphone.databinding.SmallPlaybackControlBinding mboundView121;
    /**
     * Gets the model together with the small control binding whenever the model bit or the
     * invalidate-all bit is set.
     */
    @Nullable
    private final com.talnemex.smartphone.databinding.FullscreenPlaybackControlBinding mboundView122;
    /**
     * This binding and mboundView124 never get the model in this class; it only invalidates them,
     * forwards the lifecycle owner to them and runs their pending bindings.
     */
    @Nullable
    private final com.talnemex.smartphone.databinding.PlayerBandwidthListBinding mboundView123;
    @Nullable
    private final com.talnemex.smartphone.databinding.PlayerLanguagesListBinding mboundView124;
    /**
     * Next-episode include; it gets the same model object as the other model-driven includes.
     */
    @Nullable
    private final com.talnemex.smartphone.databinding.ItemEpisodeNextBinding mboundView125;
    @Nullable
    private final com.talnemex.smartphone.databinding.PlayerSleepTimerBinding mboundView126;
    /**
     * Timeline container; it ends the longest chain in executeBindings and is shown only when
     * timeshift is off or the player is windowed, playback controls are visible, the timeline is
     * visible and the state is prepared.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView13;
    /**
     * Progress bar whose max and progress come from the video timeline for content that is not
     * live, and from the current live event for live content.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView14;
    /**
     * Passed visible while the controller's state is preparing or buffering.
     */
    @NonNull
    private final com.talnemex.widgets.AppCompatProgressBar mboundView17;
    /**
     * Takes the controls' key listener and asks for focus when playback controls are hidden in
     * fullscreen.
     */
    @NonNull
    private final android.view.View mboundView20;
    /**
     * Shown together with mboundView4 when the active player reports remote; mboundView4 also
     * shares the player view's touch listener.
     */
    @NonNull
    private final android.view.View mboundView3;
    @NonNull
    private final androidx.percentlayout.widget.PercentRelativeLayout mboundView4;
    /**
     * Shows the casting_to_device string formatted with the active player's name; visible only
     * when the active player is remote, its state is prepared and the controls are maximized.
     */
    @NonNull
    private final android.widget.TextView mboundView5;
    /**
     * Passed visible when the controls are not maximized.
     */
    @NonNull
    private final android.widget.ImageView mboundView6;
    @NonNull
    private final com.talnemex.widgets.AutoResizeTextView mboundView7;
    /**
     * Passed visible only when overlay progress visibility and fullscreen are both true.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView8;
    @NonNull
    private final com.talnemex.widgets.ImageProgressBar mboundView9;
    /**
     * Include attached to the root at slot 21; like the other includes, the code expects it to be
     * present.
     */
    @Nullable
    private final com.talnemex.smartphone.databinding.PlayerAudioModeBinding mboundView0;

    /**
     * mapBindings walks the inflated root and fills a 31-entry array with the tagged views, the
     * views listed in sViewsWithIds and the included bindings; the private constructor then
     * assigns the entries.
     */
    public PlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    /**
     * Each bindings[i] cast has to match the view type at slot i in the layout, or construction
     * fails with a ClassCastException.
     */
    private PlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 22 is the number of observable slots, matching the local field ids 0 to 21 handled in
        // onFieldChange; the nine views after it go to the superclass.
        super(bindingComponent, root, 22
            , (android.widget.FrameLayout) bindings[30]
            , (android.widget.TextView) bindings[16]
            , (android.widget.FrameLayout) bindings[28]
            , (android.widget.FrameLayout) bindings[0]
            , (androidx.appcompat.widget.Toolbar) bindings[19]
            , (com.talnemex.widgets.BaseImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            );
        // Bound views have their tag reset to null once they are cached; setRootTag at the end
        // records this binding on the root view instead.
        this.endAt.setTag(null);
        this.mboundView0 = (com.talnemex.smartphone.databinding.PlayerAudioModeBinding) bindings[21];
        // setContainedBinding makes this binding the parent of the include, so a rebind request
        // raised inside the include is handled through this binding.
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
        this.mboundView123 = (com.talnemex.smartphone.databinding.PlayerBandwidthListBinding) bindings[24];
        setContainedBinding(this.mboundView123);
        this.mboundView124 = (com.talnemex.smartphone.databinding.PlayerLanguagesListBinding) bindings[25];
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
        this.mboundView4 = (androidx.percentlayout.widget.PercentRelativeLayout) bindings[4];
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
        this.playerRoot.setTag(null);
        this.playerToolbar.setTag(null);
        this.preview.setTag(null);
        this.relatedContentList.setTag(null);
        this.startAt.setTag(null);
        // invalidateAll has to run last: it calls into every include, so all fields must already
        // be assigned, and it schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the masks instead of OR-ing into them. Only bit 45 (invalidate all) stays set, and
     * every view mask in executeBindings contains it; all branch bits are cleared, so each
     * condition is worked out again from fresh values. This also narrows the all-ones starting
     * masks left by the field initialisers.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200000000000L;
                mDirtyFlags_1 = 0x0L;
        }
        // Each include keeps its own masks, so each is invalidated on its own before the single
        // rebind request below.
        mboundView0.invalidateAll();
        mboundView121.invalidateAll();
        mboundView122.invalidateAll();
        mboundView123.invalidateAll();
        mboundView124.invalidateAll();
        mboundView125.invalidateAll();
        mboundView126.invalidateAll();
        requestRebind();
    }

    /**
     * True if either mask of this binding, or any of the seven includes, still has work; the two
     * masks are checked under the lock, so they are read as a consistent pair.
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
        // The includes are checked outside the lock, since each guards its own masks.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        if (mboundView121.hasPendingBindings()) {
            return true;
        }
        if (mboundView122.hasPendingBindings()) {
            return true;
        }
        if (mboundView123.hasPendingBindings()) {
            return true;
        }
        if (mboundView124.hasPendingBindings()) {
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
     * Only BR.model is accepted; for any other id the value is ignored and false is returned.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((com.talnemex.viewmodel.player.PlayerController) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Registers the controller under slot 7 so its property notifications reach onChangeModel,
     * stores it, sets bit 7 and asks for a rebind. A null model is allowed: every value read from
     * it then falls back to null, 0 or false.
     */
    @Override
    public void setModel(@Nullable com.talnemex.viewmodel.player.PlayerController Model) {
        updateRegistration(7, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        // The binding is itself observable, so this tells its own observers that the model
        // variable changed.
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    /**
     * Forwards the owner to all seven includes so they observe with the same lifecycle as this
     * binding.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView0.setLifecycleOwner(lifecycleOwner);
        mboundView121.setLifecycleOwner(lifecycleOwner);
        mboundView122.setLifecycleOwner(lifecycleOwner);
        mboundView123.setLifecycleOwner(lifecycleOwner);
        mboundView124.setLifecycleOwner(lifecycleOwner);
        mboundView125.setLifecycleOwner(lifecycleOwner);
        mboundView126.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Sends a change notification on by the slot number the object was registered under in
     * setModel or executeBindings. The casts rely on each slot always being registered with one
     * type. A slot outside 0 to 21 returns false, and no rebind follows.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelOverlay((com.talnemex.viewmodel.player.PlayerOverlay) object, fieldId);
            case 1 :
                return onChangeModelListeners((com.talnemex.viewmodel.player.ViewCallbackListeners) object, fieldId);
            case 2 :
                return onChangeModelContent((com.talnemex.viewmodel.player.PlayerContentWrapper) object, fieldId);
            case 3 :
                return onChangeModelOverlayProgressType((androidx.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onChangeModelState((com.talnemex.viewmodel.player.IPlayerState) object, fieldId);
            case 5 :
                return onChangeModelActivePlayer((com.talnemex.viewmodel.player.PlayerBase) object, fieldId);
            case 6 :
                return onChangeModelVideoTimeline((com.talnemex.viewmodel.player.VideoTimeline) object, fieldId);
            case 7 :
                return onChangeModel((com.talnemex.viewmodel.player.PlayerController) object, fieldId);
            case 8 :
                return onChangeModelLocalPlayer((com.talnemex.viewmodel.player.LocalPlayer) object, fieldId);
            case 9 :
                return onChangeModelLiveTimeline((com.talnemex.viewmodel.player.LiveTimeline) object, fieldId);
            case 10 :
                return onChangeModelLocalPlayerScaleControllerVideoWidth((androidx.databinding.ObservableInt) object, fieldId);
            case 11 :
                return onChangeModelOverlayProgress((androidx.databinding.ObservableFloat) object, fieldId);
            case 12 :
                return onChangeModelLiveTimelineCurrentEvent((com.talnemex.viewmodel.player.CurrentEvent) object, fieldId);
            case 13 :
                return onChangeModelActivePlayerState((com.talnemex.viewmodel.player.IPlayerState) object, fieldId);
            case 14 :
                return onChangeModelLocalPlayerScaleController((com.talnemex.viewmodel.player.ScaleController) object, fieldId);
            case 15 :
                return onChangeModelOverlayMessageVisibility((androidx.databinding.ObservableBoolean) object, fieldId);
            case 16 :
                return onChangeModelLocalPlayerScaleControllerVideoHeight((androidx.databinding.ObservableInt) object, fieldId);
            case 17 :
                return onChangeModelLocalPlayerState((com.talnemex.viewmodel.player.IPlayerState) object, fieldId);
            case 18 :
                return onChangeModelOverlayMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 19 :
                return onChangeModelTimeline((com.talnemex.viewmodel.player.Timeline) object, fieldId);
            case 20 :
                return onChangeModelOverlayProgressVisibility((androidx.databinding.ObservableBoolean) object, fieldId);
            case 21 :
                return onChangeModelControls((com.talnemex.viewmodel.player.PlayerControls) object, fieldId);
        }
        return false;
    }
    /**
     * Each onChange method keeps one rule: BR._all sets the bit for the object itself, a named
     * property sets that property's bit, and any other property returns false so it causes no
     * rebind. Here any change on the overlay object sets bit 0.
     */
    private boolean onChangeModelOverlay(com.talnemex.viewmodel.player.PlayerOverlay ModelOverlay, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * The listeners object is only watched as a whole; bit 1 leads to re-applying both listeners
     * it carries.
     */
    private boolean onChangeModelListeners(com.talnemex.viewmodel.player.ViewCallbackListeners ModelListeners, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * A change to the content's live property sets bit 22, which reaches the progress bar, the
     * start and end texts and the timeline container without re-running the overlay or controls
     * reads.
     */
    private boolean onChangeModelContent(com.talnemex.viewmodel.player.PlayerContentWrapper ModelContent, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case BR.live: {
                synchronized(this) {
                        mDirtyFlags |= 0x400000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * ObservableInt, ObservableFloat, ObservableBoolean and ObservableField send BR._all for a
     * value change, so the wrappers below handle that case only.
     */
    private boolean onChangeModelOverlayProgressType(androidx.databinding.ObservableInt ModelOverlayProgressType, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * State properties map to separate bits: idle drives only mboundView12, preparing and
     * buffering drive the loading indicator, and prepared feeds the timeline container.
     */
    private boolean onChangeModelState(com.talnemex.viewmodel.player.IPlayerState ModelState, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case BR.idle: {
                synchronized(this) {
                        mDirtyFlags |= 0x800000L;
                }
                return true;
            }
            case BR.prepared: {
                synchronized(this) {
                        mDirtyFlags |= 0x1000000L;
                }
                return true;
            }
            case BR.preparing: {
                synchronized(this) {
                        mDirtyFlags |= 0x2000000L;
                }
                return true;
            }
            case BR.buffering: {
                synchronized(this) {
                        mDirtyFlags |= 0x4000000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * playerName only affects the casting text, so it has its own bit and doesn't make the remote
     * and visibility paths run again.
     */
    private boolean onChangeModelActivePlayer(com.talnemex.viewmodel.player.PlayerBase ModelActivePlayer, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case BR.playerName: {
                synchronized(this) {
                        mDirtyFlags |= 0x8000000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * duration (bit 28) reaches only the progress max and the end text.
     */
    private boolean onChangeModelVideoTimeline(com.talnemex.viewmodel.player.VideoTimeline ModelVideoTimeline, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case BR.duration: {
                synchronized(this) {
                        mDirtyFlags |= 0x10000000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * When the controller swaps its active player or timeline, the same bit as a whole-object
     * change on that child is set (5 or 19), so the new child is read and registered in its slot.
     */
    private boolean onChangeModel(com.talnemex.viewmodel.player.PlayerController Model, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case BR.activePlayer: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case BR.timeline: {
                synchronized(this) {
                        mDirtyFlags |= 0x80000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Only whole-object changes on the local player are handled here; its scale controller and
     * state are watched through their own slots 14, 10, 16 and 17.
     */
    private boolean onChangeModelLocalPlayer(com.talnemex.viewmodel.player.LocalPlayer ModelLocalPlayer, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 29 for timeshiftEnabled appears only in the timeline-container masks, since no other
     * view depends on it.
     */
    private boolean onChangeModelLiveTimeline(com.talnemex.viewmodel.player.LiveTimeline ModelLiveTimeline, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x200L;
                }
                return true;
            }
            case BR.timeshiftEnabled: {
                synchronized(this) {
                        mDirtyFlags |= 0x20000000L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelLocalPlayerScaleControllerVideoWidth(androidx.databinding.ObservableInt ModelLocalPlayerScaleControllerVideoWidth, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelOverlayProgress(androidx.databinding.ObservableFloat ModelOverlayProgress, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x800L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * startAt and endAt get separate bits, so a change to one rewrites only the matching text
     * view.
     */
    private boolean onChangeModelLiveTimelineCurrentEvent(com.talnemex.viewmodel.player.CurrentEvent ModelLiveTimelineCurrentEvent, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1000L;
                }
                return true;
            }
            case BR.startAt: {
                synchronized(this) {
                        mDirtyFlags |= 0x40000000L;
                }
                return true;
            }
            case BR.endAt: {
                synchronized(this) {
                        mDirtyFlags |= 0x80000000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Only prepared is tracked on the active player's state; it feeds the visibility of the
     * casting text.
     */
    private boolean onChangeModelActivePlayerState(com.talnemex.viewmodel.player.IPlayerState ModelActivePlayerState, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x2000L;
                }
                return true;
            }
            case BR.prepared: {
                synchronized(this) {
                        mDirtyFlags |= 0x100000000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * scaleType (bit 33) leads only to setScaleType on mboundView1.
     */
    private boolean onChangeModelLocalPlayerScaleController(com.talnemex.viewmodel.player.ScaleController ModelLocalPlayerScaleController, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x4000L;
                }
                return true;
            }
            case BR.scaleType: {
                synchronized(this) {
                        mDirtyFlags |= 0x200000000L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelOverlayMessageVisibility(androidx.databinding.ObservableBoolean ModelOverlayMessageVisibility, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x8000L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelLocalPlayerScaleControllerVideoHeight(androidx.databinding.ObservableInt ModelLocalPlayerScaleControllerVideoHeight, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x10000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * For the local player's state, idle drives the visibility of mboundView1 and prepared drives
     * the preview image.
     */
    private boolean onChangeModelLocalPlayerState(com.talnemex.viewmodel.player.IPlayerState ModelLocalPlayerState, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x20000L;
                }
                return true;
            }
            case BR.idle: {
                synchronized(this) {
                        mDirtyFlags |= 0x400000000L;
                }
                return true;
            }
            case BR.prepared: {
                synchronized(this) {
                        mDirtyFlags |= 0x800000000L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelOverlayMessage(androidx.databinding.ObservableField<java.lang.String> ModelOverlayMessage, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x40000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * isVisible (bit 36) is read only on the path to the timeline container.
     */
    private boolean onChangeModelTimeline(com.talnemex.viewmodel.player.Timeline ModelTimeline, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x80000L;
                }
                return true;
            }
            case BR.isVisible: {
                synchronized(this) {
                        mDirtyFlags |= 0x1000000000L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelOverlayProgressVisibility(androidx.databinding.ObservableBoolean ModelOverlayProgressVisibility, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x100000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * toolbarControlsVisible sets bits 38 and 42 together, and playbackControlsVisible sets 40 and
     * 44, because each property appears twice in the flag mapping; masks may test either bit of a
     * pair. A fullscreen change sets bit 37, which reaches the holder's fullscreen flag, system
     * UI, key focus, overlay progress and the timeline container.
     */
    private boolean onChangeModelControls(com.talnemex.viewmodel.player.PlayerControls ModelControls, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x200000L;
                }
                return true;
            }
            case BR.fullscreen: {
                synchronized(this) {
                        mDirtyFlags |= 0x2000000000L;
                }
                return true;
            }
            case BR.toolbarControlsVisible: {
                synchronized(this) {
                        mDirtyFlags |= 0x44000000000L;
                }
                return true;
            }
            case BR.maximized: {
                synchronized(this) {
                        mDirtyFlags |= 0x8000000000L;
                }
                return true;
            }
            case BR.playbackControlsVisible: {
                synchronized(this) {
                        mDirtyFlags |= 0x110000000000L;
                }
                return true;
            }
            case BR.relatedContentVisible: {
                synchronized(this) {
                        mDirtyFlags |= 0x20000000000L;
                }
                return true;
            }
            case BR.onKeyListener: {
                synchronized(this) {
                        mDirtyFlags |= 0x80000000000L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Runs in two phases. First it reads every value whose bit is set and derives booleans, OR-ing
     * branch bits into its local copies of the masks so later conditions know which side was
     * taken. Then it writes to a view only when that view's mask meets the local dirty bits.
     * Values not needed in this pass keep defaults of null, 0 or false, so every read has a
     * matching default branch.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        long dirtyFlags_1;
        // Clearing inside the lock means a notification that arrives during this pass sets fresh
        // bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
            dirtyFlags_1 = mDirtyFlags_1;
            mDirtyFlags_1 = 0;
        }
        // The model is read once into a local and all later reads use it, so a setModel during
        // this pass takes effect in the next one.
        PlayerController model = mModel;
        Timeline timeline = null;
        PlayerHolder.PlayerCallback surfaceCallback;
        View.OnTouchListener playerViewTouchListener;
        PlayerBase activePlayer;
        View.OnKeyListener onKeyListener;
        String castingToDeviceText;
        boolean toolbarControlsVisible;
        boolean localPlayerNotPrepared;
        boolean overlayMessageVisible;
        boolean live;
        boolean overlayProgressVisible;
        boolean preparing;
        boolean remote;
        boolean notFullscreen;
        boolean maximized;
        boolean relatedContentVisible;
        boolean playbackControlsHidden;
        boolean stateNotIdle;
        boolean notMaximized;
        int videoHeight;
        boolean localPlayerNotIdle;
        View.OnSystemUiVisibilityChangeListener onSystemUiVisibilityChanged;
        boolean fullscreen;
        PlayerControls controls;
        boolean toolbarFocusRequested;
        boolean activePlayerRemote;
        String overlayMessage;
        float overlayProgress;
        int overlayProgressType;
        IPlayerState state;
        int scaleType;
        int videoWidth;
        // Flags above bit 45 mark which branch of a conditional expression has to be recomputed.
        if ((dirtyFlags & 0x3fffffffffffL) != 0) {
            // The overlay is fetched and registered again under slot 0 whenever any of its five
            // derived values is needed; each value then has its own narrower mask.
            if ((dirtyFlags & 0x20a000348889L) != 0) {
                PlayerOverlay overlay;
                if (model != null) {
                    overlay = model.getOverlay();
                } else {
                    overlay = null;
                }
                // Registering on every read keeps the listener attached to whatever overlay the
                // model returns now; with a null overlay every value below falls back to its
                // default.
                updateRegistration(0, overlay);
                if ((dirtyFlags & 0x200000000089L) != 0) {
                    ObservableInt progressType;
                    if (overlay != null) {
                        progressType = overlay.getProgressType();
                    } else {
                        progressType = null;
                    }
                    updateRegistration(3, progressType);
                    if (progressType != null) {
                        overlayProgressType = progressType.get();
                    } else {
                        overlayProgressType = 0;
                    }
                } else {
                    overlayProgressType = 0;
                }
                if ((dirtyFlags & 0x200000000881L) != 0) {
                    ObservableFloat progress;
                    if (overlay != null) {
                        progress = overlay.getProgress();
                    } else {
                        progress = null;
                    }
                    updateRegistration(11, progress);
                    if (progress != null) {
                        overlayProgress = progress.get();
                    } else {
                        overlayProgress = 0.0F;
                    }
                } else {
                    overlayProgress = 0.0F;
                }
                // Message visibility also records which side was taken: 0x2000 in the second mask
                // when true, 0x1000 when false; the 0x2000 bit later causes maximized to be read
                // for messageVisible.
                long messageVisibilityMask = dirtyFlags & 0x208000208081L;
                if (messageVisibilityMask != 0) {
                    ObservableBoolean messageVisibility;
                    if (overlay != null) {
                        messageVisibility = overlay.getMessageVisibility();
                    } else {
                        messageVisibility = null;
                    }
                    updateRegistration(15, messageVisibility);
                    if (messageVisibility != null) {
                        overlayMessageVisible = messageVisibility.get();
                    } else {
                        overlayMessageVisible = false;
                    }
                    if (messageVisibilityMask != 0) {
                        dirtyFlags_1 |= overlayMessageVisible ? 0x2000L : 0x1000L;
                    }
                } else {
                    overlayMessageVisible = false;
                }
                if ((dirtyFlags & 0x200000040081L) != 0) {
                    ObservableField<String> message;
                    if (overlay != null) {
                        message = overlay.getMessage();
                    } else {
                        message = null;
                    }
                    updateRegistration(18, message);
                    if (message != null) {
                        overlayMessage = message.get();
                    } else {
                        overlayMessage = null;
                    }
                } else {
                    overlayMessage = null;
                }
                // Likewise 0x8000 (true) later causes fullscreen to be read, because the progress
                // overlay needs both its own flag and fullscreen.
                long progressVisibilityMask = dirtyFlags & 0x202000300081L;
                if (progressVisibilityMask != 0) {
                    ObservableBoolean progressVisibility;
                    if (overlay != null) {
                        progressVisibility = overlay.getProgressVisibility();
                    } else {
                        progressVisibility = null;
                    }
                    updateRegistration(20, progressVisibility);
                    if (progressVisibility != null) {
                        overlayProgressVisible = progressVisibility.get();
                    } else {
                        overlayProgressVisible = false;
                    }
                    if (progressVisibilityMask != 0) {
                        dirtyFlags_1 |= overlayProgressVisible ? 0x8000L : 0x4000L;
                    }
                } else {
                    overlayProgressVisible = false;
                }
            } else {
                overlayMessage = null;
                overlayProgressType = 0;
                overlayMessageVisible = false;
                overlayProgressVisible = false;
                overlayProgress = 0.0F;
            }
            // The listeners object supplies two public fields rather than getters; both are
            // applied together under bit 1.
            if ((dirtyFlags & 0x200000000082L) != 0) {
                ViewCallbackListeners listeners;
                if (model != null) {
                    listeners = model.getListeners();
                } else {
                    listeners = null;
                }
                updateRegistration(1, listeners);
                if (listeners != null) {
                    onSystemUiVisibilityChanged = listeners.onSystemUiVisibilityChanged;
                    playerViewTouchListener = listeners.playerViewTouchListener;
                } else {
                    playerViewTouchListener = null;
                    onSystemUiVisibilityChanged = null;
                }
            } else {
                playerViewTouchListener = null;
                onSystemUiVisibilityChanged = null;
            }
            // live is read once and then fans out into five pairs of branch bits, one for each
            // expression that picks between video and live data: progress value, timeshift,
            // progress max, start text and end text. For live content with only bit 9 dirty, bit
            // 57 and 0x20, 0x200, 0x20000 and 0x80000 in the second mask are set, so later only
            // the live timeline's position, duration, timeshift and event times are read.
            if ((dirtyFlags & 0x2130f16812d4L) != 0) {
                PlayerContentWrapper content;
                if (model != null) {
                    content = model.getContent();
                } else {
                    content = null;
                }
                updateRegistration(2, content);
                if (content != null) {
                    live = content.isLive();
                } else {
                    live = false;
                }
                if ((dirtyFlags & 0x2000004002c4L) != 0) {
                    dirtyFlags |= live ? 0x200000000000000L : 0x100000000000000L;
                }
                if ((dirtyFlags & 0x213021680294L) != 0) {
                    dirtyFlags_1 |= live ? 0x20L : 0x10L;
                }
                if ((dirtyFlags & 0x2000104002c4L) != 0) {
                    dirtyFlags_1 |= live ? 0x200L : 0x100L;
                }
                if ((dirtyFlags & 0x2000404012c4L) != 0) {
                    if (live) {
                        dirtyFlags_1 |= 0x20000L;
                    } else {
                        dirtyFlags_1 |= 0x10000L;
                    }
                }
                if ((dirtyFlags & 0x2000904012c4L) != 0) {
                    dirtyFlags_1 |= live ? 0x80000L : 0x40000L;
                }
            } else {
                live = false;
            }
            // With a null state, preparing falls back to false but stateNotIdle becomes true,
            // because a missing state counts as not idle.
            if ((dirtyFlags & 0x200006800090L) != 0) {
                if (model != null) {
                    state = model.getState();
                } else {
                    state = null;
                }
                updateRegistration(4, state);
                long preparingMask = dirtyFlags & 0x200006000090L;
                if (preparingMask != 0) {
                    if (state != null) {
                        preparing = state.isPreparing();
                    } else {
                        preparing = false;
                    }
                    if (preparingMask != 0) {
                        // When not preparing, bit 60 is set so buffering is read further down;
                        // when preparing, the indicator is shown anyway and buffering is skipped.
                        dirtyFlags |= preparing ? 0x2000000000000000L : 0x1000000000000000L;
                    }
                } else {
                    preparing = false;
                }
                if ((dirtyFlags & 0x200000800090L) != 0 && (state != null ? !state.isIdle() : true)) {
                    stateNotIdle = true;
                } else {
                    stateNotIdle = false;
                }
            } else {
                state = null;
                stateNotIdle = false;
                preparing = false;
            }
            // remote feeds the casting visibility chain; its true side (0x80 in the second mask)
            // later causes the active player's state to be read.
            if ((dirtyFlags & 0x2081082020a0L) != 0) {
                if (model != null) {
                    activePlayer = model.getActivePlayer();
                } else {
                    activePlayer = null;
                }
                updateRegistration(5, activePlayer);
                long remoteMask = dirtyFlags & 0x2081002020a0L;
                if (remoteMask != 0) {
                    if (activePlayer != null) {
                        remote = activePlayer.isRemote();
                    } else {
                        remote = false;
                    }
                    if (remoteMask != 0) {
                        if (remote) {
                            dirtyFlags_1 |= 0x80L;
                        } else {
                            dirtyFlags_1 |= 0x40L;
                        }
                    }
                } else {
                    remote = false;
                }
                if ((dirtyFlags & 0x2000080000a0L) != 0) {
                    String playerName;
                    if (activePlayer != null) {
                        playerName = activePlayer.getPlayerName();
                    } else {
                        playerName = null;
                    }
                    // The format string comes from the resources of mboundView5, with playerName
                    // as its single argument; that argument is null when there is no active
                    // player.
                    castingToDeviceText = mboundView5.getResources().getString(R.string.casting_to_device, playerName);
                } else {
                    castingToDeviceText = null;
                }
                // A second isRemote read under a narrower mask; this value drives mboundView3 and
                // mboundView4 directly and also feeds the preview.
                if ((dirtyFlags & 0x2000000000a0L) != 0 && activePlayer != null) {
                    activePlayerRemote = activePlayer.isRemote();
                } else {
                    activePlayerRemote = false;
                }
            } else {
                castingToDeviceText = null;
                activePlayer = null;
                activePlayerRemote = false;
                remote = false;
            }
            // The local player supplies the surface callback, the scale controller's size and
            // type, and its own state; the nested observables are registered under slots 14, 10,
            // 16 and 17 so changes deep in the chain reach this binding.
            if ((dirtyFlags & 0x200e000345a0L) != 0) {
                LocalPlayer localPlayer;
                if (model != null) {
                    localPlayer = model.getLocalPlayer();
                } else {
                    localPlayer = null;
                }
                updateRegistration(8, localPlayer);
                if ((dirtyFlags & 0x200000000180L) != 0 && localPlayer != null) {
                    surfaceCallback = localPlayer.getSurfaceCallback();
                } else {
                    surfaceCallback = null;
                }
                if ((dirtyFlags & 0x200200014580L) != 0) {
                    ScaleController scaleController;
                    if (localPlayer != null) {
                        scaleController = localPlayer.getScaleController();
                    } else {
                        scaleController = null;
                    }
                    updateRegistration(14, scaleController);
                    if ((dirtyFlags & 0x200000014580L) != 0) {
                        ObservableInt scaleVideoWidth;
                        ObservableInt scaleVideoHeight;
                        if (scaleController != null) {
                            scaleVideoWidth = scaleController.videoWidth;
                            scaleVideoHeight = scaleController.videoHeight;
                        } else {
                            scaleVideoWidth = null;
                            scaleVideoHeight = null;
                        }
                        // Width and height are registered apart but always applied as a pair
                        // through setVideoSize, so a change to either rewrites both.
                        updateRegistration(10, scaleVideoWidth);
                        updateRegistration(16, scaleVideoHeight);
                        if (scaleVideoWidth != null) {
                            videoWidth = scaleVideoWidth.get();
                        } else {
                            videoWidth = 0;
                        }
                        if (scaleVideoHeight != null) {
                            videoHeight = scaleVideoHeight.get();
                        } else {
                            videoHeight = 0;
                        }
                    } else {
                        videoWidth = 0;
                        videoHeight = 0;
                    }
                    if ((dirtyFlags & 0x200200004180L) != 0 && scaleController != null) {
                        scaleType = scaleController.getScaleType();
                    } else {
                        scaleType = 0;
                    }
                } else {
                    scaleType = 0;
                    videoWidth = 0;
                    videoHeight = 0;
                }
                if ((dirtyFlags & 0x200c000201a0L) != 0) {
                    IPlayerState localPlayerState;
                    if (localPlayer != null) {
                        localPlayerState = localPlayer.getState();
                    } else {
                        localPlayerState = null;
                    }
                    updateRegistration(17, localPlayerState);
                    // A null local player or state counts as not idle, so mboundView1 is passed
                    // true in that case.
                    if ((dirtyFlags & 0x200400020180L) != 0 && (localPlayerState != null ? !localPlayerState.isIdle() : true)) {
                        localPlayerNotIdle = true;
                    } else {
                        localPlayerNotIdle = false;
                    }
                    long localPreparedMask = dirtyFlags & 0x2008000201a0L;
                    if (localPreparedMask != 0) {
                        // A null state counts as not prepared, so the preview is shown. The false
                        // side sets bit 52, which makes the active player's remote flag be read
                        // for the preview.
                        if (localPlayerState != null ? !localPlayerState.isPrepared() : true) {
                            localPlayerNotPrepared = true;
                        } else {
                            localPlayerNotPrepared = false;
                        }
                        if (localPreparedMask != 0) {
                            dirtyFlags |= localPlayerNotPrepared ? 0x20000000000000L : 0x10000000000000L;
                        }
                    } else {
                        localPlayerNotPrepared = false;
                    }
                } else {
                    localPlayerNotPrepared = false;
                    localPlayerNotIdle = false;
                }
            } else {
                surfaceCallback = null;
                scaleType = 0;
                videoWidth = 0;
                videoHeight = 0;
                localPlayerNotPrepared = false;
                localPlayerNotIdle = false;
            }
            // All controls-derived values are read here under their own masks; the branch pairs
            // recorded (bits 46/47, 54/55, 58/59 and the notFullscreen pair) steer the combined
            // expressions further down.
            if ((dirtyFlags & 0x3ee000200080L) != 0) {
                if (model != null) {
                    controls = model.getControls();
                } else {
                    controls = null;
                }
                updateRegistration(21, controls);
                long toolbarControlsMask = dirtyFlags & 0x268000200080L;
                if (toolbarControlsMask != 0) {
                    if (controls != null) {
                        toolbarControlsVisible = controls.isToolbarControlsVisible();
                    } else {
                        toolbarControlsVisible = false;
                    }
                    if (toolbarControlsMask != 0) {
                        dirtyFlags |= toolbarControlsVisible ? 0x800000000000L : 0x400000000000L;
                    }
                } else {
                    toolbarControlsVisible = false;
                }
                long fullscreenMask = dirtyFlags & 0x206000200080L;
                if (fullscreenMask != 0) {
                    if (controls != null) {
                        fullscreen = controls.isFullscreen();
                    } else {
                        fullscreen = false;
                    }
                    notFullscreen = !fullscreen;
                    if (fullscreenMask != 0) {
                        if (notFullscreen) {
                            dirtyFlags_1 |= 0x200000L;
                        } else {
                            dirtyFlags_1 |= 0x100000L;
                        }
                    }
                } else {
                    fullscreen = false;
                    notFullscreen = false;
                }
                // toolbarFocusRequested reads the same toolbar-visible property as
                // toolbarControlsVisible, but under the mask used for toolbar focus and system UI.
                if ((dirtyFlags & 0x204000200080L) != 0 && controls != null) {
                    toolbarFocusRequested = controls.isToolbarControlsVisible();
                } else {
                    toolbarFocusRequested = false;
                }
                if ((dirtyFlags & 0x280000200080L) != 0 && controls != null) {
                    onKeyListener = controls.getOnKeyListener();
                } else {
                    onKeyListener = null;
                }
                if ((dirtyFlags & 0x208000200080L) != 0) {
                    if (controls != null) {
                        maximized = controls.isMaximized();
                    } else {
                        maximized = false;
                    }
                    notMaximized = !maximized;
                } else {
                    maximized = false;
                    notMaximized = false;
                }
                long relatedContentMask = dirtyFlags & 0x228000200080L;
                if (relatedContentMask != 0) {
                    if (controls != null) {
                        relatedContentVisible = controls.isRelatedContentVisible();
                    } else {
                        relatedContentVisible = false;
                    }
                    if (relatedContentMask != 0) {
                        dirtyFlags |= relatedContentVisible ? 0x80000000000000L : 0x40000000000000L;
                    }
                } else {
                    relatedContentVisible = false;
                }
                long playbackControlsMask = dirtyFlags & 0x302000200080L;
                if (playbackControlsMask != 0) {
                    // A null controls object counts as playback controls hidden.
                    if (controls != null ? !controls.isPlaybackControlsVisible() : true) {
                        playbackControlsHidden = true;
                    } else {
                        playbackControlsHidden = false;
                    }
                    if (playbackControlsMask != 0) {
                        dirtyFlags |= playbackControlsHidden ? 0x800000000000000L : 0x400000000000000L;
                    }
                } else {
                    playbackControlsHidden = false;
                }
            } else {
                controls = null;
                onKeyListener = null;
                toolbarControlsVisible = false;
                toolbarFocusRequested = false;
                fullscreen = false;
                notFullscreen = false;
                maximized = false;
                relatedContentVisible = false;
                playbackControlsHidden = false;
                notMaximized = false;
            }
        } else {
            surfaceCallback = null;
            playerViewTouchListener = null;
            onSystemUiVisibilityChanged = null;
            controls = null;
            state = null;
            activePlayer = null;
            overlayMessage = null;
            onKeyListener = null;
            castingToDeviceText = null;
            videoWidth = 0;
            toolbarControlsVisible = false;
            localPlayerNotPrepared = false;
            scaleType = 0;
            overlayMessageVisible = false;
            live = false;
            videoHeight = 0;
            overlayProgressVisible = false;
            localPlayerNotIdle = false;
            preparing = false;
            remote = false;
            activePlayerRemote = false;
            toolbarFocusRequested = false;
            fullscreen = false;
            notFullscreen = false;
            maximized = false;
            relatedContentVisible = false;
            playbackControlsHidden = false;
            overlayProgressType = 0;
            overlayProgress = 0.0F;
            stateNotIdle = false;
            notMaximized = false;
        }
        // loadingVisible is preparing OR buffering, with buffering read only when bit 60 says
        // preparing was false. Preparing false and buffering true gives true; preparing true never
        // calls isBuffering.
        boolean buffering;
        if ((dirtyFlags & 0x1000000000000000L) != 0) {
            state = model != null ? model.getState() : state;
            updateRegistration(4, state);
            if (state != null) {
                buffering = state.isBuffering();
            } else {
                buffering = false;
            }
        } else {
            buffering = false;
        }
        // Two branch bits lead here: bit 52 (local player prepared) means the preview needs
        // activePlayerRemote, and 0x80 in the second mask (active player remote) means the casting
        // chain needs the active player's prepared state, registered under slot 13.
        long activePlayerMask = dirtyFlags & 0x10000000000000L;
        boolean activePlayerPrepared;
        if (activePlayerMask == 0 && (dirtyFlags_1 & 0x80L) == 0) {
            activePlayerPrepared = false;
        } else {
            PlayerBase player = model != null ? model.getActivePlayer() : activePlayer;
            updateRegistration(5, player);
            if ((dirtyFlags_1 & 0x80L) != 0) {
                IPlayerState activePlayerState;
                if (player != null) {
                    activePlayerState = player.getState();
                } else {
                    activePlayerState = null;
                }
                updateRegistration(13, activePlayerState);
                if (activePlayerState != null) {
                    activePlayerPrepared = activePlayerState.isPrepared();
                } else {
                    activePlayerPrepared = false;
                }
            } else {
                activePlayerPrepared = false;
            }
            if (activePlayerMask != 0 && player != null) {
                activePlayerRemote = player.isRemote();
            }
        }
        long videoTimelineMask = dirtyFlags & 0x100000000000000L;
        String currentPositionText;
        int duration;
        int currentPosition;
        String durationText;
        // The video timeline is read only when some expression took its non-live side: bit 56 for
        // the progress value, 0x10000 for the start text, 0x40000 for the end text and 0x100 for
        // the progress max.
        if (videoTimelineMask == 0 && (dirtyFlags_1 & 0x50100L) == 0) {
            durationText = null;
            currentPositionText = null;
            duration = 0;
            currentPosition = 0;
        } else {
            VideoTimeline videoTimeline;
            if (model != null) {
                videoTimeline = model.getVideoTimeline();
            } else {
                videoTimeline = null;
            }
            updateRegistration(6, videoTimeline);
            if (videoTimelineMask == 0 && (dirtyFlags_1 & 0x10000L) == 0) {
                currentPositionText = null;
                currentPosition = 0;
            } else {
                if (videoTimeline != null) {
                    currentPosition = videoTimeline.getCurrentPosition();
                } else {
                    currentPosition = 0;
                }
                if ((dirtyFlags_1 & 0x10000L) != 0) {
                    // Dividing by 1000 treats the position as milliseconds and yields whole
                    // seconds for formatElapsedTime; 125000 becomes 125 and the text 02:05, and
                    // 125999 also gives 125 because integer division truncates.
                    currentPositionText = DateUtils.formatElapsedTime(currentPosition / 1000);
                } else {
                    currentPositionText = null;
                }
            }
            if ((dirtyFlags_1 & 0x40100L) != 0) {
                if (videoTimeline != null) {
                    duration = videoTimeline.getDuration();
                } else {
                    duration = 0;
                }
                if ((dirtyFlags_1 & 0x40000L) != 0) {
                    // The same conversion for the duration: 5400000 becomes 5400 seconds and, with
                    // hours present, the text 1:30:00.
                    durationText = DateUtils.formatElapsedTime(duration / 1000);
                } else {
                    durationText = null;
                }
            } else {
                durationText = null;
                duration = 0;
            }
        }
        long liveTimelineMask = dirtyFlags & 0x200000000000000L;
        int currentEventPosition;
        int currentEventDuration;
        boolean timeshiftDisabled;
        String currentEventEndAt;
        String currentEventStartAt;
        // The live timeline is read when any expression took its live side: bit 57 for the
        // progress value, 0x200 for the progress max, 0x20 for timeshift, and 0x20000 and 0x80000
        // for the event start and end texts.
        if (liveTimelineMask == 0 && (dirtyFlags_1 & 0xa0220L) == 0) {
            currentEventEndAt = null;
            currentEventStartAt = null;
            timeshiftDisabled = false;
            currentEventPosition = 0;
            currentEventDuration = 0;
        } else {
            LiveTimeline liveTimeline;
            if (model != null) {
                liveTimeline = model.getLiveTimeline();
            } else {
                liveTimeline = null;
            }
            updateRegistration(9, liveTimeline);
            if ((dirtyFlags_1 & 0x200L) != 0 && liveTimeline != null) {
                currentEventDuration = liveTimeline.getCurrentEventDuration();
            } else {
                currentEventDuration = 0;
            }
            currentEventPosition = liveTimelineMask != 0 && liveTimeline != null ? liveTimeline.getCurrentEventPosition() : 0;
            // The current event is registered under slot 12 so its startAt and endAt notifications
            // arrive; its times are used as ready strings, unlike the video positions, which are
            // formatted here.
            if ((dirtyFlags_1 & 0xa0000L) != 0) {
                CurrentEvent currentEvent;
                if (liveTimeline != null) {
                    currentEvent = liveTimeline.getCurrentEvent();
                } else {
                    currentEvent = null;
                }
                updateRegistration(12, currentEvent);
                if ((dirtyFlags_1 & 0x20000L) != 0 && currentEvent != null) {
                    currentEventStartAt = currentEvent.getStartAt();
                } else {
                    currentEventStartAt = null;
                }
                if ((dirtyFlags_1 & 0x80000L) != 0 && currentEvent != null) {
                    currentEventEndAt = currentEvent.getEndAt();
                } else {
                    currentEventEndAt = null;
                }
            } else {
                currentEventEndAt = null;
                currentEventStartAt = null;
            }
            // Evaluated only on the live side; a missing live timeline counts as timeshift
            // disabled.
            if ((dirtyFlags_1 & 0x20L) != 0 && (liveTimeline != null ? !liveTimeline.isTimeshiftEnabled() : true)) {
                timeshiftDisabled = true;
            } else {
                timeshiftDisabled = false;
            }
        }
        // A second read of controls: bit 59 (playback controls hidden) or 0x8000 (overlay progress
        // visible) needs fullscreen, and bit 47 (toolbar controls visible) or 0x2000 (overlay
        // message visible) needs maximized. This fills in values that the first controls block
        // left at false when its own masks were not set.
        if ((dirtyFlags & 0x800800000000000L) != 0 || (dirtyFlags_1 & 0xa000L) != 0) {
            controls = model != null ? model.getControls() : controls;
            updateRegistration(21, controls);
            if (((dirtyFlags & 0x800000000000000L) != 0 || (dirtyFlags_1 & 0x8000L) != 0) && controls != null) {
                fullscreen = controls.isFullscreen();
            }
            if (((dirtyFlags & 0x800000000000L) != 0 || (dirtyFlags_1 & 0x2000L) != 0) && controls != null) {
                maximized = controls.isMaximized();
            }
        }
        // toolbarVisibleAndMaximized is toolbarControlsVisible AND maximized; its true side
        // (0x800) makes relatedContentVisible be read for the toolbar's final visibility.
        long toolbarMaximizedMask = dirtyFlags & 0x268000200080L;
        boolean toolbarVisibleAndMaximized;
        if (toolbarMaximizedMask != 0) {
            if (toolbarControlsVisible) {
                toolbarVisibleAndMaximized = maximized;
            } else {
                toolbarVisibleAndMaximized = false;
            }
            if (toolbarMaximizedMask != 0) {
                dirtyFlags_1 |= toolbarVisibleAndMaximized ? 0x800L : 0x400L;
            }
        } else {
            toolbarVisibleAndMaximized = false;
        }
        boolean previewVisible;
        // The preview shows when the local player is not prepared, or otherwise when the active
        // player is remote; a prepared local player while a remote player is active gives true.
        if ((dirtyFlags & 0x2008000201a0L) != 0) {
            if (localPlayerNotPrepared) {
                previewVisible = true;
            } else {
                previewVisible = activePlayerRemote;
            }
        } else {
            previewVisible = false;
        }
        // Content that is not live uses the video timeline position and live content uses the
        // current event position; both fall back to 0.
        int progressValue = (dirtyFlags & 0x2000004002c4L) != 0 ? !live ? currentPosition : currentEventPosition : 0;
        boolean keyFocusRequested;
        if ((dirtyFlags & 0x302000200080L) != 0) {
            // Focus is asked for on mboundView20 only when playback controls are hidden and the
            // player is fullscreen.
            keyFocusRequested = playbackControlsHidden ? fullscreen : false;
        } else {
            keyFocusRequested = false;
        }
        boolean loadingVisible;
        if ((dirtyFlags & 0x200006000090L) != 0) {
            loadingVisible = preparing ? true : buffering;
        } else {
            loadingVisible = false;
        }
        long liveTimeshiftMask = dirtyFlags & 0x213021680294L;
        if (liveTimeshiftMask != 0) {
            // timeshiftDisabled is forced to false for content that is not live, so that content
            // never counts as timeshift-disabled.
            if (!live) {
                timeshiftDisabled = false;
            }
            if (liveTimeshiftMask != 0) {
                dirtyFlags |= timeshiftDisabled ? 0x2000000000000L : 0x1000000000000L;
            }
        } else {
            timeshiftDisabled = false;
        }
        // activePlayerPrepared is kept only when the active player is remote; its true side (bit
        // 63) causes maximized to be read for the casting text.
        long remotePreparedMask = dirtyFlags & 0x2081002020a0L;
        if (remotePreparedMask != 0) {
            if (!remote) {
                activePlayerPrepared = false;
            }
            if (remotePreparedMask != 0) {
                dirtyFlags |= activePlayerPrepared ? 0x8000000000000000L : 0x4000000000000000L;
            }
        } else {
            activePlayerPrepared = false;
        }
        int progressMax;
        if ((dirtyFlags & 0x2000104002c4L) != 0) {
            // Content that is not live takes the video duration as the max; live content takes the
            // current event's duration.
            progressMax = !live ? duration : currentEventDuration;
        } else {
            progressMax = 0;
        }
        boolean messageVisible;
        // The message overlay needs both its visibility flag and maximized; the progress overlay
        // below needs its flag and fullscreen.
        if ((dirtyFlags & 0x208000208081L) != 0 && overlayMessageVisible) {
            messageVisible = maximized;
        } else {
            messageVisible = false;
        }
        boolean progressVisible;
        if ((dirtyFlags & 0x202000300081L) != 0 && overlayProgressVisible) {
            progressVisible = fullscreen;
        } else {
            progressVisible = false;
        }
        // Live content shows the event's start and end strings, and other content shows the
        // formatted position and duration; a video at 125000 of 5400000 shows 02:05 and 1:30:00.
        String startAtText = (dirtyFlags & 0x2000404012c4L) != 0 ? live ? currentEventStartAt : currentPositionText : null;
        String endAtText = (dirtyFlags & 0x2000904012c4L) != 0 ? live ? currentEventEndAt : durationText : null;
        boolean relatedContentHidden;
        // A third read of controls for values needed only on certain branch sides: bit 48
        // (timeshift not disabled) needs fullscreen, bit 63 (remote active player prepared) needs
        // maximized, and 0x800 in the second mask (toolbar shown while maximized) needs
        // relatedContentVisible.
        if ((dirtyFlags & 0x8001000000000000L) != 0 || (dirtyFlags_1 & 0x800L) != 0) {
            if (model != null) {
                controls = model.getControls();
            }
            updateRegistration(21, controls);
            if ((dirtyFlags & 0x1000000000000L) != 0) {
                if (controls != null) {
                    fullscreen = controls.isFullscreen();
                }
                // notFullscreen is worked out again and its branch pair recorded, so the system UI
                // path sees the same value as the timeshift check.
                notFullscreen = !fullscreen;
                if ((dirtyFlags & 0x206000200080L) != 0) {
                    if (notFullscreen) {
                        dirtyFlags_1 |= 0x200000L;
                    } else {
                        dirtyFlags_1 |= 0x100000L;
                    }
                }
            }
            if ((dirtyFlags & 0x8000000000000000L) != 0 && controls != null) {
                maximized = controls.isMaximized();
            }
            if ((dirtyFlags_1 & 0x800L) != 0) {
                if (controls != null) {
                    relatedContentVisible = controls.isRelatedContentVisible();
                }
                if ((dirtyFlags & 0x228000200080L) != 0) {
                    dirtyFlags |= relatedContentVisible ? 0x80000000000000L : 0x40000000000000L;
                }
                relatedContentHidden = !relatedContentVisible;
            } else {
                relatedContentHidden = false;
            }
        } else {
            relatedContentHidden = false;
        }
        // Timeshift disabled OR not fullscreen; its true side (bit 51) later lets the playback
        // controls flag be read for the timeline chain. Live content without timeshift in
        // fullscreen gives true, while content that is not live in fullscreen gives false and so
        // hides the container.
        long timeshiftOrWindowedMask = dirtyFlags & 0x213021680294L;
        boolean timeshiftDisabledOrNotFullscreen;
        if (timeshiftOrWindowedMask != 0) {
            if (timeshiftDisabled) {
                timeshiftDisabledOrNotFullscreen = true;
            } else {
                timeshiftDisabledOrNotFullscreen = notFullscreen;
            }
            if (timeshiftOrWindowedMask != 0) {
                dirtyFlags |= timeshiftDisabledOrNotFullscreen ? 0x8000000000000L : 0x4000000000000L;
            }
        } else {
            timeshiftDisabledOrNotFullscreen = false;
        }
        long castingMask = dirtyFlags & 0x2081002020a0L;
        boolean castingTextVisible;
        if (castingMask != 0) {
            // Casting text shows only for a prepared remote active player while maximized.
            castingTextVisible = activePlayerPrepared ? maximized : false;
        } else {
            castingTextVisible = false;
        }
        long toolbarVisibilityMask = dirtyFlags & 0x268000200080L;
        boolean toolbarVisible;
        if (toolbarVisibilityMask != 0) {
            // The toolbar shows when its controls are visible, the player is maximized and related
            // content is not visible.
            toolbarVisible = !toolbarVisibleAndMaximized ? false : relatedContentHidden;
        } else {
            toolbarVisible = false;
        }
        boolean playbackControlsVisible;
        // A fourth controls read: 0x100000 (fullscreen) needs toolbarFocusRequested for the system
        // UI, bit 55 (related content visible) needs maximized for the list, and bit 51 needs
        // playbackControlsVisible for the timeline chain.
        if ((dirtyFlags & 0x88000000000000L) != 0 || (dirtyFlags_1 & 0x100000L) != 0) {
            PlayerControls playerControls = model != null ? model.getControls() : controls;
            updateRegistration(21, playerControls);
            if ((dirtyFlags_1 & 0x100000L) != 0 && playerControls != null) {
                toolbarFocusRequested = playerControls.isToolbarControlsVisible();
            }
            if ((dirtyFlags & 0x80000000000000L) != 0 && playerControls != null) {
                maximized = playerControls.isMaximized();
            }
            if ((dirtyFlags & 0x8000000000000L) != 0 && playerControls != null) {
                playbackControlsVisible = playerControls.isPlaybackControlsVisible();
            } else {
                playbackControlsVisible = false;
            }
        } else {
            playbackControlsVisible = false;
        }
        long timelineContainerMask = dirtyFlags & 0x213021680294L;
        if (timelineContainerMask != 0) {
            // Clears playbackControlsVisible on the false side of
            // timeshiftDisabledOrNotFullscreen, then records 0x2 or 0x1 so the timeline's own
            // visibility is read only when this step passed.
            if (!timeshiftDisabledOrNotFullscreen) {
                playbackControlsVisible = false;
            }
            if (timelineContainerMask != 0) {
                dirtyFlags_1 |= playbackControlsVisible ? 0x2L : 0x1L;
            }
        } else {
            playbackControlsVisible = false;
        }
        long relatedContentListMask = dirtyFlags & 0x228000200080L;
        boolean relatedContentListVisible;
        if (relatedContentListMask != 0) {
            // The related content list shows only when it is flagged visible and the player is
            // maximized.
            relatedContentListVisible = !relatedContentVisible ? false : maximized;
        } else {
            relatedContentListVisible = false;
        }
        long systemUiMask = dirtyFlags & 0x206000200080L;
        boolean systemUiVisible;
        if (systemUiMask != 0) {
            // System UI stays visible outside fullscreen; in fullscreen it follows the toolbar
            // controls flag.
            systemUiVisible = notFullscreen ? true : toolbarFocusRequested;
        } else {
            systemUiVisible = false;
        }
        boolean timelineVisible;
        // Slot 19 is registered again on the timeline read here, so isVisible changes arrive
        // through onChangeModelTimeline.
        if ((dirtyFlags_1 & 0x2L) != 0) {
            Timeline modelTimeline = model != null ? model.getTimeline() : timeline;
            updateRegistration(19, modelTimeline);
            if (modelTimeline != null) {
                timelineVisible = modelTimeline.getIsVisible();
            } else {
                timelineVisible = false;
            }
        } else {
            timelineVisible = false;
        }
        if (timelineContainerMask != 0) {
            // timelineVisible now means playback controls visible AND timeline visible; its true
            // side (0x8) causes state.isPrepared to be read.
            if (!playbackControlsVisible) {
                timelineVisible = false;
            }
            if (timelineContainerMask != 0) {
                dirtyFlags_1 |= timelineVisible ? 0x8L : 0x4L;
            }
        } else {
            timelineVisible = false;
        }
        boolean prepared;
        if ((dirtyFlags_1 & 0x8L) != 0) {
            if (model != null) {
                state = model.getState();
            }
            updateRegistration(4, state);
            if (state != null) {
                prepared = state.isPrepared();
            } else {
                prepared = false;
            }
        } else {
            prepared = false;
        }
        // The last link of the chain: the container is shown only if each earlier step was true
        // and the controller state is prepared; windowed with controls and timeline visible but
        // the state still preparing gives false.
        boolean timelineContainerVisible = timelineContainerMask != 0 && timelineVisible ? prepared : false;
        // Write phase: all values are final here, and each view is touched only when its mask
        // meets a dirty bit, so views whose inputs didn't change keep their current state.
        if ((dirtyFlags & 0x2000904012c4L) != 0) {
            TextViewBindingAdapter.setText(this.endAt, endAtText);
        }
        // Five includes get the model here; the bandwidth and language lists are not among them.
        if ((dirtyFlags & 0x200000000080L) != 0) {
            this.mboundView0.setModel(model);
            this.mboundView121.setModel(model);
            this.mboundView122.setModel(model);
            this.mboundView125.setModel(model);
            this.mboundView126.setModel(model);
        }
        if ((dirtyFlags & 0x200000000180L) != 0) {
            // The holder gets the surface callback whenever the local player or model changes;
            // with no local player the callback passed is null.
            PlayerHolderBinding.setSurfaceCallback(this.mboundView1, surfaceCallback);
        }
        if ((dirtyFlags & 0x202000200080L) != 0) {
            PlayerHolderBinding.setFullscreen(this.mboundView1, fullscreen);
        }
        // The same touch listener goes to the player holder and to mboundView4, and the system UI
        // listener goes to playerRoot, all under bit 1.
        if ((dirtyFlags & 0x200000000082L) != 0) {
            this.mboundView1.setOnTouchListener(playerViewTouchListener);
            this.mboundView4.setOnTouchListener(playerViewTouchListener);
            ModelUtils.setOnSystemUiVisibilityChangeListener(this.playerRoot, onSystemUiVisibilityChanged);
        }
        if ((dirtyFlags & 0x200200004180L) != 0) {
            PlayerHolderBinding.setScaleType(this.mboundView1, scaleType);
        }
        if ((dirtyFlags & 0x200400020180L) != 0) {
            ModelUtils.setVisibility(this.mboundView1, localPlayerNotIdle);
        }
        if ((dirtyFlags & 0x200000014580L) != 0) {
            // Width and height are passed together, each falling back to 0 when the scale
            // controller or its field is missing.
            PlayerHolderBinding.setVideoSize(this.mboundView1, videoWidth, videoHeight);
        }
        // Both icons follow the one progress type, so the empty and full images stay matched.
        if ((dirtyFlags & 0x200000000089L) != 0) {
            ModelUtils.setPlayerProgressEmptyIcon(this.mboundView10, overlayProgressType);
            ModelUtils.setPlayerProgressFullIcon(this.mboundView9, overlayProgressType);
        }
        if ((dirtyFlags & 0x200000000881L) != 0) {
            this.mboundView10.setProgress(overlayProgress);
            this.mboundView9.setProgress(overlayProgress);
        }
        if ((dirtyFlags & 0x200000040081L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView11, overlayMessage);
            TextViewBindingAdapter.setText(this.mboundView7, overlayMessage);
        }
        // mboundView12, which holds the six control includes, follows the controller state's idle
        // flag.
        if ((dirtyFlags & 0x200000800090L) != 0) {
            ModelUtils.setVisibility(this.mboundView12, stateNotIdle);
        }
        if (timelineContainerMask != 0) {
            ModelUtils.setVisibility(this.mboundView13, timelineContainerVisible);
        }
        // setMax is applied before setProgress so the bar's range is updated first when both
        // change in one pass.
        if ((dirtyFlags & 0x2000104002c4L) != 0) {
            this.mboundView14.setMax(progressMax);
        }
        if ((dirtyFlags & 0x2000004002c4L) != 0) {
            this.mboundView14.setProgress(progressValue);
        }
        if ((dirtyFlags & 0x200006000090L) != 0) {
            ModelUtils.setVisibility(this.mboundView17, loadingVisible);
        }
        // A null listener is passed when there are no controls, which removes any key listener set
        // before.
        if ((dirtyFlags & 0x280000200080L) != 0) {
            this.mboundView20.setOnKeyListener(onKeyListener);
        }
        if ((dirtyFlags & 0x302000200080L) != 0) {
            ModelUtils.requestFocusWhen(this.mboundView20, keyFocusRequested);
        }
        if ((dirtyFlags & 0x2000000000a0L) != 0) {
            ModelUtils.setVisibility(this.mboundView3, activePlayerRemote);
            ModelUtils.setVisibility(this.mboundView4, activePlayerRemote);
        }
        if ((dirtyFlags & 0x2000080000a0L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView5, castingToDeviceText);
        }
        // Visibility uses the casting mask, which is wider than the text's own mask because it
        // also depends on the remote, prepared and maximized inputs.
        if (castingMask != 0) {
            ModelUtils.setVisibility(this.mboundView5, castingTextVisible);
        }
        if ((dirtyFlags & 0x208000200080L) != 0) {
            ModelUtils.setVisibility(this.mboundView6, notMaximized);
        }
        if ((dirtyFlags & 0x208000208081L) != 0) {
            ModelUtils.setVisibility(this.mboundView7, messageVisible);
        }
        if ((dirtyFlags & 0x202000300081L) != 0) {
            ModelUtils.setVisibility(this.mboundView8, progressVisible);
        }
        // systemUiMask covers toolbarControlsVisible and fullscreen, the two inputs of
        // systemUiVisible.
        if (systemUiMask != 0) {
            ModelUtils.setSystemUiVisibility(this.playerRoot, systemUiVisible);
        }
        if ((dirtyFlags & 0x204000200080L) != 0) {
            ModelUtils.requestFocusWhen(this.playerToolbar, toolbarFocusRequested);
        }
        if (toolbarVisibilityMask != 0) {
            ModelUtils.setVisibility(this.playerToolbar, toolbarVisible);
        }
        // The preview uses the local player's prepared state and the active player's remote flag,
        // combined above.
        if ((dirtyFlags & 0x2008000201a0L) != 0) {
            ModelUtils.setVisibility(this.preview, previewVisible);
        }
        if (relatedContentListMask != 0) {
            ModelUtils.setVisibility(this.relatedContentList, relatedContentListVisible);
        }
        if ((dirtyFlags & 0x2000404012c4L) != 0) {
            TextViewBindingAdapter.setText(this.startAt, startAtText);
        }
        // The includes' pending bindings run after this binding's own writes, so the model given
        // to them above is applied in this same pass.
        executeBindingsOn(mboundView0);
        executeBindingsOn(mboundView121);
        executeBindingsOn(mboundView122);
        executeBindingsOn(mboundView123);
        executeBindingsOn(mboundView124);
        executeBindingsOn(mboundView125);
        executeBindingsOn(mboundView126);
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    /**
     * Counterpart of the local dirtyFlags_1, in which executeBindings records branch-side bits; no
     * notification sets bits in this field, so after the constructor's invalidateAll it holds 0
     * and hasPendingBindings rests on mDirtyFlags and the includes.
     */
    private  long mDirtyFlags_1 = -1L;
    /* flag mapping
        flag 0 (0x1L): model.overlay
        flag 1 (0x2L): model.listeners
        flag 2 (0x4L): model.content
        flag 3 (0x8L): model.overlay.progressType
        flag 4 (0x10L): model.state
        flag 5 (0x20L): model.activePlayer
        flag 6 (0x40L): model.videoTimeline
        flag 7 (0x80L): model
        flag 8 (0x100L): model.localPlayer
        flag 9 (0x200L): model.liveTimeline
        flag 10 (0x400L): model.localPlayer.scaleController.videoWidth
        flag 11 (0x800L): model.overlay.progress
        flag 12 (0x1000L): model.liveTimeline.currentEvent
        flag 13 (0x2000L): model.activePlayer.state
        flag 14 (0x4000L): model.localPlayer.scaleController
        flag 15 (0x8000L): model.overlay.messageVisibility
        flag 16 (0x10000L): model.localPlayer.scaleController.videoHeight
        flag 17 (0x20000L): model.localPlayer.state
        flag 18 (0x40000L): model.overlay.message
        flag 19 (0x80000L): model.timeline
        flag 20 (0x100000L): model.overlay.progressVisibility
        flag 21 (0x200000L): model.controls
        flag 22 (0x400000L): model.content.live
        flag 23 (0x800000L): model.state.idle
        flag 24 (0x1000000L): model.state.prepared
        flag 25 (0x2000000L): model.state.preparing
        flag 26 (0x4000000L): model.state.buffering
        flag 27 (0x8000000L): model.activePlayer.playerName
        flag 28 (0x10000000L): model.videoTimeline.duration
        flag 29 (0x20000000L): model.liveTimeline.timeshiftEnabled
        flag 30 (0x40000000L): model.liveTimeline.currentEvent.startAt
        flag 31 (0x80000000L): model.liveTimeline.currentEvent.endAt
        flag 32 (0x100000000L): model.activePlayer.state.prepared
        flag 33 (0x200000000L): model.localPlayer.scaleController.scaleType
        flag 34 (0x400000000L): model.localPlayer.state.idle
        flag 35 (0x800000000L): model.localPlayer.state.prepared
        flag 36 (0x1000000000L): model.timeline.isVisible
        flag 37 (0x2000000000L): model.controls.fullscreen
        flag 38 (0x4000000000L): model.controls.toolbarControlsVisible
        flag 39 (0x8000000000L): model.controls.maximized
        flag 40 (0x10000000000L): model.controls.playbackControlsVisible
        flag 41 (0x20000000000L): model.controls.relatedContentVisible
        flag 42 (0x40000000000L): model.controls.toolbarControlsVisible
        flag 43 (0x80000000000L): model.controls.onKeyListener
        flag 44 (0x100000000000L): model.controls.playbackControlsVisible
        flag 45 (0x200000000000L): invalidate all
    */
}
