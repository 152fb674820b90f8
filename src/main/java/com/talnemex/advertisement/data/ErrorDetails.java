/*
 * Snapshot of an ad error for the detailed-error report: message, exception class, stack trace,
 * media file, a vast string and a loading log, all immutable once built. The Builder gathers the
 * inputs and turns the exception and TimeLogger into strings only when build() is called.
 */
package com.talnemex.advertisement.data;

import com.talnemex.advertisement.utils.TimeLogger;
import com.talnemex.utils.LogTv;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ErrorDetails {
    public final String message;
    public final String exception;
    public final String stacktrace;
    public final String mediaFile;
    public final String vast;
    public final String loadingLog;

    private ErrorDetails(String message,
                         String exception,
                         String stacktrace,
                         String mediaFile,
                         String vast,
                         String loadingLog) {
        this.message = message;
        this.exception = exception;
        this.stacktrace = stacktrace;
        this.mediaFile = mediaFile;
        this.vast = vast;
        this.loadingLog = loadingLog;
    }

    public static final class Builder {
        private TimeLogger mLoadingLog;
        private String mVast;
        private Throwable mException;
        private String mMessage;
        private String mMediaFile;

        public ErrorDetails build() {
            String exception = null;
            String stacktrace = null;
            String message = null;

            // The exception supplies a default message, its class name and its printed stack
            // trace. If printing fails, the error is logged and stacktrace stays null.
            if (mException != null) {
                message = mException.getMessage();
                exception = mException.getClass().getName();
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                try {
                    mException.printStackTrace(pw);
                    stacktrace = sw.toString();
                } catch (Throwable e) {
                    LogTv.e(this, e);
                } finally {
                    pw.close();
                }
            }

            // The log text is taken at build time, so entries added to the TimeLogger afterwards
            // are not included.
            final String loadingLog = mLoadingLog != null ? mLoadingLog.createLog() : null;

            // An explicit message always overrides the exception's own message; with neither set,
            // message is null.
            if (mMessage != null)
                message = mMessage;

            return new ErrorDetails(
                    message,
                    exception,
                    stacktrace,
                    mMediaFile,
                    mVast,
                    loadingLog
            );
        }

        public Builder setException(Throwable exception) {
            this.mException = exception;
            return this;
        }

        public Builder setVast(String vast) {
            this.mVast = vast;
            return this;
        }

        public Builder setLoadingLog(TimeLogger loadingLog) {
            this.mLoadingLog = loadingLog;
            return this;
        }

        public Builder setMediaFile(String mediaFile) {
            this.mMediaFile = mediaFile;
            return this;
        }

        public Builder setMessage(String message) {
            this.mMessage = message;
            return this;
        }
    }
}
