/*
 * Gson-mapped video item: id, name and description are non-null, while images, duration,
 * production year and ratings may be null.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class LeanbackRecommendationsVodDto(
    val id: String,
    val name: String,
    val description: String,
    val images: List<ImageDto>?,
    @SerializedName("duration")
    val durationSec: Long?,
    @SerializedName("production_year")
    val productionYear: Int?,
    val ratings: List<RatingDto>?
)
