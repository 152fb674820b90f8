/*
 * Packs request settings into a Bundle under fixed keys: URL, query params, form params and
 * request type. It also turns such a Bundle back into configured task objects. The factories read
 * the URL, build the task, then call fillParams to copy params, request type and headers onto it.
 * Download tasks get a DataLoadReady adapter that turns a raw completion into onNeedAuth or
 * onFailure calls. createUrl and createUri rebuild the full GET URI from the same keys, merging
 * the given params with any query already in the base URL.
 */
package com.talnemex.utils.http.tasks;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.talnemex.utils.LogTv;
import com.talnemex.utils.http.OnDataLoadReadyListener;
import com.talnemex.utils.http.ParcNVPair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.io.InputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIUtils;

public class HttpTaskCreateHelper {

    private static final String TAG = HttpTaskCreateHelper.class.getCanonicalName();
    private static final String ENCODING_UTF_8 = "UTF-8";
    public static final String KEY_URL = "url";
    public static final String KEY_GET_PARAMS = "getParams";
    public static final String KEY_POST_PARAMS = "postParams";
    public static final String KEY_URL_FOR_CACHE = "urlCache";
    /**
     * Written by HttpTaskDownload.readCookie into the task's extras from the response's last
     * Set-Cookie header.
     */
    public static final String KEY_COOKIE = "_cookie";
    /**
     * Read by fillParams but never written by createArgs, so callers put header pairs in the
     * Bundle themselves.
     */
    public static final String KEY_HEADER_PARAMS = "headerParams";
    public static final String KEY_REQUEST_TYPE = "request";

    public static Bundle createArtgs(String url) {
        // Passes -1 as the request type, the same default fillParams uses when the key is absent.
        return createArgs(url, null, null, -1);
    }
    
    public static Bundle createArtgs(String url, int reqType) {
        return createArgs(url, null, null, reqType);
    }

    public static Bundle createArgs(String url, List<? extends ParcNVPair> getParams) {
        return createArgs(url, getParams, null, -1);
    }

    public static Bundle createArgs(String url, List<? extends ParcNVPair> getParams, int reqType) {
        return createArgs(url, getParams, null, reqType);
    }

    public static Bundle createArgs(String url, List<? extends ParcNVPair> getParams, List<? extends ParcNVPair> postParams) {
        return createArgs(url, getParams, postParams, -1);
    }

    public static Bundle createArgs(String url, List<? extends ParcNVPair> getParams, List<? extends ParcNVPair> postParam, int reqType) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        // Always stored, even as -1, so readers get the same value whether or not a type was
        // given.
        args.putInt(KEY_REQUEST_TYPE, reqType);
        // Lists are copied into ArrayLists because Bundle only stores parcelable ArrayLists. A
        // null list leaves its key absent.
        if (getParams != null) {
            args.putParcelableArrayList(KEY_GET_PARAMS, new ArrayList<ParcNVPair>(getParams));
        }
        if (postParam != null) {
            args.putParcelableArrayList(KEY_POST_PARAMS, new ArrayList<ParcNVPair>(postParam));
        }
        return args;
    }
    
    public static HttpTaskNoAnswer createNoAnswerTask(Bundle extras) {
        String url = extras.getString(KEY_URL);

        // The task is built with this type, and fillParams later sets the same value again from
        // the Bundle.
        int reqType = extras.getInt(KEY_REQUEST_TYPE, -1);

        HttpTaskNoAnswer task = new HttpTaskNoAnswer(url, reqType);
        fillParams(task, extras);

        return task;
    }

    public static HttpTaskDownloadCompression createContentTask(Bundle extras, OnDataLoadReadyListener listener) {
        String url = extras.getString(KEY_URL);

        // The task keeps this very Bundle as its extras and writes "_crT" and "url" into it, so
        // the caller's Bundle changes.
        HttpTaskDownloadCompression task = new HttpTaskDownloadCompression(url, extras);

        task.setOnReadyListener(listener);

        fillParams(task, extras);

        return task;
    }

    public static HttpTaskDownloadCompression createContentTask(Bundle extras, ContentDownloadEventsListener listener) {
        String url = extras.getString(KEY_URL);

        HttpTaskDownloadCompression task = new HttpTaskDownloadCompression(url, extras);

        task.setOnReadyListener(new DataLoadReady(listener));

        fillParams(task, extras);

        return task;
    }

    public static HttpTaskDownloadCompressionETag createContentETagTask(Bundle extras, ContentDownloadCacheListener listener) {
        String url = extras.getString(KEY_URL);

        HttpTaskDownloadCompressionETag task = new HttpTaskDownloadCompressionETag(url, extras);

        // The same listener object receives the error events through the adapter and the cache
        // events directly.
        task.setOnReadyListener(new DataLoadReady(listener));
        task.setOnCacheListener(listener);

        fillParams(task, extras);

        return task;
    }

    /**
     * Reports only failures. A successful download produces no call on the wrapped listener.
     */
    private static class DataLoadReady implements OnDataLoadReadyListener {
        private final ContentDownloadEventsListener listener;

        public DataLoadReady(ContentDownloadEventsListener listener) {
            this.listener = listener;
        }

        @Override
        public void onDownloadComplete(int statusCode, HttpResponse response, InputStream inStream, Bundle data) {
            try {
                // Success means 200 with a non-null stream, or 204. For example, 200 with a null
                // stream, 500, or -1 from a failed request calls onFailure, while 401 or 403 calls
                // onNeedAuth.
                if (!((statusCode == HttpStatus.SC_OK && inStream != null) || statusCode == HttpStatus.SC_NO_CONTENT)) {
                    if (statusCode == HttpStatus.SC_UNAUTHORIZED || statusCode == HttpStatus.SC_FORBIDDEN)
                        listener.onNeedAuth(data);
                    else
                        listener.onFailure(data);
                }
            } catch (Exception e) {
                LogTv.e(this.getClass().getCanonicalName(), e);
                // Also reached when onNeedAuth throws, so that listener then gets onFailure as
                // well.
                listener.onFailure(data);
            }
        }
    }

    public static void fillParams(HttpTaskNoAnswer task, Bundle extras) {
        ArrayList<ParcNVPair> getParams = extras.getParcelableArrayList(KEY_GET_PARAMS);
        ArrayList<ParcNVPair> postParams = extras.getParcelableArrayList(KEY_POST_PARAMS);
        int reqType = extras.getInt(KEY_REQUEST_TYPE, -1);

        // Empty lists are skipped, as if the key were absent.
        if (getParams != null && !getParams.isEmpty())
            task.addGetParams(getParams);

        if (postParams != null && !postParams.isEmpty())
            task.setPostParams(postParams);

        task.setRequestType(reqType);

        ArrayList<ParcNVPair> headers = extras.getParcelableArrayList(KEY_HEADER_PARAMS);
        if (headers != null && !headers.isEmpty())
            task.setHeaderParams(headers);
    }

    @Nullable
    public static URI createUrl(@Nullable Bundle extras) {
        if (extras == null)
            return null;

        String baseUrl = extras.getString(KEY_URL);
        if (TextUtils.isEmpty(baseUrl))
            return null;

        List<ParcNVPair> getParams = extras.getParcelableArrayList(KEY_GET_PARAMS);
        if (getParams == null)
            getParams = Collections.emptyList();

        // The copy into a NameValuePair list compiles because ParcNVPair is a NameValuePair
        // subtype.
        URI url = createUri(baseUrl, new ArrayList<NameValuePair>(getParams));
        if (url == null)
            return null;

        return url;
    }

    @Nullable
    public static URI createUri(@Nullable String baseUrl, @Nullable List<? extends NameValuePair> getParams) {
        if (TextUtils.isEmpty(baseUrl))
            return null;

        // Copied so that the addAll below never changes the caller's list.
        List<NameValuePair> allParams = getParams == null ? new ArrayList<NameValuePair>() : new ArrayList<NameValuePair>(
                getParams);

        URI url;
        try {
            url = new URI(baseUrl);
            try {
                if (allParams.isEmpty()) {
                    // parsing only validates the query here
                    URLEncodedUtils.parse(url, ENCODING_UTF_8);
                    return url;
                }
                allParams.addAll(URLEncodedUtils.parse(url, ENCODING_UTF_8));
            } catch (IllegalArgumentException e) {
                LogTv.e(TAG, e);
                int queryIndex = baseUrl.indexOf("?");
                if (queryIndex > 0) {
                    baseUrl = baseUrl.substring(0, queryIndex + 1) + URLEncoder.encode(baseUrl.substring(queryIndex + 1), ENCODING_UTF_8);
                    return new URI(baseUrl);
                }
            }
            final String query = URLEncodedUtils.format(allParams, ENCODING_UTF_8);
            // Rebuilt from scheme, host, port, path and fragment, so any user-info part of the
            // base URL is not carried over.
            url = URIUtils.createURI(url.getScheme(), url.getHost(), url.getPort(), url.getPath(), query, url.getFragment());

        } catch (Exception e) {
            LogTv.e(TAG, e);
            return null;
        }
        return url;
    }
}
