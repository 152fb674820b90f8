/*
 * Image metadata read by Gson: url takes the url_template value, and width and height take the
 * original size; every field may be null.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

data class ImageDto(
        val type: String?,
        @SerializedName("url_template")
        val url: String?,
        @SerializedName("original_width")
        val width: Int?,
        @SerializedName("original_height")
        val height: Int?
)
