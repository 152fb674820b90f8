package com.talnemex.smartphone.features.downloads.preferences

import com.talnemex.tools.preferences.BooleanPreference

/** Downloads run over Wi-Fi only while this is on. */
object WiFiOnlyPreference : BooleanPreference("pref_downloads_wifi_only", true)
