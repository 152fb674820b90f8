/*
 * Gson-mapped news item: publishedAt holds published_at as an unparsed string, and streamInfo
 * comes from video_file.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class NewsDto(
    val id: String,
    val name: String,
    val body: String,
    @SerializedName("published_at")
    val publishedAt: String,
    val images: List<ImageDto>?,
    @SerializedName("video_file")
    val streamInfo: StreamInfoDto?
)
