package com.talnemex.v3.items

import com.talnemex.app.TvApplication
import com.talnemex.lib.R
import java.util.Locale

/**
 * Search segment to represent items of the same product
 *
 * @param product Source product
 * @param items List of channels or content
 * @param hasMoreItems Is there more items to load
 * @param type Type of items
 * @param totalCount Number of all items (not only loaded to client)
 */
data class ContentByProductSegment(
    val product: NamedItem,
    override val items: List<Any>,
    override val hasMoreItems: Boolean,
    val type: Type,
    val totalCount: Int
) : SegmentItem {
    enum class Type(val key: String) {
        CHANNELS("channels"),
        MOVIES("movies"),
        SERIES("series")
    }

    /**
     * The product id and type key are joined with no separator, so each product has one segment
     * per type.
     */
    override val id = product.id + type.key

    /**
     * The name is null when no application instance is available. The count is the full total, not
     * just the loaded items, and it is formatted with the default locale's digits.
     */
    override val name: String? = TvApplication.getInstance()?.let { context ->
        context.getString(
            when (type) {
                Type.CHANNELS -> R.string.search_header_channels
                Type.MOVIES -> R.string.search_header_movies
                Type.SERIES -> R.string.search_header_series
            },
            String.format(Locale.getDefault(), "%d", totalCount)
        )
    }
}
