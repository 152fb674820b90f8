/*
 * Links the player_audio_mode layout to a PlayerController. A setModel call, or a change
 * notification from the model or its listeners, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings later reads the model's listeners and installs their switch-to-auto click
 * handler on the button. Two observed objects sit in registration slots: the listeners in slot 0
 * and the model in slot 1. onFieldChange routes their notifications by slot number. The flag word
 * is read and cleared under the object's lock, while the views are changed outside it.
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
import com.talnemex.viewmodel.player.PlayerController;
import com.talnemex.viewmodel.player.ViewCallbackListeners;

/**
 * The player's audio-mode panel, included in the player layout: PlaybackSettingsView shows it and
 * sets its text, and its switch-to-auto button takes the model's listener. Bit 0x1 is the
 * listeners, 0x2 the model, 0x4 a full refresh.
 */
public class PlayerAudioModeBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The button takes slot 1 without an id entry here. Like the root, its tag is cleared once
        // the constructor has mapped it.
        sViewsWithIds.put(R.id.playerAudioModeText, 2);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout playerAudioModeContainer;
    @NonNull
    public final com.talnemex.widgets.AutoResizeTextView playerAudioModeText;
    @NonNull
    public final android.widget.Button switchToAuto;
    // variables
    @Nullable
    private PlayerController mModel;

    public PlayerAudioModeBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observable slots: 0 the model's listeners, 1 the model.
        super(bindingComponent, root, 2);
        // Three slots: the root at 0, the button at 1 and the text view at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.playerAudioModeContainer = (android.widget.RelativeLayout) bindings[0];
        this.playerAudioModeContainer.setTag(null);
        this.playerAudioModeText = (com.talnemex.widgets.AutoResizeTextView) bindings[2];
        this.switchToAuto = (android.widget.Button) bindings[1];
        this.switchToAuto.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone is enough for a full pass, because executeBindings tests the mask 0x7,
                // which covers all three bits.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        // 18: model
        if (18 == variableId) {
            // The cast means a non-null value that is not a PlayerController throws
            // ClassCastException instead of being ignored.
            setModel((PlayerController) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable PlayerController Model) {
        // Slot 1 now watches the new model, so its later notifications reach onChangeModel through
        // onFieldChange.
        updateRegistration(1, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Announces the change under id 18 to observers of this binding, then asks for a rebind.
        // The views change only when executeBindings runs.
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Nullable
    public PlayerController getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot, so it matches the numbers used in
        // updateRegistration. An unknown slot returns false and marks nothing dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeModelListeners((ViewCallbackListeners) object, fieldId);
            case 1 :
                return onChangeModel((PlayerController) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelListeners(ViewCallbackListeners ModelListeners, int fieldId) {
        // fieldId 0 is the whole-object notification. Any other property id returns false and
        // leaves the flags untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModel(PlayerController Model, int fieldId) {
        // As with the listeners, only the whole-object notification sets the model bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking a copy and then clearing under the lock means a change arriving while the
            // views are updated leaves a fresh bit for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PlayerController Model = mModel;
        ViewCallbackListeners ModelListeners = null;
        View.OnClickListener ModelListenersOnSwitchToAutoClickListener = null;

        // Any of the three bits rereads the whole chain. Example: setModel(m) leaves 0x2, so 0x2 &
        // 0x7 = 0x2 and m.getListeners() is read. With a null model the listeners stay null.
        if ((dirtyFlags & 0x7L) != 0) {
                if (Model != null) {
                    // read Model.listeners
                    ModelListeners = Model.getListeners();
                }
                // Runs whether or not the listeners are null, so slot 0 always follows the current
                // model's listeners object.
                updateRegistration(0, ModelListeners);
                if (ModelListeners != null) {
                    // read Model.listeners.onSwitchToAutoClickListener
                    ModelListenersOnSwitchToAutoClickListener = ModelListeners.onSwitchToAutoClickListener;
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A null model or listeners object installs a null listener, which removes any earlier
            // click handler from the button.
            this.switchToAuto.setOnClickListener(ModelListenersOnSwitchToAutoClickListener);
        }
    }

    @NonNull
    public static PlayerAudioModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PlayerAudioModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<PlayerAudioModeBinding>inflate(inflater, R.layout.player_audio_mode, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static PlayerAudioModeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PlayerAudioModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The layout is inflated with no parent and not attached, and its root's tag is then
        // checked by bind.
        return bind(inflater.inflate(R.layout.player_audio_mode, null, false), bindingComponent);
    }

    @NonNull
    public static PlayerAudioModeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PlayerAudioModeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag must name player_audio_mode. Any other layout's root, or an untagged view,
        // throws before the binding exists.
        if (!"layout/player_audio_mode_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PlayerAudioModeBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
