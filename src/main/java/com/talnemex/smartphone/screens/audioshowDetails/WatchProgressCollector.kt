package com.talnemex.smartphone.screens.audioshowDetails

import kotlinx.coroutines.flow.FlowCollector

private class WatchProgressCollector(private val presenter: AudioshowDetailsPresenter) : FlowCollector<Map<String, Progress>> {
    override suspend fun emit(value: Map<String, Progress>) {
        // A null item stays null, so progress arriving before details load is dropped; updateView
        // still runs afterwards.
        this.presenter.item = presenter.item?.copyWithProgresses(value)
        presenter.updateView()
    }
}
