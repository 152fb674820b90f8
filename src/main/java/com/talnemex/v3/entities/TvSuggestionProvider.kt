/*
 * Recent-search suggestion provider that stores query strings, using the app's package name as its
 * provider authority.
 */
package com.talnemex.v3.entities

import android.content.SearchRecentSuggestionsProvider
import com.talnemex.app.TvApplication

class TvSuggestionProvider : SearchRecentSuggestionsProvider() {
    init {
        setupSuggestions(authority, MODE)
    }

    companion object {
        val authority: String? by lazy { TvApplication.getInstance().packageName }
        val MODE = DATABASE_MODE_QUERIES
    }
}
