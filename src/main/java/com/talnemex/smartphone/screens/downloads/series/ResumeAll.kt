/*
 * Hands the whole id list to the downloads manager in one call.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.smartphone.features.downloads.DownloadsManager

internal suspend fun resumeAll(idsToResume: List<String>) {
    DownloadsManager.resumeDownloads(idsToResume)
}
