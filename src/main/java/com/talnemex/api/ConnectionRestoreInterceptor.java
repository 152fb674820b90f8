/*
 * An OkHttp interceptor for when OfflineHelper reports a dropped connection: it resends the
 * request with a no-cache header and, once a response arrives, tells OfflineHelper the connection
 * is back. Otherwise it passes the request through unchanged.
 */
package com.talnemex.api;

import com.talnemex.utils.OfflineHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ConnectionRestoreInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        final Response response;
        if (OfflineHelper.getInstance().isConnectionDropped()) {
            Request.Builder newRequestBuilder = request.newBuilder();
            newRequestBuilder.addHeader("Cache-Control", "no-cache");
            response = chain.proceed(newRequestBuilder.build());
            // Any response status counts as connectivity; if proceed throws, the restored callback
            // is skipped.
            if (response.code() > 0) {
                OfflineHelper.getInstance().onConnectionRestored();
            }
        } else {
            response = chain.proceed(request);
        }
        return response;
    }
}
