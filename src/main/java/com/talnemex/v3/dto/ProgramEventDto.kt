/*
 * Carries one scheduled airing of a program on a channel, linked through channelId and programId.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

/**
 * startAt and endAt stay as plain strings and are not parsed here; as a data class it compares by
 * all listed fields.
 */
data class ProgramEventDto(
    val id: String,
    val name: String,
    val subtitle: String?,
    val images: List<ImageDto>?,
    val description: String?,
    @SerializedName("certification_ratings")
    val certificationRatings: List<CertificationRatingDto>?,
    @SerializedName("channel_id")
    val channelId: String,
    @SerializedName("program_id")
    val programId: String,
    @SerializedName("start_at")
    val startAt: String,
    @SerializedName("end_at")
    val endAt: String,
    @SerializedName("competition_id")
    val competitionId: String?
)
