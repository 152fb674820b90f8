/*
 * Resumes a part's download in the shared downloads manager by part id.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import com.talnemex.smartphone.features.downloads.DownloadsManager

private suspend fun resumePartDownload(part: AudioshowDetailsItem.Part) {
    DownloadsManager.resumeDownload(part.id)
}
