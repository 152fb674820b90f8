/*
 * Turns system UI visibility changes into show and hide calls on a controls callback. Each change
 * is masked to the flags that matter for the running Android version, compared with the last
 * masked value, and a drop in the flag value shows controls while a rise hides them. mLastShowTime
 * and mHandler link the two paths: a hide that comes soon after a show is delayed so the controls
 * stay up for at least 1001 ms. The static helpers detect hardware navigation keys and the tablet
 * system bar, which changes the mask on older versions.
 */
package com.talnemex.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.talnemex.app.TvApplication;
import com.talnemex.libdeviceutils.DeviceType;
import com.talnemex.libdeviceutils.DisplayUtils;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class DefaultSystemUiVisibilityChangeHandler implements View.OnSystemUiVisibilityChangeListener {
    /**
     * Wall-clock time of the last showControls call; the hide path measures against it.
     */
    private long mLastShowTime;

    public interface OnSystemUiChangeCallbacks {
        void showControls();

        void hideControls();

        boolean isLocked();
    }

    /**
     * 1000 + 1 = 1001 ms, the shortest time controls stay visible after being shown.
     */
    private static final long DEFAULT_STATE_CHANGE_TIMEOUT_MS = 1000 + 1;
    private final OnSystemUiChangeCallbacks mCallbacks;
    private final Handler mHandler = new Handler();
    /**
     * Masked flags from the previous change, starting at 0 (all bars visible).
     */
    private int mLastVisibility = 0;

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            // Drops any other pending copy of this runnable so hideControls runs only once per
            // scheduling.
            mHandler.removeCallbacks(this);
            mCallbacks.hideControls();
        }
    };

    public DefaultSystemUiVisibilityChangeHandler(final OnSystemUiChangeCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onSystemUiVisibilityChange(final int visibility) {
        int filterFlags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            filterFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN;
            // Before KitKat, with neither hardware keys nor the tablet bar, low-profile is left
            // out of the mask and only hide-navigation and fullscreen are tracked.
            if (!hasHardwareNavigationBar(TvApplication.Companion.getInstance()) &&
                    !hasHoneycombBar(TvApplication.Companion.getInstance()) &&
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                filterFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
        } else {
            filterFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Track immersive sticky mode and stop tracking low-profile mode
            filterFlags = (filterFlags | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) ^ View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }

        final int newFlags = visibility & filterFlags;

        LogTv.d(this, "onSystemVisChange. old/new. ", mLastVisibility, "/", newFlags);

        // Ignores changes that leave every tracked bit as it was, so a repeated callback does not
        // show or hide controls twice.
        if(hasChanges(newFlags, mLastVisibility)) {
            // Cancels any delayed hide before deciding again, so a show that follows at once is
            // not undone by an older hide.
            mHandler.removeCallbacks(mHideRunnable);
            // Compares the flags as numbers, so clearing bars counts as showing: last 6
            // (fullscreen and hidden navigation) to new 0 gives 0 < 6 and shows controls.
            if(newFlags < mLastVisibility) {
                if(mCallbacks.isLocked()) {
                    // When locked, the bars showing does not bring up the controls; a hide is
                    // posted for immediate run instead.
                    mHandler.postDelayed(mHideRunnable, 0);
                } else {
                    mCallbacks.showControls();
                    mLastShowTime = System.currentTimeMillis();
                }
            } else {
                // Hides only when navigation is not hidden; a rise that includes HIDE_NAVIGATION
                // changes nothing except the stored flags.
                if((newFlags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                    final long delta = System.currentTimeMillis() - mLastShowTime;
                    LogTv.d("DefaultSystemUiVisibilityChangeHandler", delta);
                    if(delta < DEFAULT_STATE_CHANGE_TIMEOUT_MS) {
                        // Example: shown at time t and hidden again at t+300, delta is 300 and the
                        // hide is posted 701 ms later.
                        mHandler.postDelayed(mHideRunnable, DEFAULT_STATE_CHANGE_TIMEOUT_MS - delta);
                    } else {
                        mCallbacks.hideControls();
                    }
                }
            }
        }

        // Stored on every call, even with no change, so the next comparison uses the latest masked
        // value.
        mLastVisibility = newFlags;
    }

    @SuppressLint("InlinedApi")
    private boolean hasChanges(final int flags1, final int flags2) {
        final boolean isFullscreen1 = (flags1 & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0;
        final boolean isFullscreen2 = (flags2 & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0;
        final boolean isHideNav1 = (flags1 & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
        final boolean isHideNav2 = (flags2 & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
        final boolean isLowProfile1 = (flags1 & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0;
        final boolean isLowProfile2 = (flags2 & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0;
        final boolean isImmersiveSticky1 = (flags1 & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0;
        final boolean isImmersiveSticky2 = (flags2 & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0;

        final boolean hasChanges = isFullscreen1 != isFullscreen2 ||
                isHideNav1 != isHideNav2 ||
                isLowProfile1 != isLowProfile2 ||
                isImmersiveSticky1 != isImmersiveSticky2;

        LogTv.d(this, "has changes - ", hasChanges);

        return hasChanges;
    }

    /**
     * From JELLY_BEAN_MR1 on, hardware keys are assumed when no soft navigation area is measured;
     * earlier versions ask ViewConfiguration for a permanent menu key.
     */
    public static boolean hasHardwareNavigationBar(final Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ?
                !hasSoftKeys(context) :
                ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    private static boolean hasSoftKeys(final Context context) {
        // Compares the size from DisplayUtils with the app's display metrics; the gap is space
        // kept by system bars.
        final Point realSize = DisplayUtils.getDisplaySize(context);
        final int realHeight = realSize.y;
        final int realWidth = realSize.x;

        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        final int displayHeight = metrics.heightPixels;
        final int displayWidth = metrics.widthPixels;

        final int deltaHeight = realHeight - displayHeight;
        final int deltaWidth = realWidth - displayWidth;

        // Example: 1920x1080 against metrics of 1920x1008 gives deltaHeight 72, so soft keys are
        // reported.
        return deltaWidth > 0 || deltaHeight > 0;
    }

    public static boolean hasHoneycombBar(final Context context) {
        // True only on devices without telephony running JELLY_BEAN or earlier.
        return !DeviceType.hasTelephonyService(context) &&
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN;
    }
}
