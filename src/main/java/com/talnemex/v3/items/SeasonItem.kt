/*
 * Builds a season from its DTO. Each episode goes through EpisodeInSeriesItem.fromDto with both
 * its season and series DTOs.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import com.talnemex.v3.dto.SeasonDto
import com.talnemex.v3.dto.SeriesDetailsDto

data class SeasonItem(
        override val id: String,
        val number: Int,
        val episodes: List<EpisodeInSeriesItem>
) : WithId {
    companion object {
        /**
         * Episodes keep the order they have in dto.episodes.
         */
        fun fromDto(dto: SeasonDto, seriesDto: SeriesDetailsDto): SeasonItem {
            return SeasonItem(
                    id = dto.id,
                    number = dto.number,
                    episodes = dto.episodes.map { EpisodeInSeriesItem.fromDto(it, dto, seriesDto) }
            )
        }
    }
}
