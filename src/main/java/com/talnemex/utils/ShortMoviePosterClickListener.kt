/*
 * Opens movie details for a clicked poster by passing its id to the grid router, reached through
 * the creator.
 */
package com.talnemex.utils

import com.talnemex.v3.items.ShortMoviePosterItem

class ShortMoviePosterClickListener(private val parent: MoviePosterViewHolderCreator)
    : (ShortMoviePosterItem) -> Unit {
    override operator fun invoke(item: ShortMoviePosterItem) {
        parent.parent.router.showMovieDetails(item.id)
    }
}
