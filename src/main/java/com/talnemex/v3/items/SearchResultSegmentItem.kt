/*
 * Wraps one category of search results as a list segment. The companion's create turns a paginated
 * chunk into this item, and the header text combines the category label with a total count.
 */
package com.talnemex.v3.items

import com.talnemex.app.TvApplication
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.lib.R
import com.talnemex.v3.items.params.PaginatedSearchParams
import java.util.Locale

data class SearchResultSegmentItem(
        val type: Type,
        override val items: List<Any>,
        override val hasMoreItems: Boolean,
        val query: String,
        val totalCount: Int
) : SegmentItem {

    enum class Type(val key: String) {
        CHANNELS("channels_search"),
        MOVIES("movies_search"),
        EVENTS("events_search"),
        SERIES("series_search")
    }

    /**
     * The id depends only on the type, so two segments of the same type share an id even when
     * their queries differ.
     */
    override val id: String = type.key

    /**
     * This is evaluated once at construction. It is null when TvApplication.getInstance() returns
     * null.
     */
    override val name = TvApplication.getInstance()?.let {
        val header = when (type) {
            Type.CHANNELS -> R.string.search_header_channels
            Type.MOVIES -> R.string.search_header_movies
            Type.EVENTS -> R.string.search_header_on_air
            Type.SERIES -> R.string.search_header_series
        }
        // The count is formatted with the default locale and passed as the header's format
        // argument, so a total of 42 becomes "42".
        val count = String.format(Locale.getDefault(), "%d", totalCount)
        it.getString(header, count)
    }

    companion object {
        /**
         * If possibleTotalCount is null, the total falls back to the chunk's size before nulls are
         * filtered out. A chunk of 3 with one null gives a total of 3 but only 2 items.
         * hasMoreItems is true whenever a next chunk is defined.
         */
        fun create(
                chunk: ItemsChunk<PaginatedSearchParams, *>,
                type: Type,
                query: String
        ) = SearchResultSegmentItem(
                type = type,
                items = chunk.items.filterNotNull(),
                totalCount = chunk.possibleTotalCount ?: chunk.items.size,
                hasMoreItems = chunk.nextChunkParams != null,
                query = query
        )
    }
}
