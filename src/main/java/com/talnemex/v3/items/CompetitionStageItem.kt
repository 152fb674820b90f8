/*
 * Turns a stage transfer object into either a grouped stage with one table per group or a
 * single-table stage built from the stage's own standings. Each standing is paired with its
 * competitor before a table is built. When neither kind of table can be built, the stage is null
 * and the competition drops it.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import com.talnemex.v3.dto.CompetitionStageDto

sealed class CompetitionStageItem : WithId {
    override abstract val id: String

    data class GroupStage(override val id: String, val tables: List<TournamentTableItem>) : CompetitionStageItem()
    data class SingleTableStage(override val id: String, val table: TournamentTableItem) : CompetitionStageItem()

    companion object {
        fun fromDto(competitionId: String, dto: CompetitionStageDto): CompetitionStageItem? {
            // Group standings are matched to the group's competitors by competitor id, and
            // standings with no match are skipped.
            val tables = dto.groups?.mapNotNull { group ->
                TournamentTableItem.build(
                    group.standings?.mapNotNull { standing ->
                        group.competitors?.find { it.id == standing.competitorId }?.let { it to standing }
                    },
                    tableName = group.title,
                    stageId = dto.id,
                    competitionId = competitionId,
                    tableId = group.id
                )
            }
            val mainTable = TournamentTableItem.build(
                dto.standings?.mapNotNull { standing ->
                    standing.competitor?.let { it to standing }
                },
                tableName = dto.title.orEmpty(),
                stageId = dto.id,
                competitionId = competitionId,
                tableId = dto.id
            )
            // A non-null group list wins even when it is empty, so a stage that has groups never
            // falls back to its main table.
            return when {
                tables != null -> GroupStage(dto.id, tables)
                mainTable != null -> SingleTableStage(dto.id, mainTable)
                else -> null
            }
        }
    }

}
