/*
 * Builds the view holder for a DownloadItem.Movie row, sending long clicks to the adapter's screen
 * view and taps to its presenter.
 */
package com.talnemex.smartphone.screens.downloads.main

import android.view.View
import com.talnemex.smartphone.features.downloads.DownloadItem

private class DownloadItemMovieHolderCreator(private val adapter: DownloadsScreenAdapter) :
    (View) -> DownloadItemViewHolder<DownloadItem.Movie> {
    override fun invoke(view: View): DownloadItemViewHolder<DownloadItem.Movie> {
        // A tap is dropped while the presenter is null, because the call is null-safe.
        return DownloadItemViewHolder<DownloadItem.Movie>(
            view,
            adapter.view::onLongClick
        ) { adapter.view.presenter?.onDownloadItemClick(it.item) }
    }
}
