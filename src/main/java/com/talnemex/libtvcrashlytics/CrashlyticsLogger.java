/*
 * Forwards log calls at every level to the Crashlytics custom log as one prefixed line, and serves
 * as its own events listener.
 */
package com.talnemex.libtvcrashlytics;

import com.crashlytics.android.Crashlytics;
import com.talnemex.utils.log.ILogEventsListener;
import com.talnemex.utils.log.ILogger;

public class CrashlyticsLogger implements ILogEventsListener, ILogger {
    /**
     * Each prefix ends in a space, so the tag starts after it.
     */
    private static final String LEVEL_V = "V/ ";
    private static final String LEVEL_D = "D/ ";
    private static final String LEVEL_I = "I/ ";
    private static final String LEVEL_W = "W/ ";
    private static final String LEVEL_E = "E/ ";
    private static final String DIVIDER = ": ";

    @Override
    public void d(String tag, String message) {
        log(LEVEL_D, tag, message);
    }

    @Override
    public void i(String tag, String message) {
        log(LEVEL_I, tag, message);
    }

    @Override
    public void e(String tag, String message) {
        log(LEVEL_E, tag, message);
    }

    @Override
    public void v(String tag, String message) {
        log(LEVEL_V, tag, message);
    }

    @Override
    public void w(String tag, String message) {
        log(LEVEL_W, tag, message);
    }

    /**
     * Every level method lands here; for example, d("Net", "ok") records D/ Net: ok.
     */
    private void log(String level, String tag, String message) {
        Crashlytics.log(level + tag + DIVIDER + message);
    }

    /**
     * Returns itself because the class implements both the logger and the events-listener
     * interfaces.
     */
    @Override
    public ILogEventsListener getEventsListener() {
        return this;
    }
}
