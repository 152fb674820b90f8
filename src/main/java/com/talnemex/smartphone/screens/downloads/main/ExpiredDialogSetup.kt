/*
 * Fills an AlertDialog builder for an expired download, offering renewal only when the item's info
 * says it is renewable.
 */
package com.talnemex.smartphone.screens.downloads.main

import androidx.appcompat.app.AlertDialog
import com.talnemex.smartphone.R
import com.talnemex.smartphone.features.downloads.DownloadItem

internal class ExpiredDialogSetup(
    private val view: DownloadsScreenView,
    private val item: DownloadItem
) : (AlertDialog.Builder) -> Unit {
    override fun invoke(builder: AlertDialog.Builder) {
        builder.run {
            setTitle(R.string.downloaded_content_expired_title)
            if (item.info.renewable) {
                setMessage(R.string.downloaded_content_expired_message_renewable)
                // Renewal is handed the view and a one-item list holding just this download.
                setPositiveButton(R.string.renew_download, RenewDownloadListener(view, listOf(item)))
                setNegativeButton(android.R.string.cancel, null)
            } else {
                setMessage(R.string.downloaded_content_expired_message)
                // Without renewal the dialog only informs, and OK just dismisses it.
                setPositiveButton(android.R.string.ok, null)
            }
        }
    }
}
