/*
 * Builds OkHttp clients that share one process-wide cookie manager and one lazily created disk
 * cache in the default cache folder.
 */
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

public class OkHttp {
    private static final CookieManager sCookieManager = new CookieManager();
    /**
     * Stays null until the first builder call, then is reused by every later client.
     */
    private static Cache sCache;

    /**
     * Uses the application instance as the context, so the cache lands in that context's cache
     * dir.
     */
    public static OkHttpClient getDefaultOkHttpClient() {
        return getOkHttpClientBuilder(ApplicationBase.getInstance())
                .build();
    }

    /**
     * Every call installs the same shared CookieManager as the process-wide default CookieHandler,
     * so all clients built here share one cookie store and one disk cache.
     */
    public static OkHttpClient.Builder getOkHttpClientBuilder(Context context) {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        final CookieManager cookieManager = sCookieManager;
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cookieManager);
        builder.cookieJar(new JavaNetCookieJar(cookieManager));

        final File cache = CacheHelper.createDefaultCacheDir(context);
        if (cache != null) {
            // The null check and the creation happen under the class lock, so concurrent first
            // calls build only one Cache; its size is computed from the filesystem at that moment
            // and never recomputed.
            synchronized (OkHttp.class) {
                if (sCache == null) {
                    sCache = new Cache(cache,
                            CacheHelper.calculateDiskCacheSize(cache));
                }
                builder.cache(sCache);
            }
        }

        return builder;
    }
}
