/*
 * Sends an on-air channel click to showChannelDetails with the item's id, as the logo click does.
 */
package com.talnemex.utils

import com.talnemex.v3.items.ShortChannelItem

internal class HorizontalOnAirChannelClick(private val parent: HorizontalOnAirChannelFactory) :
    (ShortChannelItem) -> Unit {
    override fun invoke(item: ShortChannelItem) {
        parent.parent.router.showChannelDetails(item.id)
    }
}
