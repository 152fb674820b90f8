/*
 * Adapts an optional StreamData to PlayerHeartbeatService.PlayerInfoProvider. The stat arguments
 * carry only the stream's heartbeat, and duration and timestamp are always 0. A missing stream
 * yields an empty bundle, and a missing stream or DRM yields an empty license string.
 */
package com.talnemex.utils

import android.os.Bundle

import com.talnemex.data.StreamData
import com.talnemex.tv.player.PlayerHeartbeatService

/**
 * Wrapper around [com.talnemex.data.StreamData] for using as [com.talnemex.tv.player.PlayerHeartbeatService.PlayerInfoProvider]
 */
class PlayerInfoWrapper(private val stream: StreamData?) : PlayerHeartbeatService.PlayerInfoProvider {

    override fun getPlayerStatArgs(): Bundle = Bundle().apply {
            stream?.let {
                putParcelable("heartbeat", it.heartbeat)
            }
        }

    override fun getDuration(): Int = 0

    override fun getTimestamp(): Int = 0

    fun getLicenseServerIfExist(): String = stream?.drm?.license_server ?: ""
}
