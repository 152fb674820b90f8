/*
 * Converts a collection DTO into a serializable list item by mapping the DTO's type string to a
 * CollectionType. It then builds items-loading params from the collection id and that type.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import com.talnemex.v3.dto.CollectionDto
import com.talnemex.v3.items.params.CollectionItemsParams
import com.talnemex.v3.items.params.CollectionType
import com.talnemex.v3.items.params.CollectionType.*
import java.io.Serializable

data class ShortCollectionItem(
        override val id: String,
        val name: String,
        val itemsLoadingParams: CollectionItemsParams,
        val type: CollectionType
) : WithId, Serializable {
    companion object {
        /**
         * Returns null for any type string not listed, so unsupported collections produce no item.
         * Matching is exact: "series_collection" gives SERIES_POSTER, but
         * "series_poster_collection" gives null.
         */
        fun fromDto(dto: CollectionDto): ShortCollectionItem? {
            val type = when (dto.type) {
                "channels_logo_collection" -> CHANNEL_LOGO
                "channels_collection" -> CHANNEL_PREVIEW
                "movies_poster_collection" -> MOVIE_POSTER
                "movies_collection" -> MOVIE_PREVIEW
                "news_collection" -> NEWS
                "program_events_collection" -> EVENTS
                "matches_and_highlights_collection" -> MATCHES_AND_HIGHLIGHTS
                "series_collection" -> SERIES_POSTER
                else -> null
            }

            // The local type is a val, so inside let it is smart-cast to non-null and used for
            // both the loading params and the stored type.
            return type?.let {
                ShortCollectionItem(
                        id = dto.id,
                        name = dto.name,
                        itemsLoadingParams = CollectionItemsParams(dto.id, type),
                        type = type
                )
            }
        }
    }
}
