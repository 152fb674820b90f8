/*
 * Bridges the download error stream into a coroutine flow and pushes each error to the presenter.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import com.talnemex.kotlin.extensions.rx.toFlow
import com.talnemex.smartphone.features.downloads.OnDownloadError

import kotlinx.coroutines.flow.collect

suspend fun observeDownloadErrorsAction(presenter: AudioshowDetailsPresenter) {
    // collect suspends the calling coroutine until the stream completes or the coroutine is
    // cancelled.
    OnDownloadError.observeErrors()
        .toFlow()
        .collect {
            // Set before updateView so the redraw reads this latest message.
            presenter.downloadErrorMessage = it
            presenter.updateView()
        }
}
