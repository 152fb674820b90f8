/*
 * Stores past search queries as recent suggestions under an authority equal to the application's
 * package name, which is resolved once and cached.
 */
package com.talnemex.app;

import android.content.SearchRecentSuggestionsProvider;

import com.talnemex.baselib.app.ApplicationBase;

public class TvSuggestionProvider extends SearchRecentSuggestionsProvider {

    private static String sAuthority = null;

    public final static int MODE = DATABASE_MODE_QUERIES;

    public TvSuggestionProvider() {
        super();

        // The authority must be known before setupSuggestions runs, so the lazy getter is called
        // from the constructor.
        setupSuggestions(getAuthority(), MODE);
    }

    final public static String getAuthority() {
        if (sAuthority == null) {
            sAuthority = ApplicationBase.getInstance().getPackageName();
        }
        return sAuthority;
    }

}
