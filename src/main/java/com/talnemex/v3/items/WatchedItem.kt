/*
 * Holds a movie or episode with only its watch progress, built from a history entry minus its
 * update time.
 */
package com.talnemex.v3.items

sealed class WatchedItem {
    abstract val progressPercents: Int

    data class Movie(
            val item: ShortMoviePreviewItem,
            override val progressPercents: Int
    ) : WatchedItem()

    data class Episode(
            val item: ShortEpisodeItem,
            override val progressPercents: Int
    ) : WatchedItem()

    companion object {

        fun fromHistory(item: WatchHistoryItem): WatchedItem {
            // The sealed parent makes this when exhaustive, so a new WatchHistoryItem subtype
            // won't compile until it is mapped here.
            return when (item) {
                is WatchHistoryItem.Movie -> Movie(item.item, item.progressPercents)
                is WatchHistoryItem.Episode -> Episode(item.item, item.progressPercents)
            }
        }

    }
}
