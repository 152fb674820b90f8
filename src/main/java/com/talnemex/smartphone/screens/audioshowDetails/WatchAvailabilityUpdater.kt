/*
 * Runs the presenter's watch-availability query on the show's playable info, storing every emitted
 * value on the presenter and redrawing for as long as the stream emits.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import com.talnemex.kotlin.extensions.rx.toFlow
import kotlinx.coroutines.flow.collect

internal class WatchAvailabilityUpdater(
    private val presenter: AudioshowDetailsPresenter,
    private val details: AudioshowDetailsItem
) {
    suspend fun run() {
        presenter.observeWatchAvailability.interact(details.playableInfo)
            .toFlow()
            .collect {
                presenter.watchAvailability = it
                presenter.updateView()
            }
    }
}
