/*
 * Header for one single-table stage; its id is unique per stage and it carries a hasMore flag.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId

data class TournamentTableBlockHeader(val stage: CompetitionStageItem.SingleTableStage, val hasMore: Boolean) : WithId {
    override val id: String = "TournamentTableHeader_" + stage.id
}
