/*
 * Hands a part to the downloads manager, which queues or starts its download.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import com.talnemex.smartphone.features.downloads.DownloadsManager

private suspend fun startPartDownload(part: AudioshowDetailsItem.Part) {
    DownloadsManager.queueOrStartAudioShowPartDownload(part)
}
