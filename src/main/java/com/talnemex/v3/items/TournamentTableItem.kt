/*
 * Builds a serializable standings table for one competition stage from competitor and standing
 * pairs, turning each pair into a row and ordering the rows by points.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import com.talnemex.v3.dto.CompetitionStandingDto
import com.talnemex.v3.dto.CompetitorDto
import java.io.Serializable

data class TournamentTableItem(
    val name: String,
    val rows: List<TournamentTableRowItem>,
    val competitionId: String,
    val stageId: String,
    override val id: String) : WithId, Serializable {

    companion object {
        /**
         * Returns null when the list is null or empty. Rows go highest points first, and ties keep
         * input order because sortedByDescending is stable; points 3, 7, 3 become 7, 3, 3. tableId
         * becomes the item's id.
         */
        fun build(competitorsStandings: List<Pair<CompetitorDto, CompetitionStandingDto?>>?, tableName: String, tableId: String, competitionId: String, stageId: String): TournamentTableItem? {
            return competitorsStandings
                ?.map { TournamentTableRowItem.fromDto(it.first, it.second) }
                ?.takeIf { it.isNotEmpty() }
                ?.sortedByDescending { it.points }
                ?.let { TournamentTableItem(tableName, it, competitionId, stageId, tableId) }
        }
    }
}
