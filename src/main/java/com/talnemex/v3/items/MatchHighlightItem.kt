/*
 * Holds one match highlight as a serializable list entry. fromDto copies in the parent match's
 * name and start time, so a highlight can be shown without its match item.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import com.talnemex.v3.dto.MatchHighlightDto
import java.io.Serializable
import java.util.Date

data class MatchHighlightItem(
    override val id: String,
    val title: String,
    val preview: Image?,
    val matchId: String,
    val matchName: String,
    val matchStartAt: Date?
) : WithId, Serializable {
    companion object {
        fun fromDto(
            dto: MatchHighlightDto,
            matchName: String,
            matchStartAt: Date?
        ) = MatchHighlightItem(
            id = dto.id,
            title = dto.title,
            preview = Image.preview(dto.images),
            matchId = dto.matchId,
            matchName = matchName,
            matchStartAt = matchStartAt
        )
    }
}
