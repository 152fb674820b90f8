/*
 * Wraps a match's highlight items as a segment keyed by the match id.
 */
package com.talnemex.v3.items

import com.talnemex.app.TvApplication
import com.talnemex.lib.R

data class HighligtsSegment(
    val matchId: String,
    override val items: List<MatchHighlightItem>
) : SegmentItem {
    override val name: String? = TvApplication.getInstance().getString(R.string.best_moments)
    override val id = matchId
    /**
     * Starts false and can only be set from inside this class.
     */
    override var hasMoreItems = false
        private set
}
