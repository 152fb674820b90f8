/*
 * Opens movie details for a clicked preview by passing its id to the grid router, reached through
 * the creator.
 */
package com.talnemex.utils

import com.talnemex.v3.items.ShortMoviePreviewItem

class ShortMoviePreviewClickListener(private val parent: MoviePreviewViewHolderCreator)
    : (ShortMoviePreviewItem) -> Unit {
    override operator fun invoke(item: ShortMoviePreviewItem) {
        parent.parent.router.showMovieDetails(item.id)
    }
}
