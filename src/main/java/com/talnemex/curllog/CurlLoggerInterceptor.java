/*
 * An OkHttp interceptor that rebuilds each outgoing request as a curl command line, writes it to
 * the debug log under the tag given at construction, and then passes the same request on down the
 * chain.
 */
package com.talnemex.curllog;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request as the curl command that repeats it.
 */
public class CurlLoggerInterceptor implements Interceptor {
    private final String mTag;

    public CurlLoggerInterceptor(String tag) {
        mTag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        final StringBuilder curl = new StringBuilder("curl -X ").append(request.method());
        // A header name with several values gives one -H option per value, in the order OkHttp
        // keeps them.
        for (String name : request.headers().names()) {
            for (String value : request.headers(name)) {
                curl.append(" -H '").append(name).append(": ").append(value).append('\'');
            }
        }
        final RequestBody body = request.body();
        if (body != null) {
            // Content-Type is taken from the body because, at this point in the chain, OkHttp
            // keeps it there rather than in the request's header list.
            if (body.contentType() != null) {
                curl.append(" -H 'Content-Type: ").append(body.contentType()).append('\'');
            }
            final Buffer buffer = new Buffer();
            body.writeTo(buffer);
            curl.append(" --data '").append(buffer.readUtf8()).append('\'');
        }
        curl.append(" '").append(request.url()).append('\'');
        Log.d(mTag, curl.toString());
        return chain.proceed(request);
    }
}
