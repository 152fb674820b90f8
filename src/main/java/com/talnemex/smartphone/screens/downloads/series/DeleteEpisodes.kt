/*
 * Forwards the whole id list in one DownloadsManager.deleteDownloads call, suspending until it
 * returns.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.smartphone.features.downloads.DownloadsManager

private suspend fun deleteEpisodes(idsToDelete: List<String>) {
    DownloadsManager.deleteDownloads(idsToDelete)
}
