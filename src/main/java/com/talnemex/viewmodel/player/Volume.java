/*
 * Keeps a volume level between 0 and 2. The range 0 to 1 maps onto the device music stream, and
 * values above 1 become gain set on the local player. The AudioManager is fetched in onResume and
 * dropped in onPause; while it is null the stream is left alone and changeVolume(int) returns
 * false. Both changeVolume overloads clamp through setVolume. The overlay is updated only when the
 * value really changed and the controls are fullscreen.
 */
package com.talnemex.viewmodel.player;

import android.content.Context;
import android.databinding.Bindable;
import android.media.AudioManager;
import android.support.annotation.CallSuper;
import android.widget.Toast;

import com.talnemex.app.TvApplication;
import com.talnemex.smartphone.BR;
import com.talnemex.smartphone.R;
import com.talnemex.tv.player.PlayerUtils;
import com.talnemex.utils.LogTv;
import com.talnemex.viewmodel.ContextDependentViewModel;
import com.talnemex.viewmodel.ViewModelContextDeprecated;

public class Volume extends ContextDependentViewModel implements ContextDependentViewModel.LifecycleDependent {
    @SuppressWarnings("FieldCanBeLocal")
    private final PlayerController mPlayerController;
    private final String mVolumeText;
    private AudioManager mAudioManager;
    private static final int VOLUME_TYPE = AudioManager.STREAM_MUSIC;
    private static final int PROPERTY_SCROLL_MULTIPLIER = 2;
    /**
     * Starts at full stream level until onResume reads the real level.
     */
    private float mVolume = 1;

    public Volume(ViewModelContextDeprecated context, PlayerController playerController) {
        super(context);
        mPlayerController = playerController;
        mVolumeText = context.getViewContext().getString(R.string.volume);
    }

    @Bindable
    public float getVolume() {
        return mVolume;
    }

    @Override
    @CallSuper
    public void onResume() {
        mAudioManager = (AudioManager) getContext().getViewContext().getSystemService(Context.AUDIO_SERVICE);
        // Syncs mVolume with the device level each time the view resumes.
        setVolume(getCurrentVolume());
    }

    @Override
    @CallSuper
    public void onPause() {
        mAudioManager = null;
    }

    public void changeVolume(float delta) {
        // Blocked while the screen is locked or a remote player is active.
        if (!mPlayerController.getScreenLocker().isLocked() && !mPlayerController.getActivePlayer().isRemote()) {
            setVolumeByUser(mVolume + delta);
        }
    }

    public boolean changeVolume(int delta) {
        if (mAudioManager != null && !mPlayerController.getActivePlayer().isRemote()) {
            final int maxVolume = mAudioManager.getStreamMaxVolume(VOLUME_TYPE);
            // Steps are in stream units: level 7 of 15 plus 1 gives 8/15, about 0.533.
            setVolumeByUser(((float) (mAudioManager.getStreamVolume(VOLUME_TYPE) + delta)) / maxVolume);
            return true;
        }
        return false;
    }

    private void setVolumeByUser(float volume) {
        if (setVolume(volume)) {
            if (mPlayerController.getControls().isFullscreen()) {
                mPlayerController.getOverlay().setProgressVolume(mVolume);
            }
        }
    }

    private boolean setVolume(float volume) {
        if (volume > 2f) {
            volume = 2f;
        }
        // The 1 to 2 gain range is allowed only with the resource flag on, a local player present
        // and a player type above 1.
        if (!TvApplication.getInstance().getResources().getBoolean(R.bool.volume_gain_enabled) || mPlayerController.getLocalPlayer() == null || PlayerUtils.getPlayerType() <= 1) {
            if (volume > 1) {
                volume = 1;
            }
        }
        if (volume < 0) {
            volume = 0;
        }
        final boolean isVolumeChanged = (mVolume != volume);
        if (isVolumeChanged) {
            mVolume = volume;
            notifyPropertyChanged(BR.volume);
            LogTv.d(this, "volume: ", mVolume);
            // The stream gets at most full scale: 1.4 becomes 1, so needVolume equals the stream
            // maximum.
            float vol = (mVolume > 1f) ? 1f : mVolume;
            if (mAudioManager != null) {
                final int maxVolume = mAudioManager.getStreamMaxVolume(VOLUME_TYPE);
                final int currentVolume = mAudioManager.getStreamVolume(VOLUME_TYPE);
                // Truncates toward zero: 0.5 of 15 gives 7.
                int needVolume = (int) (vol * maxVolume);
                if (currentVolume != needVolume) {
                    try {
                        mAudioManager.setStreamVolume(VOLUME_TYPE, needVolume, 0);
                    } catch (SecurityException e) {
                        LogTv.e(this, e);
                        // Rolls mVolume back to the real stream level, shows a toast and returns
                        // false, so no overlay update follows.
                        mVolume = getCurrentVolume();
                        notifyPropertyChanged(BR.volume);
                        Context context = getContext().getViewContext();
                        Toast.makeText(context, context.getString(R.string.cannot_raise_volume_above_safe), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }
            if (mPlayerController.getLocalPlayer() != null) {
                // the stream volume covers the normal range, the player only applies gain above it
                mPlayerController.getLocalPlayer().setVolume((mVolume > 1f) ? mVolume : 1f);
            }
        }
        return isVolumeChanged;
    }

    private float getCurrentVolume() {
        if (mAudioManager == null) {
            // Without an AudioManager the level reads as 0.
            return 0;
        }
        final int maxVolume = mAudioManager.getStreamMaxVolume(VOLUME_TYPE);
        final int currentVolume = mAudioManager.getStreamVolume(VOLUME_TYPE);
        return (float) currentVolume / maxVolume;
    }
}
