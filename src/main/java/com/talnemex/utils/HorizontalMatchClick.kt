/*
 * Forwards a match click to the router's showMatch, using the item's id.
 */
package com.talnemex.utils

import com.talnemex.v3.items.MatchInfoItem

internal class HorizontalMatchClick(private val parent: HorizontalMatchFactory) :
    (MatchInfoItem) -> Unit {
    override fun invoke(item: MatchInfoItem) {
        parent.parent.router.showMatch(item.id)
    }
}
