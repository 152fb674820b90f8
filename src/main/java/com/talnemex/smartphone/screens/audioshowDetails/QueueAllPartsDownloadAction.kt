/*
 * Passes the whole list of parts to the downloads manager in one call, which queues or starts
 * them.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import com.talnemex.smartphone.features.downloads.DownloadsManager

suspend fun queueAllPartsDownloadAction(parts: List<AudioshowDetailsItem.Part>) =
    DownloadsManager.queueOrStartAudioShowPartsDownload(parts)
