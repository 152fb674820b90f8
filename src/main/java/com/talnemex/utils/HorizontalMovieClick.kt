/*
 * Sends a movie-preview click to the router's showMovieDetails, using only the item's id.
 */
package com.talnemex.utils

import com.talnemex.v3.items.ShortMoviePreviewItem

internal class HorizontalMovieClick(private val parent: HorizontalMovieFactory) :
    (ShortMoviePreviewItem) -> Unit {
    override fun invoke(item: ShortMoviePreviewItem) {
        parent.parent.router.showMovieDetails(item.id)
    }
}
