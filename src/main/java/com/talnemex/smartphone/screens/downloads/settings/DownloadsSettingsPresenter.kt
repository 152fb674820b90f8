/*
 * Fetches the device's storage list once the view attaches, then renders a single state that
 * combines those storages with the saved download quality and Wi‑Fi-only preferences. Each
 * selection method writes its preference and re-renders straight away.
 */
package com.talnemex.smartphone.screens.downloads.settings

import com.talnemex.mvp.MvpPresenter
import com.talnemex.offline.utils.StorageInfo
import com.talnemex.smartphone.features.downloads.DownloadQuality
import com.talnemex.smartphone.features.downloads.DownloadsManager
import com.talnemex.smartphone.features.downloads.preferences.DownloadQualityPreference
import com.talnemex.smartphone.features.downloads.preferences.WiFiOnlyPreference

class DownloadsSettingsPresenter : MvpPresenter<DownloadsSettingsView>() {

    /**
     * Null until the fetch in onViewAttached completes. While it is null, update renders nothing,
     * so a preference chosen before then is saved but not shown.
     */
    private var storages: List<StorageInfo>? = null

    override fun onViewAttached() {
        super.onViewAttached()

        runWhilePresenterAlive {
            storages = DownloadsManager.getStorageInfos()

            suspendWithView { update() }
        }
    }

    fun selectQuality(quality: DownloadQuality) {
        DownloadQualityPreference.value = quality

        update()
    }

    fun selectWiFiOnly(wifiOnly: Boolean) {
        WiFiOnlyPreference.value = wifiOnly

        update()
    }

    /**
     * Both preferences are read again on every call, so the rendered state always reflects the
     * latest write.
     */
    private fun update() {
        storages?.let { storages ->
            view?.renderState(
                DownloadsSettingsView.State(
                    storages = storages,
                    quality = DownloadQualityPreference.value,
                    wifiOnly = WiFiOnlyPreference.value
                )
            )
        }
    }
}
