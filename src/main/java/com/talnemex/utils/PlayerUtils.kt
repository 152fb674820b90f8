/*
 * Assembles every playback listener for a stream in a fixed order: analytics listeners first, then
 * the stream heartbeat, then the downloads heartbeat, and last a listener that reports a completed
 * watch. Each optional listener is added only when its source data or feature is present, but the
 * watch-completed listener is always added.
 */
package com.talnemex.utils

import com.talnemex.heartbeat.HeartbeatService
import com.talnemex.libmediaplayercommon.base.states.AbstractMediaPlayerEventsListener
import com.talnemex.libmediaplayercommon.base.states.IMediaPlayerEventsListener
import com.talnemex.smartphone.features.downloads.DownloadsManager
import com.talnemex.v3.entities.utils.WatchCompletedEvent
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.items.StreamItem

object PlayerUtils {
    fun createListeners(stream: StreamItem, content: PlayableContent): List<IMediaPlayerEventsListener> {
        val list = mutableListOf<IMediaPlayerEventsListener>()

        createAnalytics(stream, content)?.let {
            // An empty analytics list leaves the let through return@let without adding anything.
            list.addAll(it.takeIf { it.isNotEmpty() } ?: return@let)
        }

        createHeartbeatService(stream)?.let { list.add(it) }
        createDownloadsHeartbeatService(content.id)?.let { list.add(it) }
        // Added on every call, after the others, so the completion event fires on release whatever
        // else is configured.
        list.add(createWatchCompleteListener())

        return list
    }

    private fun createWatchCompleteListener(): IMediaPlayerEventsListener {
        return object : AbstractMediaPlayerEventsListener() {
            override fun onRelease() {
                WatchCompletedEvent.sendEvent()
            }
        }
    }

    /**
     * Returns null only when playableContent is null; otherwise the content slug is passed on to
     * the analytics creator.
     */
    private fun createAnalytics(stream: StreamItem, playableContent: PlayableContent?): List<IMediaPlayerEventsListener>? =
            playableContent?.run { PlayerAnalyticsCreator.createPlayerEventsListener(stream, slug) }

    /**
     * Yields null when the stream has no heartbeat block; otherwise passes on whatever
     * createIfValid returns for its URL and interval.
     */
    private fun createHeartbeatService(stream: StreamItem): IMediaPlayerEventsListener? =
            stream.heartbeat?.let { HeartbeatService.createIfValid(it.url, it.intervalMs) }

    /**
     * The feature flag is read on each call, so the downloads listener follows its current value.
     */
    private fun createDownloadsHeartbeatService(contentId: String): IMediaPlayerEventsListener? =
            if (DownloadsManager.featureEnabled) DownloadsManager.createPlayerEventsListener(contentId) else null

}
