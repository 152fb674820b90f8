/*
 * Predicate checking whether an episode's download state is in the presenter's set of pausable
 * states.
 */
package com.talnemex.smartphone.screens.downloads.series

internal object IsPausable : (DownloadsEpisode) -> Boolean {

    override fun invoke(episode: DownloadsEpisode): Boolean {
        return episode.downloadInfo?.state in DownloadSeriesPresenter.canBePausedStates
    }
}
