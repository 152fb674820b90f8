/*
 * Converts a competition DTO into a serializable model whose start and end dates are widened to
 * whole days.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import com.talnemex.utils.DateFormatHelper
import com.talnemex.v3.dto.CompetitionDto
import java.io.Serializable
import java.util.Date

data class CompetitionInfo(
        override val id: String,
        val title: String,
        val startAt: Date,
        val endAt: Date,
        val channelsIds: List<String>
) : WithId, Serializable {
    companion object {
        fun fromDto(dto: CompetitionDto): CompetitionInfo {
            val startAt = DateFormatHelper.parseDateString(dto.startAt)
            val endAt = DateFormatHelper.parseDateString(dto.endAt)
            return CompetitionInfo(
                    id = dto.id,
                    title = dto.title,
                    startAt = Day.fromTime(minOf(startAt, endAt)).startAt,
                    endAt = Day.fromTime(maxOf(startAt, endAt)).endAt,
                    channelsIds = dto.channelsIds ?: emptyList())
        }
    }
}
