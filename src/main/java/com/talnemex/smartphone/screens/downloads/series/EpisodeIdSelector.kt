/*
 * Stateless singleton function mapping a DownloadItem.Episode to its id, for example in map calls.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.smartphone.features.downloads.DownloadItem

private object EpisodeIdSelector : (DownloadItem.Episode) -> String {
    override fun invoke(episode: DownloadItem.Episode): String = episode.id
}
