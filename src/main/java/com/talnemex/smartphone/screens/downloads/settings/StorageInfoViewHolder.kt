/*
 * Binds one storage volume to a row that shows the volume's name, its used and total size in
 * gigabytes, a two-layer usage bar, and this app's own download size in megabytes. bind works out
 * used space as total minus free. It turns each byte count into a size through DownloadSize and
 * then fills every view. The downloads header and label are shown only when the app's share comes
 * to more than zero megabytes.
 */
package com.talnemex.smartphone.screens.downloads.settings

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.offline.DownloadSize
import com.talnemex.offline.utils.StorageInfo
import com.talnemex.smartphone.R

class StorageInfoViewHolder(itemView: View) : TypedViewHolder<StorageInfo>(itemView) {
    private val storageName: TextView = itemView.findViewById(R.id.storageName)
    private val usedSpaceLabel: TextView = itemView.findViewById(R.id.usedSpaceLabel)
    private val totalSpaceLabel: TextView = itemView.findViewById(R.id.totalSpaceLabel)
    private val usedSpaceProgress: ProgressBar = itemView.findViewById(R.id.usedSpaceProgress)
    private val yourDownloadsHeader: TextView = itemView.findViewById(R.id.yourDownloadsHeader)
    private val yourDownloadsLabel: TextView = itemView.findViewById(R.id.yourDownloadsLabel)

    override fun bind(item: StorageInfo) {
        // Used space covers everything on the volume, not just this app. For example, 64 GB total
        // with 16 GB free gives 48 GB used.
        val usedSpace = item.totalBytes - item.freeBytes
        val usedSize = DownloadSize.fromBytes(usedSpace)
        val totalSize = DownloadSize.fromBytes(item.totalBytes)
        val yourDownloadsSize = DownloadSize.fromBytes(item.usedByAppBytes).mb

        usedSpaceLabel.text = resources.getString(R.string.gigabytes, usedSize.gb)
        totalSpaceLabel.text = resources.getString(R.string.gigabytes, totalSize.gb)
        // A volume that reports zero capacity would cause a division by zero below, so both bar
        // layers are left empty instead.
        if (item.totalBytes == 0L) {
            usedSpaceProgress.progress = 0
            usedSpaceProgress.secondaryProgress = 0
        } else {
            // Primary progress is the app's share and secondary progress is all used space, both
            // as whole percentages computed in Long before narrowing. For example, 2 GB of app
            // data on a 64 GB volume gives 200/64, which truncates to 3.
            usedSpaceProgress.progress = (100 * item.usedByAppBytes / item.totalBytes).toInt()
            usedSpaceProgress.secondaryProgress = (100 * usedSpace / item.totalBytes).toInt()
        }

        storageName.setText(
            when (item.type) {
                StorageInfo.Type.INTERNAL -> R.string.internal_storage
                StorageInfo.Type.EXTERNAL -> R.string.external_storage
                StorageInfo.Type.SD -> R.string.sd_card
            }
        )

        // The header and the label use the same condition so they appear and disappear together.
        // The label text is still set while both are hidden.
        yourDownloadsLabel.setVisible(yourDownloadsSize > 0f)
        yourDownloadsHeader.setVisible(yourDownloadsSize > 0f)
        yourDownloadsLabel.text = resources.getString(R.string.megabytes, yourDownloadsSize)
    }
}
