/*
 * Stateless singleton function that unwraps a DownloadsEpisode into the ShortEpisodeItem it holds.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.v3.items.ShortEpisodeItem

private object EpisodeSelector : (DownloadsEpisode) -> ShortEpisodeItem {
    override fun invoke(downloadsEpisode: DownloadsEpisode) = downloadsEpisode.episode
}
