/*
 * Watches cached progress for the ids of all the show's parts, passing each emission to a
 * WatchProgressCollector bound to the presenter, until that stream ends.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import com.talnemex.kotlin.extensions.rx.toFlow
import com.talnemex.v3.entities.WatchProgressCache

internal class WatchProgressesUpdater(
    private val presenter: AudioshowDetailsPresenter,
    private val audioshowDetailsItem: AudioshowDetailsItem
) {
    suspend fun run() {
        audioshowDetailsItem.multipleParts
            .map { it.id }
            .let { WatchProgressCache.observeProgresses(it) }
            .toFlow()
            .collect(WatchProgressCollector(presenter))
    }
}
