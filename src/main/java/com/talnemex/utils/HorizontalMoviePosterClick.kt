/*
 * Handles poster clicks the same way as preview clicks: the item's id goes to the router's
 * showMovieDetails.
 */
package com.talnemex.utils

import com.talnemex.v3.items.ShortMoviePosterItem

internal class HorizontalMoviePosterClick(private val parent: HorizontalMoviePosterFactory) :
    (ShortMoviePosterItem) -> Unit {
    override fun invoke(item: ShortMoviePosterItem) {
        parent.parent.router.showMovieDetails(item.id)
    }
}
