/*
 * Forwards one download id to DownloadsManager.pauseDownload, suspending until that call returns.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.smartphone.features.downloads.DownloadsManager

private suspend fun pauseEpisode(id: String) {
    DownloadsManager.pauseDownload(id)
}
