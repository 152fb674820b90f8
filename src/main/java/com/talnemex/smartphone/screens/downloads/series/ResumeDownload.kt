/*
 * Suspends while the downloads manager resumes the one download with this id.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.smartphone.features.downloads.DownloadsManager

internal suspend fun resumeDownload(id: String) {
    DownloadsManager.resumeDownload(id)
}
