/*
 * Wraps a list as one of three fixed segments. Its id is the type key, and its title is a string
 * resource chosen per type. The companion factories only preset the type.
 */
package com.talnemex.v3.items

import com.talnemex.app.TvApplication
import com.talnemex.lib.R

data class ShortSegmentItem(
    val type: Type,
    override val items: List<Any>,
    val minSizeToExpand: Int
) : SegmentItem {

    override val id = type.key
    /**
     * Looked up once, when the object is built, so the application instance must already exist at
     * that point.
     */
    override val name = with(TvApplication.getInstance()) {
        getString(
            when (type) {
                ShortSegmentItem.Type.FAVORITE_CHANNELS -> R.string.my_channels
                ShortSegmentItem.Type.FAVORITE_MOVIES -> R.string.watch_later
                ShortSegmentItem.Type.CONTINUE_WATCHING -> R.string.continue_watching
            }
        )
    }

    /**
     * The check is inclusive: with minSizeToExpand 10, ten items give true and nine give false.
     */
    override val hasMoreItems = items.size >= minSizeToExpand

    enum class Type(val key: String) {
        FAVORITE_CHANNELS("favorite_channels"),
        FAVORITE_MOVIES("favorite_movies"),
        CONTINUE_WATCHING("continue_watching")
    }

    companion object {
        fun favoriteChannels(items: List<Any>, minSizeToExpand: Int) =
            ShortSegmentItem(
                ShortSegmentItem.Type.FAVORITE_CHANNELS,
                items,
                minSizeToExpand
            )

        fun favoriteMovies(items: List<Any>, minSizeToExpand: Int) =
            ShortSegmentItem(
                ShortSegmentItem.Type.FAVORITE_MOVIES,
                items,
                minSizeToExpand
            )

        fun continueWatching(items: List<Any>, minSizeToExpand: Int) =
            ShortSegmentItem(
                ShortSegmentItem.Type.CONTINUE_WATCHING,
                items,
                minSizeToExpand
            )
    }
}
