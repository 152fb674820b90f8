/*
 * Starts the app on top of the shared TV application base and sets a default font for text views.
 */
package com.talnemex.kanape;

import com.talnemex.app.TvApplication;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class TvKanapeApplication extends TvApplication {
    public static final String LIFESTYLE = "lifestyle";
    public static final String SPORT = "sport";

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after the base setup, so every view without its own fontPath attribute gets the
        // bundled light font.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSans-Light-web.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
    }

    @Override
    public void putPlaybackToStorage(String scope, int mediaId, int positionMs, boolean isFinished) {

    }
}
