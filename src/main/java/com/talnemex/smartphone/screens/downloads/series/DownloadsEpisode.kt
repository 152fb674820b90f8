/*
 * Pairs a short episode item with its playable info, watched percentage and optional download
 * info, and takes its list id and content identity from the episode.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.difflist.WithId
import com.talnemex.offline.DownloadInfo
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.PlayableContentInfo
import com.talnemex.v3.items.ShortEpisodeItem
import com.talnemex.v3.items.WithContentIdentity
import com.talnemex.v3.items.WithPlayableContentInfo

data class DownloadsEpisode(
    val episode: ShortEpisodeItem,
    override val playableInfo: PlayableContentInfo,
    val watchedPercents: Int,
    val downloadInfo: DownloadInfo? = null
) : WithId, WithPlayableContentInfo,
    WithContentIdentity {
    /**
     * Both values are read once at construction, so they match the episode passed in.
     */
    override val id: String = episode.id
    override val identity: ContentIdentity = episode.identity
}
