/*
 * Holds one lazily created in-memory log writer behind a singleton. getEventsListener ties the
 * writer's life to the global logging switch: while logging is on, the writer is created if needed
 * and returned; when it is off, the writer and everything it buffered are dropped and null is
 * returned.
 */
package com.talnemex.utils.log;

import com.talnemex.utils.LogTv;

public class MemoryLogger implements ILogger {

    private static MemoryLogger sInstance;
    private LogWriter mLogWriter;

    public static MemoryLogger getInstance() {
        if (sInstance == null) {
            sInstance = new MemoryLogger();
        }
        return sInstance;
    }

    private MemoryLogger() {
    }

    public LogWriter getLogWriter() {
        if (mLogWriter == null) {
            mLogWriter = new LogWriter();
        }
        return mLogWriter;
    }

    @Override
    public ILogEventsListener getEventsListener() {
        // Turning logging off and back on yields a new, empty writer, because the old one was
        // released here.
        if (LogTv.isLogEnabled()) {
            getLogWriter();
        } else {
            mLogWriter = null;
        }
        return mLogWriter;
    }
}
