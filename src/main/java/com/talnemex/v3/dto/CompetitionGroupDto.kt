/*
 * A titled group within a stage, with its competitors and standings.
 */
package com.talnemex.v3.dto

class CompetitionGroupDto(
    val id: String,
    val title: String,
    val competitors: List<CompetitorDto>?,
    val standings: List<CompetitionStandingDto>?
)
