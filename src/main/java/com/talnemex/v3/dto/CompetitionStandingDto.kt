/*
 * One standings row for a competitor, given by id or embedded, with nullable match counts, points
 * and rank.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class CompetitionStandingDto(
    val id: String,
    @SerializedName("competitor_id")
    val competitorId: String?,
    val competitor: CompetitorDto?,
    val played: Int?,
    val won: Int?,
    val drawn: Int?,
    val lost: Int?,
    val points: Int?,
    val rank: Int?
)
