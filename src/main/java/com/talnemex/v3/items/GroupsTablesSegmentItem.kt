/*
 * Wraps a competition's group-stage tables as a segment titled from string resources.
 */
package com.talnemex.v3.items

import com.talnemex.app.TvApplication
import com.talnemex.difflist.WithId
import com.talnemex.lib.R

data class GroupsTablesSegmentItem(
        val competitionId: String,
        val stage: CompetitionStageItem.GroupStage
) : WithId, SegmentItem {
    /**
     * Six or more tables set this to true; five or fewer leave it false.
     */
    override val hasMoreItems = stage.tables.size > 5
    override val items: List<Any> = stage.tables
    override val id = "tournament_tables_$competitionId"
    override val name: String = TvApplication.getInstance().getString(R.string.tournament_table)
}
