/*
 * An event with its channel, optional images, and start_at and end_at times kept as unparsed
 * strings.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class ShortEventDto(
    val id: String,
    val name: String,
    val channel: ShortEventChannelDto,
    val images: List<ImageDto>?,
    @SerializedName("start_at")
    val startAt: String,
    @SerializedName("end_at")
    val endAt: String
)
