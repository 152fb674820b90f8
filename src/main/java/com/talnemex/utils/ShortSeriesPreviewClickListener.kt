/*
 * Opens series details for a clicked preview by passing its id to the grid router, reached through
 * the creator.
 */
package com.talnemex.utils

import com.talnemex.v3.items.ShortSeriesPreviewItem

class ShortSeriesPreviewClickListener(private val parent: SeriesPreviewViewHolderCreator)
    : (ShortSeriesPreviewItem) -> Unit {
    override operator fun invoke(item: ShortSeriesPreviewItem) {
        parent.parent.router.showSeriesDetails(item.id)
    }
}
