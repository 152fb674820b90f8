/*
 * Passes a movie search query string in a Bundle under "query".
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class MoviesSearchResultArgs(private val query: String) : ((Bundle) -> Unit) {
    override fun invoke(bundle: Bundle) = bundle.putString("query", query)
}
