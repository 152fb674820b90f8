/*
 * Routes analytics listener creation through one pluggable factory. A host assigns
 * playerAnalyticsFactory, and every createListener call then passes its arguments to it unchanged.
 * Until a factory is set, no listener is produced.
 */
package com.talnemex.libmediaplayercommon.base.player

import com.talnemex.libmediaplayercommon.base.player.utils.AnalyticsClientConfig
import com.talnemex.libmediaplayercommon.base.states.IMediaPlayerEventsListener

object PlayerAnalyticsManager {

    /**
     * Implementations build a player events listener from user, content and stream details, and
     * may return null.
     */
    interface PlayerAnalyticsFactory {
        fun createListener(
            userType: String?,
            userId: String?,
            contentType: String?,
            contentId: String?,
            streamUrl: String?,
            appVersion: String?,
            deviceId: String?,
            streamingProtocol: String?,
            analyticsClientConfig: AnalyticsClientConfig,
            contentSlug: String?
        ): IMediaPlayerEventsListener?
    }

    /**
     * Must be assigned before createListener is called; otherwise that method returns null.
     */
    var playerAnalyticsFactory: PlayerAnalyticsFactory? = null

    fun createListener(
        userType: String?,
        userId: String?,
        contentType: String?,
        contentId: String?,
        streamUrl: String?,
        appVersion: String?,
        deviceId: String?,
        streamingProtocol: String?,
        analyticsClientConfig: AnalyticsClientConfig,
        contentSlug: String?
    ): IMediaPlayerEventsListener? = playerAnalyticsFactory?.createListener(
        userType,
        userId,
        contentType,
        contentId,
        streamUrl,
        appVersion,
        deviceId,
        streamingProtocol,
        analyticsClientConfig,
        contentSlug
    )
}
