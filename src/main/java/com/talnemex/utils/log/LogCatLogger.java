/*
 * Passes each of SimpleLogger's five level methods straight to the android.util.Log call of the
 * same priority, with the tag and message unchanged, so output filters by tag and level in the
 * system log.
 */
package com.talnemex.utils.log;

import android.util.Log;

/**
 * Writes log lines to the system log while logging is enabled.
 */
public class LogCatLogger extends SimpleLogger {
    @Override
    public void d(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void i(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public void e(String tag, String message) {
        Log.e(tag, message);
    }

    @Override
    public void v(String tag, String message) {
        Log.v(tag, message);
    }

    @Override
    public void w(String tag, String message) {
        Log.w(tag, message);
    }
}
