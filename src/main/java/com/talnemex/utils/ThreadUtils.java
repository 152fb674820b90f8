package com.talnemex.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * Runs code on the main (UI) thread.
 */
public final class ThreadUtils {
    /**
     * Bound to the main looper when the class loads, so posting works from any thread.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static boolean isUiThread() {
        // A thread with no looper gets null from myLooper, so this is false there.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs at once when called on the UI thread, else posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (isUiThread()) {
            runnable.run();
        } else {
            UI_HANDLER.post(runnable);
        }
    }

    /**
     * Always posts, so the code runs after the current UI work even when called on the UI thread.
     */
    public static void postOnUiThread(Runnable runnable) {
        UI_HANDLER.post(runnable);
    }

    /**
     * The delay is turned into milliseconds, e.g. 2 SECONDS posts after 2000 ms.
     */
    public static void postOnUiThread(Runnable runnable, TimeUnit unit, long delay) {
        UI_HANDLER.postDelayed(runnable, unit.toMillis(delay));
    }
}
