/*
 * Binds a sleep-timer panel, a frame holding four radio buttons, to a PlayerController. setModel
 * or setVariable stores the controller, marks it dirty and requests a rebind. Changes reported by
 * the observed objects along Model.localPlayer.sleepTimer and Model.controls arrive through
 * onFieldChange, each setting its own bit in mDirtyFlags. executeBindings then takes and clears
 * those bits under the lock, reads only the parts of the model they touch, refreshes observer
 * registrations, and pushes the panel visibility and each button's checked state and listener
 * through ModelUtils. The static inflate and bind methods build an instance from the
 * player_sleep_timer layout.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.utils.ModelUtils;
import com.talnemex.viewmodel.player.LocalPlayer;
import com.talnemex.viewmodel.player.PlayerController;
import com.talnemex.viewmodel.player.PlayerControls;
import com.talnemex.viewmodel.player.SleepTimer;

public class PlayerSleepTimerBinding extends ViewDataBinding {

    /**
     * Both are null, so mapBindings gets no included layouts and no id-indexed views to collect;
     * only the five bound views are mapped.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.RadioButton mboundView1;
    @NonNull
    private final android.widget.RadioButton mboundView2;
    @NonNull
    private final android.widget.RadioButton mboundView3;
    @NonNull
    private final android.widget.RadioButton mboundView4;

    /**
     * May be null; every read of it and of the objects reached through it in executeBindings is
     * guarded against null.
     */
    private PlayerController mModel;

    /**
     * One bit per source: 0x1 cancel, 0x2 thirtyMinute, 0x4 the model itself, 0x8 localPlayer,
     * 0x10 twoHour, 0x20 oneHour, 0x40 sleepTimer, 0x80 controls as a whole, 0x100 and 0x200 two
     * controls properties, and 0x400 full refresh. 0x800 and 0x1000 exist only in the local copy
     * inside executeBindings. Guarded by the instance lock; it starts all-ones and the
     * constructor's invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;

    public PlayerSleepTimerBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the number of observer slots, matching the local field ids 0 to 7 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 8);
        // 5 is the number of views mapped, indexes 0 to 4 cast below.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RadioButton) bindings[1];
        // The tags 30, 60, 120 and 0 are the only per-button values set here; all four buttons
        // receive the same listener in executeBindings.
        this.mboundView1.setTag("30");
        this.mboundView2 = (android.widget.RadioButton) bindings[2];
        this.mboundView2.setTag("60");
        this.mboundView3 = (android.widget.RadioButton) bindings[3];
        this.mboundView3.setTag("120");
        this.mboundView4 = (android.widget.RadioButton) bindings[4];
        this.mboundView4.setTag("0");
        // Stores this binding on the root view, after which invalidateAll schedules the first full
        // binding pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x400 is part of every mask tested in executeBindings, so the next pass rereads
                // and rewrites everything. The assignment replaces any bits already set rather
                // than adding to them, and nothing is lost because 0x400 covers them all.
                mDirtyFlags = 1024;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including a pending full refresh, means executeBindings still has work
            // to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 18 is the same variable id that setModel announces through notifyPropertyChanged; any
        // other id is left unhandled and reported with false.
        if (18 == variableId) {
            setModel((PlayerController) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable PlayerController Model) {
        // Slot 2 now observes the new controller in place of the previous one. The 0x4 bit set
        // next sits in every mask, so both the sleep timer chain and the controls chain are
        // reread.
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
        switch (localFieldId) {
            case 0 :
                return onChangeModelLocalPlayerSleepTimerCancel((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeModelLocalPlayerSleepTimerThirtyMinute((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeModel((PlayerController) object, fieldId);
            case 3 :
                return onChangeModelLocalPlayer((LocalPlayer) object, fieldId);
            case 4 :
                return onChangeModelLocalPlayerSleepTimerTwoHour((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeModelLocalPlayerSleepTimerOneHour((ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeModelLocalPlayerSleepTimer((SleepTimer) object, fieldId);
            case 7 :
                return onChangeModelControls((PlayerControls) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelLocalPlayerSleepTimerCancel(ObservableBoolean ModelLocalPlayerSleepTimerCancel, int fieldId) {
        // Only a whole-object change (_all) marks the cancel bit dirty; every other property id is
        // ignored, and the other single-flag handlers below follow the same rule.
        if (fieldId == com.talnemex.smartphone.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelLocalPlayerSleepTimerThirtyMinute(ObservableBoolean ModelLocalPlayerSleepTimerThirtyMinute, int fieldId) {
        if (fieldId == com.talnemex.smartphone.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModel(PlayerController Model, int fieldId) {
        if (fieldId == com.talnemex.smartphone.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelLocalPlayer(LocalPlayer ModelLocalPlayer, int fieldId) {
        if (fieldId == com.talnemex.smartphone.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelLocalPlayerSleepTimerTwoHour(ObservableBoolean ModelLocalPlayerSleepTimerTwoHour, int fieldId) {
        if (fieldId == com.talnemex.smartphone.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelLocalPlayerSleepTimerOneHour(ObservableBoolean ModelLocalPlayerSleepTimerOneHour, int fieldId) {
        if (fieldId == com.talnemex.smartphone.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelLocalPlayerSleepTimer(SleepTimer ModelLocalPlayerSleepTimer, int fieldId) {
        if (fieldId == com.talnemex.smartphone.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelControls(PlayerControls ModelControls, int fieldId) {
        // Unlike the other handlers, this one also reacts to two specific property ids, 30 and 17,
        // setting 0x100 and 0x200. Both bits are in mask 0x784, so either one reruns the
        // visibility binding without touching the radio buttons.
        if (fieldId == com.talnemex.smartphone.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change arriving during the pass sets
            // fresh bits and triggers another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableBoolean ModelLocalPlayerSleepTimerCancel = null;
        boolean modelMaximized = false;
        android.databinding.ObservableBoolean ModelLocalPlayerSleepTimerThirtyMinute = null;
        com.talnemex.viewmodel.player.PlayerController Model = mModel;
        android.widget.CompoundButton.OnCheckedChangeListener modelLocalPlayerSleepTimerOnCheckedChange = null;
        android.databinding.ObservableBoolean ModelLocalPlayerSleepTimerTwoHour = null;
        com.talnemex.viewmodel.player.LocalPlayer ModelLocalPlayer = null;
        android.databinding.ObservableBoolean ModelLocalPlayerSleepTimerOneHour = null;
        com.talnemex.viewmodel.player.SleepTimer ModelLocalPlayerSleepTimer = null;
        com.talnemex.viewmodel.player.PlayerControls ModelControls = null;
        boolean modelSleepTimerControlsVisible = false;
        boolean modelLocalPlayerSleepTimerCancelGet = false;
        boolean modelLocalPlayerSleepTimerThirtyMinuteGet = false;
        boolean modelLocalPlayerSleepTimerTwoHourGet = false;
        boolean modelLocalPlayerSleepTimerOneHourGet = false;

        // 0x7ff covers bits 0x1 through 0x400, so when no source is dirty no model reads happen at
        // all.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // 0x47f is every bit on the Model.localPlayer.sleepTimer chain plus the model and
            // full-refresh bits.
            if ((dirtyFlags & 0x47fL) != 0) {
                    if (Model != null) {
                        // read Model.localPlayer
                        ModelLocalPlayer = Model.getLocalPlayer();
                    }
                    // Re-registering on each pass moves the observer to whatever localPlayer the
                    // controller now returns; a null value leaves the slot observing nothing.
                    updateRegistration(3, ModelLocalPlayer);


                    if (ModelLocalPlayer != null) {
                        // read Model.localPlayer.sleepTimer
                        ModelLocalPlayerSleepTimer = ModelLocalPlayer.getSleepTimer();
                    }
                    updateRegistration(6, ModelLocalPlayerSleepTimer);

                // 0x44d is full refresh, sleepTimer, localPlayer, model and cancel, the same mask
                // that later gates the fourth button, so the read and the write stay in step. A
                // change only to twoHour (0x10) skips this block because 0x10 & 0x44d is 0.
                if ((dirtyFlags & 0x44dL) != 0) {

                        if (ModelLocalPlayerSleepTimer != null) {
                            // read Model.localPlayer.sleepTimer.cancel
                            ModelLocalPlayerSleepTimerCancel = ModelLocalPlayerSleepTimer.cancel;
                        }
                        updateRegistration(0, ModelLocalPlayerSleepTimerCancel);


                        if (ModelLocalPlayerSleepTimerCancel != null) {
                            // read Model.localPlayer.sleepTimer.cancel.get()
                            modelLocalPlayerSleepTimerCancelGet = ModelLocalPlayerSleepTimerCancel.get();
                        }
                }
                if ((dirtyFlags & 0x44eL) != 0) {

                        if (ModelLocalPlayerSleepTimer != null) {
                            // read Model.localPlayer.sleepTimer.thirtyMinute
                            ModelLocalPlayerSleepTimerThirtyMinute = ModelLocalPlayerSleepTimer.thirtyMinute;
                        }
                        updateRegistration(1, ModelLocalPlayerSleepTimerThirtyMinute);


                        if (ModelLocalPlayerSleepTimerThirtyMinute != null) {
                            // read Model.localPlayer.sleepTimer.thirtyMinute.get()
                            modelLocalPlayerSleepTimerThirtyMinuteGet = ModelLocalPlayerSleepTimerThirtyMinute.get();
                        }
                }
                        // The shared listener is read whenever any part of the sleep timer chain
                        // is dirty, because each button update below passes it along.
                        if (ModelLocalPlayerSleepTimer != null) {
                            // read Model.localPlayer.sleepTimer.onCheckedChange()
                            modelLocalPlayerSleepTimerOnCheckedChange = ModelLocalPlayerSleepTimer.onCheckedChange();
                        }
                if ((dirtyFlags & 0x45cL) != 0) {

                        if (ModelLocalPlayerSleepTimer != null) {
                            // read Model.localPlayer.sleepTimer.twoHour
                            ModelLocalPlayerSleepTimerTwoHour = ModelLocalPlayerSleepTimer.twoHour;
                        }
                        updateRegistration(4, ModelLocalPlayerSleepTimerTwoHour);


                        if (ModelLocalPlayerSleepTimerTwoHour != null) {
                            // read Model.localPlayer.sleepTimer.twoHour.get()
                            modelLocalPlayerSleepTimerTwoHourGet = ModelLocalPlayerSleepTimerTwoHour.get();
                        }
                }
                // Example: oneHour reports a change, setting 0x20; 0x20 & 0x46c is nonzero, so
                // only this block and the second button's update run among the four.
                if ((dirtyFlags & 0x46cL) != 0) {

                        if (ModelLocalPlayerSleepTimer != null) {
                            // read Model.localPlayer.sleepTimer.oneHour
                            ModelLocalPlayerSleepTimerOneHour = ModelLocalPlayerSleepTimer.oneHour;
                        }
                        updateRegistration(5, ModelLocalPlayerSleepTimerOneHour);


                        if (ModelLocalPlayerSleepTimerOneHour != null) {
                            // read Model.localPlayer.sleepTimer.oneHour.get()
                            modelLocalPlayerSleepTimerOneHourGet = ModelLocalPlayerSleepTimerOneHour.get();
                        }
                }
            }
            // 0x784 is full refresh, the two controls property bits, controls and the model.
            if ((dirtyFlags & 0x784L) != 0) {


                    if (Model != null) {
                        // read Model.controls
                        ModelControls = Model.getControls();
                    }
                    updateRegistration(7, ModelControls);


                    if (ModelControls != null) {
                        // read Model.controls.sleepTimerControlsVisible
                        modelSleepTimerControlsVisible = ModelControls.isSleepTimerControlsVisible();
                    }
                    // Records which way the && will go: 0x1000 when visible, 0x800 when not, so
                    // maximized is read only when it can change the result.
                    if(modelSleepTimerControlsVisible) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
            }
            // When visibility is false, modelMaximized stays false and the && below is false
            // either way.
            if ((dirtyFlags & 0x1000L) != 0) {

                    if (ModelControls != null) {
                        // read Model.controls.maximized
                        modelMaximized = ModelControls.isMaximized();
                    }
            }
        }
        // Worked example: controls reports property 30, setting 0x100. 0x100 & 0x47f is 0, so the
        // sleep timer chain is skipped, while 0x100 & 0x784 is nonzero, so controls is reread.
        // Visibility true adds 0x1000, maximized is read, and only this line writes to a view.
        if ((dirtyFlags & 0x784L) != 0) {

                // shown only while the controls are maximized and the sleep timer controls are visible
                ModelUtils.setVisibility(this.mboundView0, modelMaximized&&modelSleepTimerControlsVisible);
        }
        // Each button pairs with one ObservableBoolean: the first with thirtyMinute, the second
        // with oneHour, the third with twoHour and the fourth with cancel. A null anywhere on the
        // chain passes a null listener and false.
        if ((dirtyFlags & 0x44eL) != 0) {

                ModelUtils.setCheckChangeListener(this.mboundView1, modelLocalPlayerSleepTimerOnCheckedChange, modelLocalPlayerSleepTimerThirtyMinuteGet);
        }
        if ((dirtyFlags & 0x46cL) != 0) {

                ModelUtils.setCheckChangeListener(this.mboundView2, modelLocalPlayerSleepTimerOnCheckedChange, modelLocalPlayerSleepTimerOneHourGet);
        }
        if ((dirtyFlags & 0x45cL) != 0) {

                ModelUtils.setCheckChangeListener(this.mboundView3, modelLocalPlayerSleepTimerOnCheckedChange, modelLocalPlayerSleepTimerTwoHourGet);
        }
        if ((dirtyFlags & 0x44dL) != 0) {

                ModelUtils.setCheckChangeListener(this.mboundView4, modelLocalPlayerSleepTimerOnCheckedChange, modelLocalPlayerSleepTimerCancelGet);
        }
    }

    @NonNull
    public static PlayerSleepTimerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form using the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PlayerSleepTimerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns its binding, cast here to this type.
        return (PlayerSleepTimerBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.talnemex.smartphone.R.layout.player_sleep_timer, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PlayerSleepTimerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PlayerSleepTimerBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds the result, so the returned views are not attached
        // anywhere.
        return bind(inflater.inflate(com.talnemex.smartphone.R.layout.player_sleep_timer, null, false), bindingComponent);
    }
    @NonNull
    public static PlayerSleepTimerBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @SuppressWarnings("unchecked")
    public static PlayerSleepTimerBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root of the player_sleep_timer layout must carry this tag; any other view is
        // rejected with a RuntimeException naming the tag it had.
        if (!"layout/player_sleep_timer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PlayerSleepTimerBinding(bindingComponent, view);
    }

}
