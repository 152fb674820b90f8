/*
 * Holds one page of match items for a competition as a list segment, with a flag for whether more
 * items can be loaded.
 */
package com.talnemex.v3.items

import com.talnemex.app.TvApplication
import com.talnemex.difflist.WithId
import com.talnemex.lib.R

data class MatchesSegmentItem(
    val competitionId: String,
    override val items: List<MatchInfoItem>,
    override val hasMoreItems: Boolean
) : WithId, SegmentItem {

    /**
     * For example, competitionId "c1" gives the id "matches_list_c1".
     */
    override val id: String = "matches_list_$competitionId"

    override val name: String? = TvApplication.getInstance().getString(R.string.matches)
}
