/*
 * Player block nested in StreamDto.player; every field is nullable, and "content_id", "vod_type"
 * and "app_version" are renamed through SerializedName.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class StreamPlayerDto(
    val type: String?,
    val session: String?,
    val key: String?,
    val k1: String?,
    val k2: String?,
    @SerializedName("content_id")
    val contentId: String?,
    @SerializedName("vod_type")
    val vodType: String?,
    @SerializedName("app_version")
    val appVersion: Int?
)
