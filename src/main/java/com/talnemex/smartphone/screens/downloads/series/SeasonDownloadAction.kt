/*
 * Function object that, when invoked, hands presenter.runWhilePresenterAlive a block passing the
 * whole episode list to DownloadsManager.queueOrStartEpisodesDownload in one call.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.smartphone.features.downloads.DownloadsManager
import com.talnemex.v3.items.ShortEpisodeItem

private class SeasonDownloadAction(
    private val list: List<ShortEpisodeItem>,
    private val presenter: DownloadSeriesPresenter,
) : () -> Unit {
    override fun invoke() {
        presenter.runWhilePresenterAlive {
            DownloadsManager.queueOrStartEpisodesDownload(list)
        }
    }
}
