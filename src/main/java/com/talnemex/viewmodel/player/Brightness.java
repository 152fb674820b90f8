/*
 * Keeps the player's screen brightness as a fraction between 0.02 and 1 and writes it to the
 * activity window. The custom value reaches the window only in fullscreen after the user has
 * adjusted it; otherwise the window is set to -1, the system default. On resume the value is taken
 * from the window or the system setting. User gestures go through changeBrightness, and a
 * fullscreen change on the controls makes the stored value be applied again.
 */
package com.talnemex.viewmodel.player;

import android.app.Activity;
import android.databinding.Bindable;
import android.databinding.Observable;
import android.provider.Settings;
import android.support.annotation.CallSuper;
import android.view.WindowManager;

import com.talnemex.smartphone.BR;
import com.talnemex.viewmodel.ContextDependentViewModel;
import com.talnemex.viewmodel.ViewModelContextDeprecated;

public class Brightness extends ContextDependentViewModel implements ContextDependentViewModel.LifecycleDependent {
    private static final float MAX_SYSTEM_BRIGHTNESS = 255.f;
    private static final float MIN_SYSTEM_BRIGHTNESS = 0.02f;

    /**
     * Last brightness kept by setBrightness; it starts at full brightness and is replaced only by
     * a clamped, changed value.
     */
    private float mBrightness = 1.f;
    /**
     * Set to true on the first user change and never reset in this class; until then the window
     * keeps the system default even in fullscreen.
     */
    private boolean mOverrideDefaultBrightness = false;
    private final PlayerController mPlayerController;

    public Brightness(ViewModelContextDeprecated context, PlayerController controller) {
        super(context);
        mPlayerController = controller;
        mPlayerController.getControls().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Entering or leaving fullscreen changes what setBrightnessInternal writes, so the
                // stored value is applied again.
                if (propertyId == BR.fullscreen) {
                    setBrightnessInternal(mBrightness);
                }
            }
        });
    }

    @Override
    @CallSuper
    public void onResume() {
        // Goes through setBrightness, not setBrightnessByUser, so resuming does not mark the value
        // as chosen by the user.
        setBrightness(getCurrentBrightness());
    }

    @Override
    @CallSuper
    public void onPause() {
    }

    @Bindable
    public float getBrightness() {
        return mBrightness;
    }

    public void changeBrightness(float addDelta) {
        // Ignored while the screen is locked or the active player is remote. Example: 0.9 plus 0.2
        // is clamped to 1; if the value is already 1, nothing changes and the overlay is not
        // updated.
        if (!mPlayerController.getScreenLocker().isLocked() && !mPlayerController.getActivePlayer().isRemote())
            setBrightnessByUser(mBrightness + addDelta);
    }

    private void setBrightnessByUser(final float brightness) {
        mOverrideDefaultBrightness = true;
        if (setBrightness(brightness)) {
            mPlayerController.getOverlay().setProgressBrightness(mBrightness);
        }
    }

    private boolean setBrightness(float value) {
        if (mPlayerController.getScreenLocker().isLocked()) {
            return false;
        }

        if (value < MIN_SYSTEM_BRIGHTNESS) {
            value = MIN_SYSTEM_BRIGHTNESS;
        } else if (value > 1.f) {
            value = 1.f;
        }

        // Returns false when the clamped value equals the stored one, so callers skip the overlay
        // update and no property change is notified.
        boolean isChanged = mBrightness != value;
        if (isChanged) {
            mBrightness = value;
            setBrightnessInternal(mBrightness);
            notifyPropertyChanged(BR.brightness);
        }
        return isChanged;
    }

    private void setBrightnessInternal(float value) {
        // custom brightness applies only in fullscreen after the user changed it; otherwise use the system default
        final boolean useSystem = !mPlayerController.getControls().isFullscreen() || !mOverrideDefaultBrightness;
        final Activity activity = getContext().getActivity();
        if (activity != null) {
            final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Writes the attributes only when the target differs from the window's current value.
            if (lp.screenBrightness != (useSystem ? -1.f : value)) {
                lp.screenBrightness = useSystem ? -1.f : value;
                activity.getWindow().setAttributes(lp);
            }
        }
    }

    private float getCurrentBrightness() {
        float brightness = -1.f;
        final Activity activity = getContext().getActivity();
        if (activity != null) {
            final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            brightness = lp.screenBrightness;
            // A negative window value means the window follows the system, so the system setting
            // (0 to 255) is scaled instead; for example, 128 becomes about 0.50. If the setting is
            // missing, the negative value is returned, and setBrightness raises it to the minimum.
            if (brightness < 0) {
                try {
                    brightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / MAX_SYSTEM_BRIGHTNESS;
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return brightness;
    }
}
