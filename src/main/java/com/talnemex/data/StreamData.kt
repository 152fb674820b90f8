/*
 * Holds a stream response parsed by Gson; its getters turn null codec, session, offset and DRM
 * fields into an empty string or false.
 */
package com.talnemex.data

import com.google.gson.annotations.SerializedName

data class StreamData(
    val url: String?,
    val protocol: String?,
    val video_codec: String?,
    val session_id: String?,
    val heartbeat: HeartbeatData?,
    @SerializedName("analytics_v2")
    val analytics: PlayerAnalyticsData?,
    val latest_video_offset: Int,
    val ads: AdsData?,
    val drm : DrmData?
) {
    val sessionId: String
        get() = session_id ?: ""

    val videoCodec: String
        get() = video_codec ?: ""

    /**
     * Multiplies the raw offset by 1000, so 12 gives 12000.
     */
    val latestVideoOffsetMillis: Int
        get() = (latest_video_offset * 1000).toInt()

    fun hasDrm() = drm?.hasDrm() ?: false
    /**
     * Empty when drm is null or its license server is null or empty.
     */
    val licenseServerIfExist: String
        get() = drm?.license_server?.takeIf { it.isNotEmpty() } ?: ""
}
