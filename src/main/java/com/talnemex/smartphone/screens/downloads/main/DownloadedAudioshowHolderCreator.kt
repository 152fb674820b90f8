/*
 * Builds a downloaded audioshow row holder; long clicks reach the screen view, and taps reach
 * onAudioshowClick unless no presenter is set.
 */
package com.talnemex.smartphone.screens.downloads.main

import android.view.View

private class DownloadedAudioshowHolderCreator(private val adapter: DownloadsScreenAdapter) :
    (View) -> DownloadedAudioshowViewHolder {
    override fun invoke(view: View): DownloadedAudioshowViewHolder {
        return DownloadedAudioshowViewHolder(
            view,
            adapter.view::onLongClick
        ) { adapter.view.presenter?.onAudioshowClick(it.item) }
    }
}
