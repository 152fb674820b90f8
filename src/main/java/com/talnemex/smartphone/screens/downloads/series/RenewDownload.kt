/*
 * Refreshes the expiration time of the download with this id; an unknown id does nothing.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.smartphone.features.downloads.DownloadsManager

internal suspend fun renewDownload(id: String) {
    DownloadsManager.getDownload(id)?.let {
        DownloadsManager.refreshExpirationTimeFor(it)
    }
}
