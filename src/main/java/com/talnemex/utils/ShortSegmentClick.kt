/*
 * Builds a more-click handler that opens favorite channels, favorite movies or watch history by
 * segment type; any other type does nothing.
 */
package com.talnemex.utils

import com.talnemex.v3.items.ShortSegmentItem
import com.talnemex.v3.navigation.Router

internal fun ShortSegmentClick(router: Router): (ShortSegmentItem) -> Unit = { it: ShortSegmentItem ->
    when (it.type) {
        ShortSegmentItem.Type.FAVORITE_CHANNELS -> router.showFavoriteChannels()
        ShortSegmentItem.Type.FAVORITE_MOVIES -> router.showFavoriteMovies()
        ShortSegmentItem.Type.CONTINUE_WATCHING -> router.showWatchHistory()
        else -> {
        }
    }
}
