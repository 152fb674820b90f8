package com.talnemex.features.about

import android.content.Context
import com.talnemex.lib.R
import com.talnemex.libapplication.common.ApplicationInfoHelper
import java.util.Calendar
import java.util.GregorianCalendar

data class AppInfo(val name: String, val version: String, val build: String, val copyright: String) {
    companion object {
        fun create(context: Context): AppInfo {
            val appName = context.getString(R.string.app_name)
            val versionName = ApplicationInfoHelper.getVersionName(context)
            // The numeric version code is turned into text so every field is a String.
            val versionCode = ApplicationInfoHelper.getVersionCode(context).toString()
            val copyright = context.getString(
                R.string.copyright,
                Integer.toString(GregorianCalendar().get(Calendar.YEAR)),
                context.getString(R.string.copyright_vendor)
            )
            return AppInfo(appName, versionName, versionCode, copyright)
        }
    }
}
