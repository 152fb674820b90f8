/*
 * Channel data for Leanback recommendations; Gson maps the live_preview key to the preview image.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class LeanbackRecommendationsChannelDto(
        val id: String,
        val name: String,
        val synopsis: String,
        val images: List<ImageDto>?,
        @SerializedName("live_preview")
        val preview: ImageDto?
)
