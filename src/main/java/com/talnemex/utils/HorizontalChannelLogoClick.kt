/*
 * Sends a channel-logo click to the router's showChannelDetails, passing only the item's id.
 */
package com.talnemex.utils

import com.talnemex.v3.items.ShortChannelItem

internal class HorizontalChannelLogoClick(private val parent: HorizontalChannelLogoFactory) : (ShortChannelItem) -> Unit {
    override fun invoke(item: ShortChannelItem) {
        parent.parent.router.showChannelDetails(item.id)
    }
}
