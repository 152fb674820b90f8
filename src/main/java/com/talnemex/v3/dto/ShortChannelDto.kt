/*
 * A brief channel record in which every field except id and name may be null.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

/**
 * The JSON key position fills dvbPosition, and live_preview fills preview.
 */
data class ShortChannelDto(
    val id: String,
    val name: String,
    val images: List<ImageDto>?,
    val markers: List<String>?,
    @SerializedName("live_preview")
    val preview: ImageDto?,
    @SerializedName("catchup_availability")
    val catchupAvailability: CatchupAvailabilityDto?,
    @SerializedName("position")
    val dvbPosition: Int?
)
