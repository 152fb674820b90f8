/*
 * Predicate object that is true only when an episode has download info.
 */
package com.talnemex.smartphone.screens.downloads.series

internal object DownloadInfoPresent : (DownloadsEpisode) -> Boolean {

    override fun invoke(episode: DownloadsEpisode): Boolean {
        return episode.downloadInfo != null
    }
}
