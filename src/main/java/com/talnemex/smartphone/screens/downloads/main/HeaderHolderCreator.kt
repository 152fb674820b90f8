/*
 * Builds the header row holder; a tap on it flips the delete mark of either the completed or the
 * active group, chosen by the header's completed flag.
 */
package com.talnemex.smartphone.screens.downloads.main

import android.view.View

private class HeaderHolderCreator(private val adapter: DownloadsScreenAdapter) :
    (View) -> HeaderViewHolder {
    override fun invoke(view: View): HeaderViewHolder {
        return HeaderViewHolder(view) {
            // Headers without a delete mark don't toggle their group
            it.markedToDelete ?: return@HeaderViewHolder
            // Example: a completed header whose mark is false calls markCompletedToDelete(true).
            if (it.item.completed) {
                adapter.view.presenter?.markCompletedToDelete(!it.markedToDelete)
            } else {
                adapter.view.presenter?.markActiveToDelete(!it.markedToDelete)
            }
        }
    }
}
