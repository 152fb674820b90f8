/*
 * Copies each vote emitted for this show's id into the presenter's item and redraws; while the
 * item is null the vote is dropped but the view still updates.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import com.talnemex.kotlin.extensions.rx.toFlow
import com.talnemex.v3.entities.AudioshowsVotesManager
import kotlinx.coroutines.flow.collect

internal class VotesUpdater(
    private val presenter: AudioshowDetailsPresenter,
    private val details: AudioshowDetailsItem
) {
    suspend fun run() {
        AudioshowsVotesManager.observeVoteById(details.info.id)
            .toFlow()
            .collect {
                presenter.item = presenter.item?.copy(vote = it)
                presenter.updateView()
            }
    }
}
