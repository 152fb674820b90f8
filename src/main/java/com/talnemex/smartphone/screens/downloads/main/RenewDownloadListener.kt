package com.talnemex.smartphone.screens.downloads.main

import android.content.DialogInterface
import com.talnemex.smartphone.features.downloads.DownloadItem

/**
 * The renew button of the expired-download dialog: asks the presenter to renew each item.
 */
internal class RenewDownloadListener(
    private val view: DownloadsScreenView,
    private val items: List<DownloadItem>
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // With no presenter attached the tap does nothing; which button was pressed is not
        // checked.
        items.forEach { view.presenter?.refreshExpirationDate(it) }
    }
}
