/*
 * Describes one search suggestion for a diffable list. Info marks it as local, server-provided or
 * a top match, and a top match carries the content id, type, optional logo and summary.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId

data class SearchSuggestionItem(
        override val id: String,
        val title: String,
        val highlighted: String,
        val info: Info
) : WithId {

    sealed class Info {
        object Local : Info()
        object Server : Info()
        data class TopMatch(
                val id: String,
                val type: ContentType,
                val logo: Image?,
                val summary: String?
        ) : Info()
    }
}
