package com.talnemex.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

/**
 * Locks the screen of an activity: a transparent full-screen window lies over it, keeps the screen
 * on at the given brightness and keeps it shown over the keyguard. Touches pass through to the
 * activity, whose controls check isLocked.
 */
public class HomeKeyLocker {
    private Dialog mOverlay;

    /**
     * brightness is a window brightness from 0 to 1; a negative value keeps the system's.
     */
    public void lock(Activity activity, float brightness) {
        // A second lock while locked is ignored, so the first brightness stays until unlock.
        if (mOverlay != null || activity == null || activity.isFinishing()) {
            return;
        }
        mOverlay = new Dialog(activity);
        // Must come before the dialog is shown.
        mOverlay.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = mOverlay.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setDimAmount(0f);
        // NOT_TOUCHABLE passes touches to the activity below, and NOT_FOCUSABLE leaves key focus
        // with it.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        final WindowManager.LayoutParams params = window.getAttributes();
        // A negative value here means no override, so the system brightness applies.
        params.screenBrightness = brightness;
        window.setAttributes(params);
        mOverlay.show();
    }

    public void unlock() {
        if (mOverlay != null) {
            mOverlay.dismiss();
            // Cleared so that isLocked turns false and a later lock can build a new overlay.
            mOverlay = null;
        }
    }

    public boolean isLocked() {
        return mOverlay != null;
    }
}
