/*
 * Groups a season's number with its non-nullable list of episodes.
 */
package com.talnemex.v3.dto

class SeasonDto(
    val id: String,
    val number: Int,
    val episodes: List<EpisodeDto>
)
