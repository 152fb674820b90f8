package com.talnemex.baselib.app;

import android.content.Intent;

/**
 * Application-wide actions.
 */
public final class ApplicationUtil {

    private ApplicationUtil() {
    }

    /**
     * Sends the application to the background by bringing the home screen to the front.
     */
    public static void minimizeApplication() {
        // The app's task is left as it is; nothing is finished.
        final Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationBase.getInstance().startActivity(home);
    }
}
