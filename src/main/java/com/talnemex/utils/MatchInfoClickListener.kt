/*
 * Passes a clicked match item's id to showMatch on the grid router, reached through the creator.
 */
package com.talnemex.utils

import com.talnemex.v3.items.MatchInfoItem

class MatchInfoClickListener(private val parent: MatchInCollectionViewHolderCreator) : (MatchInfoItem) -> Unit {
    override operator fun invoke(item: MatchInfoItem) {
        parent.parent.router.showMatch(item.id)
    }
}
