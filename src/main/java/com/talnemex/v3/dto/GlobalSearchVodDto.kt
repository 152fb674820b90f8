/*
 * A VOD result from global search, with optional images, duration, production year and ratings;
 * Gson fills durationSec and productionYear from the duration and production_year keys.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class GlobalSearchVodDto(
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
