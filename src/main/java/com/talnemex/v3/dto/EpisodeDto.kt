package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

/**
 * Episode; number is a required Int, and the video_file key maps to streamInfo.
 */
class EpisodeDto(
    val id: String,
    val name: String,
    val number: Int,
    val distribution: String?,
    val images: List<ImageDto>?,
    val markers: List<String>?,
    @SerializedName("video_file")
    val streamInfo: StreamInfoDto?
) {
    /** Whether the episode may be downloaded; Gson fills it from "downloadable", null when absent. */
    val downloadable: Boolean? = null
}
