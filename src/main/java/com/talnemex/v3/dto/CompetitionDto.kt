/*
 * One competition, with start and end dates kept as raw strings, plus its channel ids and stages.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class CompetitionDto(
    val id: String,
    val title: String,
    @SerializedName("start_date")
    val startAt: String,
    @SerializedName("end_date")
    val endAt: String,
    @SerializedName("channel_ids")
    val channelsIds: List<String>?,
    val stages: List<CompetitionStageDto>?
)
