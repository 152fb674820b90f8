/*
 * Extends the HTTP receiver for download tasks whose results come back to this receiver. Before
 * submission each task gets a cookie, parameters from the bundle, the generic GET parameters built
 * once in the constructor, and this receiver as its ready listener. onDownloadComplete sends a 200
 * with a body to parseContent and a 401 to onUnauthorized. Any other outcome, including an
 * exception thrown while handling, goes to onFailure. setAuthData replaces the stored cookie.
 */
package com.talnemex.baselib.recievers.http;

import android.os.Bundle;
import android.text.TextUtils;

import com.talnemex.utils.ApiUtils;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.http.OnDataLoadReadyListener;
import com.talnemex.utils.http.tasks.HttpTaskCreateHelper;
import com.talnemex.utils.http.tasks.HttpTaskDownload;

import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;

public abstract class RecieverHttpResponseBase<T extends HttpTaskDownload>
        extends RecieverHttpBase<T> implements IAuthDataReciever, NeedAuthListener, OnDataLoadReadyListener {
    public static final String KEY_COOKIE = "_cookie";
    private final List<NameValuePair> mGenericParams;
    private String mCookie;

    public RecieverHttpResponseBase() {
        mGenericParams = initGenericParams();
    }

    @Override
    public boolean setAuthData(Bundle data) {
        boolean newValuesPresent = true;
        String auth = ApiUtils.getString(data, KEY_COOKIE, "");
        if (TextUtils.isEmpty(auth)) {
            if (mCookie == null)
                newValuesPresent = false;
            mCookie = null;
        } else {
            if (mCookie != null)
                newValuesPresent = !TextUtils.equals(auth, mCookie);
            if (newValuesPresent)
                mCookie = auth;
        }
        return newValuesPresent;
    }

    @Override
    protected void onTaskCreated(T task, Bundle bundle) {
        super.onTaskCreated(task, bundle);
        // a cookie passed in the bundle takes precedence over the stored one
        final String cashed = bundle.getString(KEY_COOKIE);
        if (!TextUtils.isEmpty(cashed))
            task.setCookie(cashed);
        else if (!TextUtils.isEmpty(mCookie))
            task.setCookie(mCookie);

        // Bundle parameters are filled in before the generic GET parameters are added.
        HttpTaskCreateHelper.fillParams(task, bundle);
        task.addGetParams(mGenericParams);
        task.setOnReadyListener(this);
    }

    protected abstract List<NameValuePair> initGenericParams();

    @Override
    public void onDownloadComplete(int statusCode, HttpResponse response, InputStream inputStream,
                                   Bundle bundle) {
        try {
            // A 200 with a null stream does not reach parseContent; it falls through to onFailure.
            if (statusCode == 200 && inputStream != null) {
                parseContent(inputStream, bundle.getString(KEY_URL), bundle);
            } else if (statusCode == 401) {
                onUnauthorized(inputStream, bundle);
            } else {
                onFailure(bundle);
            }
        } catch (Exception e) {
            LogTv.e(this, e);
            onFailure(bundle);
        }
    }

    protected abstract void parseContent(InputStream is, String sourceLink, Bundle bundle);

    protected abstract void onUnauthorized(InputStream inputStream, Bundle bundle);

}
