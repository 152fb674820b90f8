/*
 * Contract for a related-content list: the view draws a State snapshot, and the presenter is told
 * when scrolling nears the end.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.ShortEpisodeItem
import com.talnemex.v3.items.WithContentIdentity

object RelatedContent {
    /**
     * Every field has a default, so State() is an empty state.
     */
    data class State(
            val items: List<WithContentIdentity> = emptyList(),
            val currentItemId: String? = null,
            val nextEpisode: ShortEpisodeItem? = null
    )

    interface View {
        fun renderState(state: State)
    }

    interface Presenter {
        fun onRelatedScrollNearToEnd()
    }
}
