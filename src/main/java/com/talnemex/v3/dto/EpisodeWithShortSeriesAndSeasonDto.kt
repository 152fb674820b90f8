/*
 * Holds one episode, carrying only a short series reference and a season number.
 */
package com.talnemex.v3.dto

data class EpisodeWithShortSeriesAndSeasonDto(
        val id: String,
        val name: String,
        val number: Int,
        val images: List<ImageDto>?,
        val series: SeriesInEpisodeDto,
        val season: SeasonNumberDto
)
