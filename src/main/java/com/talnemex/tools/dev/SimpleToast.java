package com.talnemex.tools.dev;

import android.widget.Toast;

import com.talnemex.baselib.app.ApplicationBase;

/**
 * Shows a short message of the dev tools over whatever is on screen.
 */
public final class SimpleToast {

    private SimpleToast() {
    }

    public static void show(String message) {
        // Uses the application context, so no activity is needed; like any Toast it must be shown
        // from a thread with a Looper.
        Toast.makeText(ApplicationBase.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
