/*
 * Drives a download control of four alternative views (download, in progress, downloaded, expired)
 * from a DownloadState and the watch availability. update stores the latest state and picks which
 * views show. Every view's click passes that stored state to onDownloadClick, so a tap before the
 * first update does nothing. The in-progress view also shows the percentage plus a paused or
 * downloading icon and label.
 */
package com.talnemex.v3.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bikomobile.donutprogress.DonutProgress
import com.talnemex.kotlin.extensions.view.setInvisible
import com.talnemex.kotlin.extensions.view.visible
import com.talnemex.smartphone.R
import com.talnemex.v3.items.DownloadState
import com.talnemex.v3.items.WatchAvailabilityState

class DownloadStateHolder(
    private val view: View,
    private val download: View,
    private val downloaded: View,
    private val expired: View,
    private val onDownloadClick: (DownloadState) -> Unit
) {

    private val downloadInProgress = view.findViewById<ConstraintLayout>(R.id.downloadInProgress)
    private val progress = downloadInProgress.findViewById<DonutProgress>(R.id.progress)
    private val text = downloadInProgress.findViewById<TextView>(R.id.text)
    private val icon = downloadInProgress.findViewById<ImageView>(R.id.icon)
    private var lastState: DownloadState? = null

    init {
        download.setOnClickListener { lastState?.let(onDownloadClick) }
        downloadInProgress.setOnClickListener { lastState?.let(onDownloadClick) }
        downloaded.setOnClickListener { lastState?.let(onDownloadClick) }
        expired.setOnClickListener { lastState?.let(onDownloadClick) }
    }

    val visible: Boolean get() = view.visible

    fun update(downloadState: DownloadState, watchAvailabilityState: WatchAvailabilityState) {
        lastState = downloadState
        val downloadInfo = downloadState.downloadInfo
        // The outer view shows only if the download is available and the content is ReadyToWatch.
        // The download button also needs downloadInfo to be null.
        val canDownload = downloadState.available && watchAvailabilityState is WatchAvailabilityState.ReadyToWatch
        view.visible = canDownload
        download.visible = downloadInfo == null && canDownload
        // These three views follow the downloadInfo flags alone and do not check canDownload.
        downloadInProgress.visible = downloadInfo?.isActive == true
        expired.visible = downloadInfo?.isExpired == true
        downloaded.visible = downloadInfo?.isAvailableToWatch == true
        if (downloadInfo?.isActive == true) {
            val paused = downloadInfo.isPaused
            progress.setProgress(downloadInfo.percentsDownloaded)
            // While paused, the ring is still given the latest percentage but hidden, and the
            // label shows the paused string instead of the formatted percentage.
            progress.setInvisible(paused)
            icon.setImageResource(if (paused) R.drawable.ic_icon_download_pause else R.drawable.ic_icon_downloading)
            // text is null-checked because this layout may lack the label.
            text?.text = if (paused) view.resources.getString(R.string.download_paused) else view.resources.getString(R.string.download_progress_percent, downloadInfo.percentsDownloaded)
        }
    }
}
