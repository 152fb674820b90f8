/*
 * Runnable that holds a presenter, stream and part, and starts playback of them on that presenter
 * when run.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import com.talnemex.v3.items.StreamItem

private class StartPlaybackRunnable(
    private val presenter: AudioshowDetailsPresenter,
    private val stream: StreamItem,
    private val part: AudioshowDetailsItem.Part
) : Runnable {
    override fun run() {
        presenter.startPlayback(stream, part)
    }

}
