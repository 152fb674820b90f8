/*
 * Holds one banner as Gson parses it, with JSON text_position read into textPosition.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class BannerDto(
    val id: String,
    val title: String?,
    val subtitle: String?,
    val deeplink: String?,
    val images: List<ImageDto>?,
    @SerializedName("text_position")
    val textPosition: String?
)
