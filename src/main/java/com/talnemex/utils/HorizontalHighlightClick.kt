/*
 * Passes the whole clicked MatchHighlightItem, not just its id, to the router's showHighlight.
 */
package com.talnemex.utils

import com.talnemex.v3.items.MatchHighlightItem

internal class HorizontalHighlightClick(private val parent: HorizontalHighlightFactory) :
    (MatchHighlightItem) -> Unit {
    override fun invoke(item: MatchHighlightItem) {
        parent.parent.router.showHighlight(item)
    }
}
