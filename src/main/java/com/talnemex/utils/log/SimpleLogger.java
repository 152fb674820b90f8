/*
 * Base for loggers that act as their own listener, active while isLogEnabled is true.
 */
package com.talnemex.utils.log;

import com.talnemex.utils.LogTv;

public abstract class SimpleLogger implements ILogEventsListener, ILogger {
    @Override
    public ILogEventsListener getEventsListener() {
        // Returning null signals that no events should be delivered to this logger.
        return isLogEnabled() ? this : null;
    }

    protected boolean isLogEnabled() {
        return LogTv.isLogEnabled();
    }
}
