/*
 * Turns a stream DTO into the playback settings the player needs: URL, protocol, resume offset,
 * DRM, ads, heartbeat, analytics and player options. The DRM type string drives both the hasDrm
 * flag and the player DRM constant, and both are computed once when the item is built.
 */
package com.talnemex.v3.items

import com.talnemex.libmediaplayercommon.base.player.TalneMexMediaPlayer
import com.talnemex.v3.dto.AdsParamsItem
import com.talnemex.v3.dto.StreamDto
import java.util.concurrent.TimeUnit

data class StreamItem(
    val url: String,
    val protocol: String,
    val lastVideoOffsetMs: Int,
    val licenseServer: String?,
    val drmType: String?,
    val ads: AdsParamsItem?,
    val heartbeat: HeartbeatInfoItem?,
    val analytics: PlayerAnalyticsInfoItem?,
    val streamPlayer: StreamPlayerItem?
) {
    /**
     * False for a null or blank type and for the NO_DRM type, so a stream of that type is treated
     * as having no DRM.
     */
    val hasDrm = !drmType.isNullOrBlank() && drmType != NO_DRM

    val playerDrmType = drmTypeFromString(drmType)

    companion object {
        private const val NO_DRM = "spbtvcas"
        private const val CLEAR_KEY_DRM = "clearkey"
        private const val VMX_DRM = "verimatrix"
        private const val WIDEVINE_DRM = "widevine"

        // The resume offset goes from seconds to milliseconds, so 90 s becomes 90000. A blank
        // license server is stored as null.
        fun from(dto: StreamDto): StreamItem {
            return StreamItem(
                url = dto.url.orEmpty(),
                protocol = dto.protocol.orEmpty(),
                lastVideoOffsetMs = TimeUnit.SECONDS.toMillis(dto.latestVideoOffsetSec).toInt(),
                licenseServer = dto.drm?.licenseServer?.takeIf { it.isNotBlank() },
                drmType = dto.drm?.type,
                heartbeat = HeartbeatInfoItem.from(dto.heartbeat),
                ads = AdsParamsItem.from(dto.ads),
                analytics = PlayerAnalyticsInfoItem.from(dto.analytics),
                streamPlayer = StreamPlayerItem.from(dto.player)
            )
        }

        // The match is exact and case-sensitive. Null or any other string maps to the unknown DRM
        // constant.
        fun drmTypeFromString(type: String?) = when (type) {
            CLEAR_KEY_DRM -> TalneMexMediaPlayer.MEDIA_PLAYER_DRM_CLEAR_KEY
            VMX_DRM -> TalneMexMediaPlayer.MEDIA_PLAYER_DRM_TYPE_VMX
            WIDEVINE_DRM -> TalneMexMediaPlayer.MEDIA_PLAYER_DRM_TYPE_WV
            else -> TalneMexMediaPlayer.MEDIA_PLAYER_DRM_TYPE_UNKNOWN
        }
    }
}
