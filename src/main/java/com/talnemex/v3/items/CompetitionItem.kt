/*
 * Converts a competition transfer object into an item holding its info and its converted stages,
 * silently dropping any stage that cannot be converted.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import com.talnemex.v3.dto.CompetitionDto

data class CompetitionItem(
    val info: CompetitionInfo,
    val stages: List<CompetitionStageItem>
) : WithId {
    /**
     * The list-diffing id is the info id, so two items with the same info id match.
     */
    override val id = info.id

    companion object {
        fun fromDto(dto: CompetitionDto): CompetitionItem {
            val info = CompetitionInfo.fromDto(dto)
            return CompetitionItem(
                info,
                dto.stages?.mapNotNull { CompetitionStageItem.fromDto(info.id, it) } ?: emptyList())
        }
    }
}
