/*
 * Pauses the download of one audioshow part, identified by the part's id.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import com.talnemex.smartphone.features.downloads.DownloadsManager

suspend fun pausePartDownloadAction(part: AudioshowDetailsItem.Part) =
    DownloadsManager.pauseDownload(part.id)
