/*
 * On a highlight click, reaches through the creator to its grid's router and shows that highlight
 * item.
 */
package com.talnemex.utils

import com.talnemex.v3.items.MatchHighlightItem

class HighlightClickListener(private val parent: HighlightViewHolderCreator) : (MatchHighlightItem) -> Unit {
    override operator fun invoke(item: MatchHighlightItem) {
        parent.parent.router.showHighlight(item)
    }
}
