/*
 * Shows a brightness or volume level overlay with two ImageProgressBar layers and fades it out one
 * second after the last update. show() loads the icon pair for the requested type, sets both bars
 * to the same progress, fades the view in only when it is not visible, and reschedules
 * mHideBrightness. When the hide animation ends, onAnimationEnd makes the view invisible, so the
 * next show() fades it in again.
 */
package com.talnemex.utils;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talnemex.baselib.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.widgets.BaseImageView;
import com.talnemex.widgets.ImageProgressBar;
import com.talnemex.widgets.PlayerPreference;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class PlayerPreferenceViewHolder implements Animation.AnimationListener {
    public static final int PREFERENCE_BRIGHTNESS = 0;
    public static final int PREFERENCE_VOLUME = 1;
    /**
     * Maps each preference type constant to its pair of min and max icons; other types are ignored
     * by show().
     */
    private static final Map<Integer, PlayerPreference> PREFERENCE_MAP = new HashMap<Integer, PlayerPreference>();
    private static final int DISPLAY_TIMEOUT = 1000;

    private Handler mHandler = new Handler();
    private ImageProgressBar mViewFull;
    private ImageProgressBar mViewEmpty;
    private Animation mHideAnimation;
    private Animation mShowAnimation;
    private View mView;

    static {
        PREFERENCE_MAP.put(PREFERENCE_BRIGHTNESS, new PlayerPreference(R.drawable.brightness_min, R.drawable.brightness_max));
        PREFERENCE_MAP.put(PREFERENCE_VOLUME, new PlayerPreference(R.drawable.volume_min, R.drawable.volume_max));
    }

    public PlayerPreferenceViewHolder(View v) {
        // Falls back to the given root view when it has no child with the main id.
        mView = v.findViewById(R.id.main);
        if (null == mView) {
            mView = v;
        }
        mViewFull = (ImageProgressBar) v.findViewById(R.id.view_full);
        mViewEmpty = (ImageProgressBar) v.findViewById(R.id.view_empty);
        mHideAnimation = AnimationUtils.loadAnimation(v.getContext(), R.anim.alpha_animation_back);
        mShowAnimation = AnimationUtils.loadAnimation(v.getContext(), R.anim.alpha_animation);
        mHideAnimation.setAnimationListener(this);
        // The holder is stored as the view's tag so the owner can find it from the view.
        v.setTag(this);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE here is what makes the next show() replay the fade-in animation.
        mView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    private final Runnable mHideBrightness = new Runnable() {

        @Override
        public void run() {
            mView.startAnimation(mHideAnimation);
        }
    };

    public void show(final int preferenceType, final float value) {
        PlayerPreference player = PREFERENCE_MAP.get(preferenceType);
        if (null != player) {
            // Cancelling the pending hide first means each call restarts the one-second timeout,
            // so repeated updates keep the overlay on screen.
            removeCallback();
            Picasso picasso = BaseImageView.getPicasso(ApplicationBase.getInstance());
            picasso.load(player.maxIconId).into(mViewFull);
            picasso.load(player.minIconId).into(mViewEmpty);
            mViewFull.setProgress(value);
            mViewEmpty.setProgress(value);
            // The fade-in starts only when the view is not already visible, so it is not restarted
            // on every value change.
            if (mView.getVisibility() != View.VISIBLE) {
                mView.setVisibility(View.VISIBLE);
                mView.startAnimation(mShowAnimation);
            }
            mHandler.postDelayed(mHideBrightness, DISPLAY_TIMEOUT);
        }
    }

    /**
     * Lets the owner cancel a pending fade-out without showing anything.
     */
    public void removeCallback() {
        mHandler.removeCallbacks(mHideBrightness);
    }
}
