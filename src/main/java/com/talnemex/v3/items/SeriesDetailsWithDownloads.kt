/*
 * Pairs series info with seasons of episodes that carry watch and download state, and resolves the
 * selected episode's playable info. from builds the base value, and
 * copyWithEpisodesWatchAndDownloadInfo then overlays each episode's progress and download state by
 * episode id.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import com.talnemex.offline.DownloadInfo
import com.talnemex.smartphone.features.downloads.DownloadsManager
import com.talnemex.smartphone.screens.downloads.series.DownloadsEpisode
import com.talnemex.smartphone.screens.downloads.series.DownloadsSeason

data class SeriesDetailsWithDownloads(
    val seasons: List<DownloadsSeason>,
    val info: BaseVodInfo,
    val vote: VoteItem? = null,
    val shouldShowSeasonsTabsView: Boolean,
    val selectedEpisodeId: String?
) : WithId, WithPlayableContentInfo {

    override val id: String = info.id

    /**
     * Computed on first access; null when no episode is selected or no episode has that id.
     */
    override val playableInfo: PlayableContentInfo? by lazy {
        selectedEpisodeId?.let { episodeId ->
            seasons
                .flatMap { it.episodes }
                .firstOrNull { it.id == episodeId }
                ?.playableInfo
        }
    }

    /**
     * True only if the downloads feature is on and some episode in any season is downloadable.
     */
    fun isDownloadable(): Boolean =
        DownloadsManager.featureEnabled && seasons.any { it.episodes.any { it.episode.downloadable } }

    /**
     * Episodes missing from watchProgresses get 0, and those missing from downloadInfos get null;
     * the given vote replaces the old one even when it is null.
     */
    fun copyWithEpisodesWatchAndDownloadInfo(
        watchProgresses: Map<String, Int>,
        downloadInfos: Map<String, DownloadInfo>,
        vote: VoteItem?
    ) = copy(
        seasons = seasons.map { season ->
            season.copy(
                episodes = season.episodes.map { episode ->
                    episode.copy(
                        watchedPercents = watchProgresses[episode.id] ?: 0,
                        downloadInfo = downloadInfos[episode.id]
                    )
                }
            )
        },
        vote = vote
    )

    companion object {
        // With no episode flagged selected the id is null; with several, the first in season order
        // wins.
        fun from(details: SeriesDetailsItem) =
            SeriesDetailsWithDownloads(
                seasons = details.seasons.map { DownloadsSeason.from(it) },
                shouldShowSeasonsTabsView = details.shouldShowSeasonsTabsView,
                info = details.info,
                selectedEpisodeId = details.seasons
                    .flatMap { it.episodes }
                    .firstOrNull { it.selected }?.id
            )
    }
}
