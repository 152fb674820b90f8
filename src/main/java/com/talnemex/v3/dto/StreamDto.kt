/*
 * Playback stream description: url and protocol, plus optional heartbeat, analytics (read from
 * "analytics_v2"), ads, DRM and player blocks.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class StreamDto(
    val url: String?,
    val protocol: String?,
    val heartbeat: HeartbeatDto?,
    @SerializedName("analytics_v2")
    val analytics: PlayerAnalyticsDto?,
    @SerializedName("latest_video_offset")
    val latestVideoOffsetSec: Long,
    val ads: AdsDto?,
    val drm: DrmDto?,
    val player: StreamPlayerDto?
)
