/*
 * Holds the quality and Wi-Fi-only values, copied from the settings view state, as one list row.
 */
package com.talnemex.smartphone.screens.downloads.settings

import com.talnemex.difflist.WithId
import com.talnemex.smartphone.features.downloads.DownloadQuality

data class DownloadsSettingsFooter(
    val quality: DownloadQuality,
    val wifiOnly: Boolean
) : WithId {
    /**
     * The id is fixed, so the list always sees the same single row, and only its contents change.
     */
    override val id = "DownloadsSettingsFooter"

    companion object {
        fun from(state: DownloadsSettingsView.State) = DownloadsSettingsFooter(
            quality = state.quality,
            wifiOnly = state.wifiOnly
        )
    }
}
