/*
 * Flattens a competitor and its optional standing into one serializable table row.
 */
package com.talnemex.v3.items

import com.talnemex.v3.dto.CompetitionStandingDto
import com.talnemex.v3.dto.CompetitorDto
import java.io.Serializable

data class TournamentTableRowItem(
    val id: String,
    val competitorName: String,
    val competitorFlag: Image?,
    val played: Int,
    val won: Int,
    val drawn: Int,
    val lost: Int,
    val points: Int,
    val rank: Int) : Serializable {

    companion object {
        /**
         * With no standing, played, won, drawn, lost, points and rank all default to 0, so a
         * competitor without standings still gets a row. Such a row has 0 points and is ordered
         * among the other 0-point rows when TournamentTableItem.build sorts the table.
         */
        fun fromDto(competitor: CompetitorDto, standing: CompetitionStandingDto?) = TournamentTableRowItem(
            id = competitor.id,
            competitorName = competitor.title,
            competitorFlag = Image.logo(competitor.images),
            played = standing?.played ?: 0,
            won = standing?.won ?: 0,
            drawn = standing?.drawn ?: 0,
            lost = standing?.lost ?: 0,
            points = standing?.points ?: 0,
            rank = standing?.rank ?: 0)
    }
}
