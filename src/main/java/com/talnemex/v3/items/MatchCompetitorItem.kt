package com.talnemex.v3.items

import com.talnemex.v3.dto.CompetitorDto
import com.talnemex.v3.dto.MatchResultDto

/**
 * One side of a match; score is null until a result names this competitor.
 */
data class MatchCompetitorItem(val id: String, val name: String, val flag: Image?, val score: Int?) {
    companion object {
        /**
         * A null dto gives null. Score comes from the first result whose competitor_id equals this
         * id.
         */
        fun fromDto(dto: CompetitorDto?, results: List<MatchResultDto>?): MatchCompetitorItem? = dto?.let {
            MatchCompetitorItem(
                    id = it.id,
                    name = it.title,
                    flag = Image.logo(it.images),
                    score = results?.firstOrNull { result -> result.competitor_id == it.id }?.score
            )
        }
    }
}
