package com.talnemex.smartphone.features.downloads.preferences

import android.content.SharedPreferences
import com.talnemex.smartphone.features.downloads.DownloadQuality
import com.talnemex.tools.preferences.TvPreference

/**
 * The largest video quality a download takes; stored by name. Storing a choice marks the quality
 * as set.
 */
object DownloadQualityPreference : TvPreference<DownloadQuality>("pref_download_quality", DownloadQuality.HD) {

    /**
     * A missing name, or one that matches no constant, gives defaultValue.
     */
    override fun load(prefs: SharedPreferences, key: String, defaultValue: DownloadQuality): DownloadQuality =
        DownloadQuality.values().firstOrNull { it.name == prefs.getString(key, null) } ?: defaultValue

    override fun save(prefs: SharedPreferences, key: String, value: DownloadQuality) {
        prefs.edit().putString(key, value.name).apply()
        // Every save marks the quality as set, even when the value equals the default.
        DownloadQualityIsSetPreference.value = true
    }
}
