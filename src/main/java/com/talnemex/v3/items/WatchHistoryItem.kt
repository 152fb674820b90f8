/*
 * Models a watch-history entry as either a movie or an episode preview, each with progress and
 * last-update time.
 */
package com.talnemex.v3.items

import java.util.Date

sealed class WatchHistoryItem {
    abstract val updatedAt: Date
    /**
     * No range is enforced on this percentage.
     */
    abstract val progressPercents: Int

    data class Movie(
        val item: ShortMoviePreviewItem,
        override val progressPercents: Int,
        override val updatedAt: Date
    ) : WatchHistoryItem()

    data class Episode(
        val item: ShortEpisodeItem,
        override val progressPercents: Int,
        override val updatedAt: Date
    ) : WatchHistoryItem()
}
