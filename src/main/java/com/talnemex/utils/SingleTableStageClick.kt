/*
 * Builds a click handler that opens a single-table stage using the competition and stage ids from
 * the item's table.
 */
package com.talnemex.utils

import com.talnemex.v3.items.CompetitionStageItem
import com.talnemex.v3.navigation.Router

internal fun SingleTableStageClick(router: Router): (CompetitionStageItem.SingleTableStage) -> Unit = { it: CompetitionStageItem.SingleTableStage ->
    router.showSignleTableStage(it.table.competitionId, it.table.stageId)
}
