/*
 * Declares the contract between the downloaded parts screen's view and its presenter. The
 * presenter pushes whole State snapshots to render and uses the view's router and expired-item
 * dialog. The view forwards clicks, refresh requests, delete-mode actions and settings navigation
 * back to the presenter.
 */
package com.talnemex.smartphone.screens.downloads.audioshow

import com.talnemex.smartphone.features.downloads.DownloadItem
import com.talnemex.v3.navigation.Router

object DownloadedAudioshowPartsContract {
    data class State(
        val parts: List<DownloadItem.AudioShowPart>,
        val audioshowName: String?,
        val haveDownloadsToRefresh: Boolean,
        val markedToDeleteIds: Set<String>?
    )

    interface View {
        val router: Router
        fun render(state: State)
        fun showExpiredDialogFor(item: DownloadItem)
    }

    interface Presenter {
        fun onDownloadItemClick(downloadItem: DownloadItem.AudioShowPart)
        fun refreshAllExpirationDates()
        fun refreshExpirationDate(item: DownloadItem)
        fun startDeleteMode(partToDeleteId: String? = null)
        fun deleteMarkedItems()
        fun goToSettings()
    }
}
