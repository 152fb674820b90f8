/*
 * Opens channel details for a clicked channel by passing its id to the grid router via the
 * creator.
 */
package com.talnemex.utils

import com.talnemex.v3.items.ShortChannelItem

class ShortChannelClickListener(private val parent: OnAirChannelViewHolderCreator) : (ShortChannelItem) -> Unit {
    override operator fun invoke(item: ShortChannelItem) {
        parent.parent.router.showChannelDetails(item.id)
    }
}
