/*
 * Forwards the whole id list in one DownloadsManager.pauseDownloads call, suspending until it
 * returns.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.smartphone.features.downloads.DownloadsManager

private suspend fun pauseEpisodes(idsToPause: List<String>) {
    DownloadsManager.pauseDownloads(idsToPause)
}
