/*
 * Builds a click handler that opens a tournament group table from the item's competition id and
 * stage id.
 */
package com.talnemex.utils

import com.talnemex.v3.items.GroupsTablesSegmentItem
import com.talnemex.v3.navigation.Router

internal fun TournamentGroupsClick(router: Router): (GroupsTablesSegmentItem) -> Unit = { it: GroupsTablesSegmentItem ->
    router.showTournamentGroupTable(it.competitionId, it.stage.id)
}
