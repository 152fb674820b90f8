/*
 * Lazily created shared helper whose Chromecast connection check always returns false.
 */
package com.talnemex.utils;

public class MediaRouteConnectionHelper {
    protected static MediaRouteConnectionHelper sInstance;


    public static MediaRouteConnectionHelper getInstance() {
        if (sInstance == null)
            sInstance = new MediaRouteConnectionHelper();

        return sInstance;
    }

    public boolean isChromecastConnected() {
        return false;
    }
}
