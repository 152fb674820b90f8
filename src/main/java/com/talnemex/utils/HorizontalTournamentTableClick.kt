/*
 * Opens a tournament group table by passing the item's competitionId, stageId and id to the
 * router, in that order.
 */
package com.talnemex.utils

import com.talnemex.v3.items.TournamentTableItem

internal class HorizontalTournamentTableClick(private val parent: HorizontalTournamentTableFactory) :
    (TournamentTableItem) -> Unit {
    override fun invoke(item: TournamentTableItem) {
        parent.parent.router.showTournamentGroupTable(
            item.competitionId,
            item.stageId,
            item.id
        )
    }
}
