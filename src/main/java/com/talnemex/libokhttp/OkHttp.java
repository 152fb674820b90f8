package com.talnemex.libokhttp;

import android.content.Context;

import com.talnemex.baselib.app.ApplicationBase;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

import okhttp3.Cache;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

/**
 * Factory for OkHttp clients that share a cookie policy and a disk cache.
 */
public class OkHttp {
    public static OkHttpClient getDefaultOkHttpClient() {
        return getOkHttpClientBuilder(ApplicationBase.getInstance())
                .build();
    }

    /**
     * Each call installs a new process-wide default CookieHandler, replacing any cookies held by a
     * previous one.
     */
    public static OkHttpClient.Builder getOkHttpClientBuilder(Context context) {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        final CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        // Making this manager the default lets java.net code share the same cookies as OkHttp.
        CookieHandler.setDefault(cookieManager);
        builder.cookieJar(new JavaNetCookieJar(cookieManager));

        final File cache = CacheHelper.createDefaultCacheDir(context);
        // createDefaultCacheDir never returns null, so the cache is always attached.
        if (cache != null) {
            builder.cache(new Cache(cache,
                    CacheHelper.calculateDiskCacheSize(cache)));
        }

        return builder;
    }
}
