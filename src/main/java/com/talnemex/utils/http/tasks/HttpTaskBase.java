/*
 * Runs one HTTP request on the calling thread. A subclass builds the request, the application's
 * shared HttpClient sends it, and onTaskComplete receives the status code and response. If the
 * request can't be created, no client is available, the status line is missing or memory runs out,
 * completion is reported as status -1 with a null response. Exceptions are sorted by type, and
 * most SSL errors first try to correct the clock through NTP, using an offset that is static and
 * shared by every task. The response entity is consumed only after onTaskComplete returns, so
 * subclasses must read the body inside that callback.
 */
package com.talnemex.utils.http.tasks;

import android.app.AlarmManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;
import android.support.annotation.WorkerThread;

import com.talnemex.baselib.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.SntpClient;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;

public abstract class HttpTaskBase implements Runnable {

    private static final java.lang.String CONTENT_LENGTH = "content-length";

    private static final String ACCEPT_ENCODING = "Accept-Encoding";
    private static final String COMPRESSION = "compress, gzip";
    private static final String CONTENT_ENCODING = "Content-Encoding";
    private static final String ENCODING_GZIP = "gzip";
    /**
     * Serves two purposes: it is the timeout passed to each NTP request, and it caps the sleep
     * time the NTP loop may add up. With a 1000 ms delay, the loop runs at most five attempts, at
     * 0, 1000, 2000, 3000 and 4000 ms of accumulated sleep.
     */
    private static final int WATING_FOR_TIME_TIMEOUT = 5 * 1000;
    private static final int WAITING_DELAY = 1000;
    public static String sVipHeader;
    /**
     * When true, an UnknownHostException is only logged as a warning, and no failure or completion
     * callback follows.
     */
    public static boolean sOfflineSupported;
    /**
     * Read from application resources when the class loads, so the ApplicationBase instance must
     * already exist by then.
     */
    public static final String DEFAULT_NTP_SERVER = ApplicationBase.getInstance().getResources().getString(R.string.default_ntp_server);
    private static final long MILLISECONDS_IN_DAY = TimeUnit.DAYS.toMillis(1);
    /**
     * Absolute difference in ms between the device clock and NTP time. Long.MAX_VALUE means
     * unknown or failed, and 0 means the system clock was set directly.
     */
    private static long sNtpOffset = Long.MAX_VALUE;
    protected boolean mIsExecuted = false;

    @Override
    public void run() {
        makeRequest();
        // Set after makeRequest returns, whether the request succeeded or failed.
        mIsExecuted = true;
    }

    private void makeRequest() {
        HttpRequestBase request = null;
        HttpResponse response = null;
        try {
            // Sits inside the outer try, so an exception here reaches catchRequestException with a
            // null request and response.
            request = onCreateHttpRequest();
            if (request == null) {
                onDefaultFailure();
                return;
            }

            onHttpRequestCreated(request);

            try {
                LogTv.d(this, "Send url - ", request.getURI());
                HttpClient client = getHttpClient();
                if (client == null) {
                    onDefaultFailure();
                    return;
                }
                response = client.execute(request);
                StatusLine sl = response.getStatusLine();
                if (sl == null) {
                    LogTv.e(this, "Status Line is null");
                    onDefaultFailure();
                } else {
                    int status = sl.getStatusCode();
                    LogTv.d(this, "Url - ", request.getURI().getPath(), ". Status code - ",
                            String.valueOf(status), ". Method - ", request.getMethod());
                    onTaskComplete(status, response);
                }
            } catch (Exception e) {
                catchRequestException(e, request, response);
            } catch (OutOfMemoryError error) {
                LogTv.e(this, error);
                onDefaultFailure();
            } finally {
                // Releases the entity after onTaskComplete has run, so any stream handed out there
                // can't be read later.
                if (response != null) {
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        try {
                            entity.consumeContent();
                        } catch (IOException e) {
                            LogTv.e(this, e);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Catches exceptions from onCreateHttpRequest, onHttpRequestCreated and the inner
            // catch handler.
            catchRequestException(e, request, response);
        }
    }

    private void catchRequestException(Exception e, HttpRequestBase request, HttpResponse response) {
        // An SSLPeerUnverifiedException with a response, or any non-SSL exception, is reported as
        // a failure. Other SSL errors trigger a clock resync and are then reported as a failure
        // too.
        if(e instanceof UnknownHostException && sOfflineSupported) {
            LogTv.w(this, e);
        } else if (e instanceof SSLPeerUnverifiedException && response != null || !(e instanceof SSLException)) {
            LogTv.e(this, e);
            onFailure(e, request, response);
        } else {
            catchSslException(e);
            onFailure(e, request, response);
        }
    }

    private void catchSslException(Exception e) {
        LogTv.w(this, e);
        LogTv.w(this, "Ntp offset = ", sNtpOffset);
        setRightTimeOrWaitForIt(ApplicationBase.getInstance());
    }

    private static boolean isValidOffsetForSsl() {
        // Valid only below one day, 86,400,000 ms. The initial Long.MAX_VALUE is never valid.
        return sNtpOffset < MILLISECONDS_IN_DAY;
    }

    @WorkerThread
    public static void setRightTimeOrWaitForIt(final Context context) {
        LogTv.d(context, "Ntp offset = ", sNtpOffset);
        long timeWaited = 0;
        while (!isValidOffsetForSsl() && timeWaited < WATING_FOR_TIME_TIMEOUT) {
            SntpClient client = new SntpClient();
            if (client.requestTime(DEFAULT_NTP_SERVER, WATING_FOR_TIME_TIMEOUT)) {
                // Moves the NTP reading forward by the elapsed time since it was taken, giving the
                // current NTP time.
                long theTime = client.getNtpTime() + SystemClock.elapsedRealtime() - client.getNtpTimeReference();
                LogTv.d(context, "Obtained ntp time ", theTime);
                // system apps may set the clock, others only remember the offset
                if ((context.getApplicationInfo().flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) {
                    LogTv.d(context, "Set system time to ", theTime);
                    try {
                        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setTime(theTime);
                        // If setTime throws, the offset keeps its earlier value, and the loop
                        // retries while that value is invalid.
                        sNtpOffset = 0;
                    } catch (Exception e) {
                        LogTv.e(context, e);
                    }
                } else {
                    sNtpOffset = Math.abs(System.currentTimeMillis() - theTime);
                    LogTv.d(context, "Set ntp offset = ", sNtpOffset);
                }
            } else {
                // A failed NTP request marks the offset unknown, even if an earlier attempt had
                // set it.
                sNtpOffset = Long.MAX_VALUE;
            }

            if (!isValidOffsetForSsl()) {
                try {
                    // An interrupt is ignored and still counts as a full delay toward the timeout.
                    Thread.sleep(WAITING_DELAY);
                } catch (InterruptedException e){
                }
                timeWaited += WAITING_DELAY;
                LogTv.d(context, "Waiting for right time ", timeWaited, sNtpOffset);
            }
        }
    }

    private HttpClient getHttpClient() {
        return ApplicationBase.getInstance().getHttpClient();
    }

    protected void onFailure(Exception e, HttpRequest request, HttpResponse response) {
        // Ignores the exception details and reports status -1 with a null response.
        onDefaultFailure();
    }

    protected void onDefaultFailure() {
        onTaskComplete(-1, null);
    }

    /**
     * Called after onCreateHttpRequest returns a non-null request and before the request is sent.
     */
    protected abstract void onHttpRequestCreated(HttpRequestBase request);

    /**
     * Called once per run, with either the HTTP status code or -1 and a null response on failure.
     */
    protected abstract void onTaskComplete(int status, HttpResponse response);

    protected abstract HttpRequestBase onCreateHttpRequest();

}
