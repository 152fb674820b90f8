/*
 * Opens series details for a clicked poster by passing its id to the grid router, reached through
 * the creator.
 */
package com.talnemex.utils

import com.talnemex.v3.items.ShortSeriesPosterItem

class ShortSeriesPosterClickListener(private val parent: SeriesPosterViewHolderCreator)
    : (ShortSeriesPosterItem) -> Unit {
    override operator fun invoke(item: ShortSeriesPosterItem) {
        parent.parent.router.showSeriesDetails(item.id)
    }
}
