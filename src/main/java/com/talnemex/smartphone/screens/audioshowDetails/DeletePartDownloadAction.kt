/*
 * Deletes the stored download of one audioshow part, keyed by the part's id.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import com.talnemex.smartphone.features.downloads.DownloadsManager

suspend fun deletePartDownloadAction(part: AudioshowDetailsItem.Part) =
    DownloadsManager.deleteDownload(part.id)
