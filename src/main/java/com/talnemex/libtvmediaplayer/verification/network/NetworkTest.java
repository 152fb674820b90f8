/*
 * Runs a network speed test by loading a test page in a hidden WebView on the main thread and
 * collecting what the page writes to its JavaScript console. Each console line is appended to a
 * log that starts with the caller's text, label-like lines advance a progress count, and the end
 * marker line sends the whole log as a report. Each report or WebView error goes through
 * LibraryInit.bugsnagNotify, stores the next allowed run three days ahead in preferences under
 * TAG, and clears mWebView so a new test may start. A run is refused while another is active or
 * before that stored time.
 */
package com.talnemex.libtvmediaplayer.verification.network;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velsarix.MediaPlayerNativeException;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.app.BugsnagBase;
import com.talnemex.libtvmediaplayer.LibraryInit;
import com.talnemex.utils.DeviceIdUtils;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.PreferenceUtil;

import java.util.Calendar;

/**
 * <h3>Usage</h3> <code><pre>
 * NetworkTest.start("testData", true);
 *
 */
public class NetworkTest {
    private static final String TAG = "SpeedTest";

    private static final String TEST_URL = "http://speedtest.vendor.example/console.html";
    /**
     * Wait after each report before another test may run.
     */
    private static final long PERIOD = AlarmManager.INTERVAL_DAY * 3;

    private static final String END_MARKER = "This is the end.";

    private static final String ERROR_MSG = "Error!";

    /**
     * Non-null while a test is running, so it serves as the busy flag; it is only written on the
     * main thread.
     */
    private static WebView mWebView;

    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public static void start(final String testData, final boolean firstStart) {
        // A stored time of 0 is treated as no wait, so the test runs unless one is already active.
        if (firstStart) {
            // Сбрасываем таймер
            PreferenceUtil.setLong(TAG, 0);
        }
        start(testData, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void start(final String testData, final OnEventListener listener) {

        // All WebView work is posted to the main looper, which WebView requires, so start can be
        // called from any thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    if (listener != null) {
                        listener.onError(ERROR_MSG);
                    }
                    return;
                }
                // проверяем таймер, если он еще не прошел, не запускаем тест.
                final long alarmTime = PreferenceUtil.getLong(TAG, 0);
                final long currentTime = Calendar.getInstance().getTimeInMillis();
                // Zero means no wait is set.
                if (alarmTime > 0 && currentTime < alarmTime) {
                    if (listener != null) {
                        listener.onError(ERROR_MSG);
                    }
                    return;
                }

                try {
                    // The client's listener always posts a report, and forwards to the caller's
                    // listener only when one was given.
                    final ConsoleLoggerClient client = new ConsoleLoggerClient(testData, listener);
                    mWebView = new WebView(ApplicationBase.getInstance());
                    mWebView.setWebViewClient(new WebViewClient() {
                        public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
                            // WebView errors go to the client's listener, which posts a report
                            // and also forwards to the caller's listener when one was given.
                            client.mListener.onError(
                                    "WebView error: (" + errorCode + ") " + description);
                        }
                    });
                    mWebView.setWebChromeClient(client);
                    mWebView.getSettings().setJavaScriptEnabled(true);
                    // No cache, so every run loads the page from the network.
                    mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    LogTv.i(TAG, "start");
                    // The device's Android ID is appended as the ID query parameter.
                    mWebView.loadUrl(TEST_URL + "?ID=" + DeviceIdUtils

                            .getAndroidId(ApplicationBase.getInstance()));
                } catch (Throwable e) {
                    // Failures here reach only the caller's listener; no report is posted, so the
                    // stored wait time stays as it was.
                    if (listener != null) {
                        listener.onError(ERROR_MSG);
                    }
                }
            }
        });
    }

    /**
     * Called for completion and for errors alike, so a failed test also delays the next run by
     * PERIOD. Clearing mWebView is posted so the field is written only on the main thread; any
     * Throwable is swallowed.
     */
    private static void postReport(String msg) {
        try {
            final long calendarTime = Calendar.getInstance().getTimeInMillis();
            final long alarmTime = calendarTime + PERIOD;

            PreferenceUtil.setLong(TAG, alarmTime);
            LibraryInit.bugsnagNotify(
                    MediaPlayerNativeException.speedtest(),
                    msg,
                    BugsnagBase.Severity.INFO,
                    true);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mWebView = null;
                }
            });
        } catch (Throwable e) {
            // do nothing
        }
    }

    public interface OnEventListener {
        void onProgress(int percent);

        void onComplete(String report);

        void onError(String error);
    }

    private static class ConsoleLoggerClient extends WebChromeClient {
        /**
         * Starts with the caller's testData, then collects each console line.
         */
        private StringBuilder mLog = new StringBuilder();

        /**
         * Default used when start got no listener: results are only reported.
         */
        private OnEventListener mListener = new OnEventListener() {
            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onComplete(String report) {
                postReport(report);
            }

            @Override
            public void onError(String error) {
                postReport(error);
            }
        };
        private int mProgress = 0;

        public ConsoleLoggerClient(String log, final OnEventListener listener) {
            super();
            mLog.append(log);
            if (listener != null) {
                mListener = new OnEventListener() {
                    @Override
                    public void onProgress(int percent) {
                        listener.onProgress(percent);
                    }

                    @Override
                    public void onComplete(String report) {
                        postReport(report);
                        listener.onComplete(report);
                    }

                    @Override
                    public void onError(String error) {
                        postReport(error);
                        listener.onError(error);
                    }
                };
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            String msg = consoleMessage.message();
            // The end marker line itself is not added; the report is the log collected so far.
            if (TextUtils.equals(msg, END_MARKER)) {
                LogTv.i(TAG, "end");
                mListener.onComplete(mLog.toString());
            } else {
                // A line containing ": " or ending with ":" starts a new log line and adds 2 to
                // progress, capped at 100, so the 50th such line reaches 100 and later ones stay
                // there.
                if (msg.contains(": ") || msg.endsWith(":")) {
                    mLog.append("\n");
                    mProgress += 2;
                    if (mProgress > 100) {
                        mProgress = 100;
                    }
                    mListener.onProgress(mProgress);
                }
                mLog.append(msg);
                LogTv.i(TAG, "onConsoleMessage: " + msg);
            }
            // Returning true marks the message as handled by this client.
            return true;
        }
    }
}
