/*
 * A boolean preference stored under "curl_log_enabled" that defaults to true only when the
 * application's flags mark it debuggable.
 */
package com.talnemex.utils

import android.content.pm.ApplicationInfo

import com.talnemex.app.TvApplication
import com.talnemex.tools.preferences.BooleanPreference

object CurlLogEnabledPreference : BooleanPreference(
        "curl_log_enabled",
        (TvApplication.getInstance().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
)
