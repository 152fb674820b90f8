/*
 * Function object for one episode: when invoked, it hands presenter.runWhilePresenterAlive a block
 * that passes the wrapped ShortEpisodeItem to DownloadsManager.queueOrStartEpisodeDownload.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.smartphone.features.downloads.DownloadsManager

private class EpisodeClickAction(
    private val presenter: DownloadSeriesPresenter,
    private val episode: DownloadsEpisode,
) : () -> Unit {
    override fun invoke() {
        presenter.runWhilePresenterAlive {
            DownloadsManager.queueOrStartEpisodeDownload(episode.episode)
        }
    }
}
