/*
 * Keeps the presenter's download state in step with the downloads store: the change stream, plus
 * one emission at start, reloads this show's downloaded parts keyed by id. Each load marks
 * downloads as loaded, merges them into the item and any open part options, then redraws the view.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import com.talnemex.kotlin.extensions.rx.toFlow
import com.talnemex.smartphone.features.downloads.DownloadsManager
import com.talnemex.smartphone.features.downloads.OnDownloadsChanged
import kotlinx.coroutines.flow.collect

internal class DownloadsUpdater(
    private val presenter: AudioshowDetailsPresenter
) {
    suspend fun run() {
        OnDownloadsChanged
            .observeChanges()
            // Emit once up front so the downloads are loaded without waiting for a change
            .startWith(Unit)
            .toFlow()
            .collect {
                DownloadsManager.getParts(presenter.showId)
                    .map { it.info }
                    .associateBy { it.id }
                    .let { downloads ->
                        presenter.downloadsLoaded = true
                        presenter.item = presenter.item?.copyWithDownloadInfos(downloads)
                        // When no part options are open the field stays null; a part id missing
                        // from the map gets null download info.
                        presenter.showOptionsForPart = presenter.showOptionsForPart?.let {
                            it.copy(downloadInfo = downloads[it.id])
                        }
                        presenter.updateView()
                    }
            }
    }
}
