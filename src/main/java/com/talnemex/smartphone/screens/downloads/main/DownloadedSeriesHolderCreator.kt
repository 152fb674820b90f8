/*
 * Builds a downloaded series row holder; long clicks reach the screen view, and taps call
 * onSeriesClick when a presenter exists.
 */
package com.talnemex.smartphone.screens.downloads.main

import android.view.View

private class DownloadedSeriesHolderCreator(private val adapter: DownloadsScreenAdapter) :
    (View) -> DownloadedSeriesViewHolder {
    override fun invoke(view: View): DownloadedSeriesViewHolder {
        return DownloadedSeriesViewHolder(
            view,
            adapter.view::onLongClick
        ) { adapter.view.presenter?.onSeriesClick(it.item) }
    }
}
