/*
 * Extends the no-answer task so the response body reaches a listener. After the request completes,
 * it records the status code and the last Set-Cookie value in its extras Bundle. Next it opens the
 * entity stream unless Content-Length is below 3, and passes the stream through onStreamCreated,
 * where subclasses can wrap it. Then it calls OnDataLoadReadyListener with status, response,
 * stream and extras. Unknown-host errors and peer-unverified errors without a response also notify
 * an OnConnectionErrorListener.
 */
package com.talnemex.utils.http.tasks;

import android.os.Bundle;
import android.text.TextUtils;

import com.talnemex.utils.http.OnConnectionErrorListener;
import com.talnemex.utils.http.OnDataLoadReadyListener;
import com.talnemex.utils.http.OnHttpRequestCreatedListener;

import java.io.InputStream;
import java.net.UnknownHostException;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

public class HttpTaskDownload extends HttpTaskNoAnswer {

    /**
     * A declared Content-Length of 0, 1 or 2 is treated as an empty body, and the listener gets a
     * null stream.
     */
    private static final int MAGIC_CONSTANT_MIN_CONTENT_LENGHT = 3;
    private static final String SET_COOKIE = "Set-Cookie";
    private static final String CONTENT_LENGTH = "content-length";
    private static final String COOKIE = "Cookie";

    private OnDataLoadReadyListener mReadyListener;
    private OnHttpRequestCreatedListener mCreatedListener;
    private OnConnectionErrorListener mConnectionErrorListener;
    private Object mTag;
    private final Bundle mExtras;

    /**
     * Stores the given Bundle itself, not a copy. It adds a creation time under "_crT" only if
     * none exists and always overwrites "url".
     */
    public HttpTaskDownload(String url, Bundle extra, int taskType) {
        super(url, taskType);
        if (extra == null) {
            mExtras = new Bundle();
            mExtras.putLong("_crT", System.currentTimeMillis());
        } else {
            if (!extra.containsKey("_crT"))
                extra.putLong("_crT", System.currentTimeMillis());
            mExtras = extra;
        }
        mExtras.putString("url", url);
    }

    public HttpTaskDownload(String url, Bundle extra) {
        this(url, extra, -1);
    }

    public void setOnRequestCreatedListener(OnHttpRequestCreatedListener listener) {
        mCreatedListener = listener;
    }

    public void setOnReadyListener(OnDataLoadReadyListener listener) {
        mReadyListener = listener;
    }

    public void setOnConnectionErrorListener(OnConnectionErrorListener connectionErrorListener) {
        mConnectionErrorListener = connectionErrorListener;
    }

    public Bundle getExtras() {
        return mExtras;
    }

    public void setCookie(String cookie) {
        addHeaderParam(COOKIE, cookie);
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    @Override
    protected void onHttpRequestCreated(HttpRequestBase request) {
        super.onHttpRequestCreated(request);
        if (mCreatedListener != null)
            mCreatedListener.onHttpRequestCreated(request);
    }

    @Override
    protected void onTaskComplete(int statusCode, HttpResponse response) {
        super.onTaskComplete(statusCode, response);
        // Holds -1 when the request failed before a status was read.
        mExtras.putInt("_resCode", statusCode);
        // A missing or empty Set-Cookie leaves any earlier cookie value in the extras untouched.
        readCookie(mExtras, response);
        InputStream inStream = null;
        try {
            // With a null response, as after a failure, checkEmptyResponse throws. The catch below
            // then leaves the stream null, and the same happens for a non-numeric Content-Length.
            if (!checkEmptyResponse(response)) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    inStream = entity.getContent();
                    inStream = onStreamCreated(inStream, response);
                }
            }
        } catch (Throwable e) {
            // the listener is still notified with whatever stream was obtained
        }
        if (mReadyListener != null) {
            // The stream is only readable during this call, because the base class consumes the
            // entity right after completion.
            mReadyListener.onDownloadComplete(statusCode, response, inStream, mExtras);
        }
    }

    @Override
    protected void onFailure(Exception e, HttpRequest request, HttpResponse response) {
        super.onFailure(e, request, response);
        // Never fires for an unknown host when offline support is on, because the base class
        // doesn't call onFailure in that case.
        if (mConnectionErrorListener != null
                && (e instanceof UnknownHostException || (e instanceof SSLPeerUnverifiedException && response == null)))
            mConnectionErrorListener.onConnectionError();
    }

    private void readCookie(Bundle data, HttpResponse response) {
        if (response == null)
            return;
        Header lastSetCookie = response.getLastHeader(SET_COOKIE);
        if (lastSetCookie != null) {
            final String cookie = lastSetCookie.getValue();
            if (TextUtils.isEmpty(cookie))
                return;

            data.putString(HttpTaskCreateHelper.KEY_COOKIE, cookie);
        }
    }

    private boolean checkEmptyResponse(HttpResponse response) {
        Header h = response.getFirstHeader(CONTENT_LENGTH);
        if (h != null) {
            int length = Integer.parseInt(h.getValue());
            return length < MAGIC_CONSTANT_MIN_CONTENT_LENGHT;
        } else {
            return false;
        }
    }

    /**
     * Hook for subclasses to wrap the raw stream. The default returns it unchanged.
     */
    protected InputStream onStreamCreated(InputStream inStream, HttpResponse response) {
        return inStream;
    }

}
