/*
 * Keeps the most recent log messages in a fixed ring buffer in memory and can dump them as
 * logcat-style text. Each level method stores a timestamped event at the next slot, overwriting
 * the oldest once the buffer is full. appendLogs writes a header, then walks the ring from the
 * oldest slot and formats each event with a per-thread date formatter and the process id.
 */
package com.talnemex.utils.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LogWriter implements ILogEventsListener{

    private static final String DATE_FORMAT_TEMPLATE_WITH_SECONDS = "MM-dd' 'HH:mm:ss.SSS";

    /**
     * 2^10 = 1024 slots; a power of two lets an index be reduced with a bit mask instead of a
     * modulo.
     */
    private static final int CAPACITY = (int) Math.pow(2, 10);
    /**
     * One Date instance is reused for every formatted event rather than allocated per line.
     */
    private Date mDate = new Date();

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
     */
    private static final ThreadLocal<SimpleDateFormat> DATE_FORMATTER =
            new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat initialValue() {
            SimpleDateFormat dateFormatter = new SimpleDateFormat(DATE_FORMAT_TEMPLATE_WITH_SECONDS, Locale.US);
            dateFormatter.setTimeZone(TimeZone.getDefault());
            return dateFormatter;
        }
    };

    private final String mPid;
    private final LogEvent[] mEvents;
    private int mCurrentIndex;
    private int mCapacityMask;
    /**
     * Set during a dump so addEvent drops new events while the buffer is being read.
     */
    private boolean mWriteLogsDisable;

    public LogWriter() {
        // Built once, e.g. "(1234): ", and inserted between tag and message on every line.
        mPid = "(" + android.os.Process.myPid() + "): ";
        mEvents = new LogEvent[CAPACITY];
        mCapacityMask = CAPACITY - 1;
        // With CAPACITY fixed at 1024 this starts out false.
        mWriteLogsDisable = CAPACITY <= 0;
    }

    @Override
    public void d(String tag, String message) {
        addEvent(Log.DEBUG, tag, message);
    }

    @Override
    public void i(String tag, String message) {
        addEvent(Log.INFO, tag, message);
    }

    @Override
    public void e(String tag, String message) {
        addEvent(Log.ERROR, tag, message);
    }

    @Override
    public void v(String tag, String message) {
        addEvent(Log.VERBOSE, tag, message);
    }

    @Override
    public void w(String tag, String message) {
        addEvent(Log.WARN, tag, message);
    }

    /**
     * mCurrentIndex points at the next slot to write, which is the oldest event once the ring has
     * wrapped. Example: after 1030 events mCurrentIndex is 1030, so the loop visits indexes 1030
     * to 2053, masked to slots 6..1023 then 0..5, oldest to newest. Before the first wrap the
     * unwritten slots are null and are skipped.
     */
    public StringBuilder appendLogs(StringBuilder builder) {
        appendHeader(builder);
        mWriteLogsDisable = true;
        final int start = mCurrentIndex;
        final int end = start + CAPACITY;
        for (int i = start; i < end; i++) {
            appendLogEvent(mEvents[i & mCapacityMask], builder);
        }
        mWriteLogsDisable = false;
        return builder;
    }

    private StringBuilder appendLogEvent(LogEvent event, StringBuilder builder) {
        // Null marks a slot never written yet.
        if (event == null) {
            return builder;
        }
        mDate.setTime(event.timestamp);
        builder.append(DATE_FORMATTER.get().format(mDate));
        builder.append(" ");
        builder.append(getTypeString(event.type));
        // A null tag or message prints as the text NULL instead of failing.
        builder.append(event.tag == null ? "NULL" : event.tag);
        builder.append(mPid);
        builder.append(event.message == null ? "NULL" : event.message);
        builder.append("\n");
        return builder;
    }

    private StringBuilder appendHeader(StringBuilder builder) {
        builder.append("\n\n===================================\n\n");
        builder.append("\n=============");
        builder.append("Log Writer");
        builder.append("============\n\n");
        builder.append("\n===================================\n\n");
        return builder;
    }

    /**
     * Each event's timestamp is taken here, when the event is recorded, not when it is printed.
     */
    private void addEvent(int type, String tag, String message) {
        if (mWriteLogsDisable) {
            return;
        }
        LogEvent event = new LogEvent(System.currentTimeMillis(), type, tag, message);
        // Post-increment claims the slot, then the mask keeps it in 0..1023, e.g. 1025 & 1023 = 1,
        // overwriting the second-oldest slot's predecessor position.
        int index = mCurrentIndex++ & mCapacityMask;
        mEvents[index] = event;
    }

    private static String getTypeString(int type) {
        switch (type) {
            case Log.VERBOSE:
                return "V/";
            case Log.DEBUG:
                return "D/";
            case Log.INFO:
                return "I/";
            case Log.WARN:
                return "W/";
            case Log.ERROR:
                return "E/";
            default:
                // Any level value other than the five Android constants is labeled WTF/.
                return "WTF/";
        }
    }

    private static final class LogEvent {
        private final long timestamp;
        private final int type;
        private final String tag;
        private final String message;

        public LogEvent(long timestamp, int type, String tag, String message) {
            this.timestamp = timestamp;
            this.type = type;
            this.tag = tag;
            this.message = message;
        }
    }
}
