/*
 * Forwards one download id to DownloadsManager.deleteDownload, suspending until that call returns.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.smartphone.features.downloads.DownloadsManager

private suspend fun deleteEpisode(id: String) {
    DownloadsManager.deleteDownload(id)
}
