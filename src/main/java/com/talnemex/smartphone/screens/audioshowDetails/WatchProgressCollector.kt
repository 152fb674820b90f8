/*
 * Flow collector that merges each emitted progress map into the presenter's item, then refreshes
 * the view.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import kotlinx.coroutines.flow.FlowCollector

internal class WatchProgressCollector(private val presenter: AudioshowDetailsPresenter) : FlowCollector<Map<String, Int>> {
    override suspend fun emit(value: Map<String, Int>) {
        // With no item yet, the item stays null, but the view still refreshes.
        this.presenter.item = presenter.item?.copyWithProgresses(value)
        presenter.updateView()
    }
}
