/*
 * Full channel details as Gson reads them, with several JSON keys renamed to clearer properties.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

/**
 * JSON live_preview becomes preview, live_stream becomes streamInfo and position becomes
 * dvbPosition; every field except id, name and slug may be null.
 */
class ChannelDetailsDto(
    val id: String,
    val name: String,
    val slug: String,
    val description: String?,
    val images: List<ImageDto>?,
    val markers: List<String>?,
    @SerializedName("live_preview")
    val preview: ImageDto?,
    @SerializedName("catchup_availability")
    val catchupAvailability: CatchupAvailabilityDto?,
    val distribution: String?,
    @SerializedName("live_stream")
    val streamInfo: StreamInfoDto?,
    @SerializedName("position")
    val dvbPosition: Int?
)
