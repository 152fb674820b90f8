/*
 * Adds the configured user agent as a User-Agent header to each request through the client,
 * reading the setting anew per request; when it is empty, the request goes out unchanged.
 */
package com.talnemex.advertisement.utils;

import android.text.TextUtils;

import com.talnemex.advertisement.AdSettings;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        String userAgent = AdSettings.getInstance().getUserAgent();

        if (!TextUtils.isEmpty(userAgent)) {
            Request request = original.newBuilder()
                    .addHeader("User-Agent", userAgent)
                    .build();
            return chain.proceed(request);
        }

        return chain.proceed(original);
    }
}
