package com.talnemex.v3.entities

import android.content.Intent
import android.provider.SearchRecentSuggestions

import com.talnemex.app.TvApplication
import com.talnemex.app.TvSuggestionProvider
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.utils.BroadcastReceiverImpl
import com.talnemex.v3.entities.utils.AuthStatus

object LocalSuggestionsManager {
    /**
     * Registers the listeners that clear the history; the application calls it at start, so a
     * sign-out or a clear request before the first search is not missed.
     */
    fun bind() {
        // Signing out wipes the stored search history.
        AuthStatus.observeAuthorized().subscribeBy { authorized ->
            if (!authorized) {
                clear()
            }
        }

        // A search intent carrying the clearHist extra also wipes the history; other search
        // intents are ignored.
        BroadcastReceiverImpl { intent ->
            if (intent.hasExtra("clearHist")) {
                clear()
            }
        }.register(Intent.ACTION_SEARCH)
    }

    /**
     * The mode 1 must match the suggestion provider's configured mode, or saved queries will not
     * line up with what it reads.
     */
    fun save(query: String) = SearchRecentSuggestions(
        TvApplication.getInstance(),
        TvSuggestionProvider.getAuthority(),
        1).saveRecentQuery(query, null)

    fun clear() = SearchRecentSuggestions(
        TvApplication.getInstance(),
        TvSuggestionProvider.getAuthority(),
        1).clearHistory()
}
