package com.talnemex.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

/**
 * The system status bar.
 */
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * A translucent status bar lets the content draw under it (API 19 on).
     */
    public static void setStatusBarTranslucent(Activity activity, boolean translucent) {
        // The flag exists only from API 19; below that, or with no activity, nothing changes.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (translucent) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * The height in pixels, 0 when the system does not tell it.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimension, which gives the 0
        // result.
        final int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
