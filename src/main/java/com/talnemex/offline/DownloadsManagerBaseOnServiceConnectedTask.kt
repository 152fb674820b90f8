/*
 * Suspend extension that forwards a connected storage service to base's onServiceConnected.
 */
package com.talnemex.offline

import com.talnemex.libtvmediaplayer.TalneMexMediaStorageService

internal suspend fun DownloadsManagerBase<*>.onServiceConnectedTask(service: TalneMexMediaStorageService) =
        onServiceConnected(service)
