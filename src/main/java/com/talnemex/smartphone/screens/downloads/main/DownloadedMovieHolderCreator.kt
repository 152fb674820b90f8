/*
 * Builds a downloaded movie row holder; on a tap it unwraps the row item's inner item before
 * passing it to the presenter.
 */
package com.talnemex.smartphone.screens.downloads.main

import android.view.View

private class DownloadedMovieHolderCreator(private val adapter: DownloadsScreenAdapter) :
    (View) -> DownloadedMovieViewHolder {
    override fun invoke(view: View): DownloadedMovieViewHolder {
        return DownloadedMovieViewHolder(
            view,
            adapter.view::onLongClick
        ) { adapter.view.presenter?.onDownloadItemClick(it.item.item) }
    }
}
