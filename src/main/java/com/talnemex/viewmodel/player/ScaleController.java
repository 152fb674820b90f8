/*
 * Holds the video scaling mode and whether switching modes would make a visible difference. The
 * mode is loaded from a preference on construction, saved back on every change, and optionally
 * announced through the overlay. Video and player sizes arrive separately; each size setter
 * recomputes the aspect comparison and notifies bindings only when the result flips.
 */
package com.talnemex.viewmodel.player;

import android.databinding.Bindable;
import android.databinding.ObservableInt;

import com.talnemex.smartphone.BR;
import com.talnemex.smartphone.R;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.viewmodel.BaseViewModel;

public class ScaleController extends BaseViewModel {
    public final ObservableInt videoWidth = new ObservableInt();
    public final ObservableInt videoHeight = new ObservableInt();

    private static final String CURRENT_BANDWIDTH_PREF = "currentBandwidth";
    private static final float MIN_ASPECT_DIFF_FOR_SCALE = 0.01f;

    private final PlayerOverlay mOverlay;

    private boolean mCanChangeScaleType;
    private int mPlayerWidth;
    private int mPlayerHeight;

    private int mScaleType;

    public ScaleController(PlayerOverlay overlay) {
        mOverlay = overlay;
        // Restores the persisted mode, or 0 when none is saved.
        mScaleType = PreferenceUtil.getInt(CURRENT_BANDWIDTH_PREF, 0);
    }

    /**
     * Without an overlay, setScaleType still persists and notifies bindings but shows no message.
     */
    public ScaleController() {
        this(null);
    }

    @Bindable
    public boolean getCanChangeScaleType() {
        return mCanChangeScaleType;
    }

    private void updateCanChangeScaleType() {
        boolean canChange;
        // Before sizes are known, both are 0, so 0/0 gives NaN; any comparison with NaN is false,
        // which keeps canChange false.
        final float videoAspect = (float) videoWidth.get() / videoHeight.get();
        final float playerAspect = (float) mPlayerWidth / mPlayerHeight;
        // The threshold is 1% of the video aspect: a 16:9 video (1.778) on a 1920x1080 player
        // differs by 0, so it is false; on a 4:3 player (1.333), 0.444 > 0.0178 makes it true.
        canChange = Math.abs(videoAspect - playerAspect) > videoAspect * MIN_ASPECT_DIFF_FOR_SCALE;
        if (mCanChangeScaleType != canChange) {
            mCanChangeScaleType = canChange;
            notifyPropertyChanged(BR.canChangeScaleType);
        }
    }

    @Bindable
    public int getScaleType() {
        return mScaleType;
    }

    /**
     * The mode is saved and bound before the message; only modes 0, 1 and 2 show a label, and
     * other values are stored silently.
     */
    public void setScaleType(int scaleType) {
        mScaleType = scaleType;
        PreferenceUtil.setInt(CURRENT_BANDWIDTH_PREF, scaleType);
        notifyPropertyChanged(BR.scaleType);
        if (mOverlay != null) {
            switch (scaleType) {
                case 0:
                    mOverlay.setMessage(getString(R.string.original));
                    break;
                case 1:
                    mOverlay.setMessage(getString(R.string.zoom));
                    break;
                case 2:
                    mOverlay.setMessage(getString(R.string.full_wide));
                    break;
            }
        }
    }

    public void setVideoSize(int width, int height) {
        videoWidth.set(width);
        videoHeight.set(height);
        updateCanChangeScaleType();
    }

    public void setPlayerSize(int width, int height) {
        mPlayerWidth = width;
        mPlayerHeight = height;
        updateCanChangeScaleType();
    }
}
