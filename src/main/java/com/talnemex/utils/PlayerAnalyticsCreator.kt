/*
 * Builds the playback listeners that report analytics for a stream, but only when the stream
 * carries an analytics block. The same analytics fields feed two listeners: a
 * PlayerAnalyticsService built with the mapped device type, and a listener from
 * PlayerAnalyticsManager that also gets the stream URL, protocol, device id, client config and
 * content slug. A stream without analytics yields an empty list, never null.
 */
package com.talnemex.utils

import com.talnemex.api.util.Device
import com.talnemex.app.TvApplication
import com.talnemex.utils.DeviceIdUtils
import com.talnemex.libmediaplayercommon.base.player.PlayerAnalyticsManager
import com.talnemex.libmediaplayercommon.base.states.IMediaPlayerEventsListener
import com.talnemex.player.analytics.v2.PlayerAnalyticsService
import com.talnemex.player.analytics.v2.data.PlayerAnalyticsDeviceType
import com.talnemex.v3.items.StreamItem
import com.talnemex.v3.utils.DeviceType

object PlayerAnalyticsCreator {
    @JvmStatic
    fun createPlayerEventsListener(stream: StreamItem, contentSlug: String): List<IMediaPlayerEventsListener> {
        // When stream.analytics is null the let block is skipped and the elvis branch returns
        // emptyList, so callers can add the result without a null check.
        return stream.analytics?.let { playerAnalytics ->
            val deviceType = when (RosingDeviceTypeCalculator.deviceType) {
                DeviceType.MOBILE -> PlayerAnalyticsDeviceType.MOBILE
                DeviceType.TABLET -> PlayerAnalyticsDeviceType.TABLET
                DeviceType.STB -> PlayerAnalyticsDeviceType.STB
                DeviceType.SMARTTV -> PlayerAnalyticsDeviceType.SMARTTV
                DeviceType.OTHER -> PlayerAnalyticsDeviceType.OTHER
            }
            // The service is always built, while filterNotNull drops a null createListener result,
            // so the list holds one or two listeners.
            listOf(
                PlayerAnalyticsService(
                    TvApplication.getInstance(),
                    playerAnalytics.url,
                    playerAnalytics.applicationId,
                    playerAnalytics.intervalSec,
                    playerAnalytics.userType,
                    playerAnalytics.userId,
                    deviceType,
                    playerAnalytics.watchSessionId,
                    playerAnalytics.resourceUid,
                    playerAnalytics.resourceType,
                    Device.getClientVersion(TvApplication.getInstance())
                ),
                PlayerAnalyticsManager.createListener(
                    userType = playerAnalytics.userType,
                    userId = playerAnalytics.userId,
                    contentType = playerAnalytics.resourceType,
                    contentId = playerAnalytics.resourceUid,
                    streamUrl = stream.url,
                    appVersion = Device.getClientVersion(TvApplication.getInstance()),
                    deviceId = DeviceIdUtils.getDeviceId(TvApplication.getInstance()),
                    streamingProtocol = stream.protocol,
                    analyticsClientConfig = ConfigManager.getInstance().config.analyticsClientConfig,
                    contentSlug = contentSlug
                )
            ).filterNotNull()
        } ?: emptyList()
    }
}
