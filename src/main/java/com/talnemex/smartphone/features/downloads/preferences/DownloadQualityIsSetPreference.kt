package com.talnemex.smartphone.features.downloads.preferences

import com.talnemex.tools.preferences.BooleanPreference

/** True once the user has chosen a download quality. */
object DownloadQualityIsSetPreference : BooleanPreference("pref_download_quality_is_set")
