/*
 * Builds a Gson-serialized description of the running device. Every parameter except ifa has a
 * default that is computed when the object is constructed, from build fields, device-id and
 * device-type helpers, the push token manager, preferences and the referrer checker. The companion
 * holds the private helpers behind those defaults, plus getClientVersion for callers.
 */
package com.talnemex.api.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.norvolin.tv.push.v2.interfaces.PushTokenManager
import com.talnemex.app.TvApplication
import com.talnemex.referrers.ReferrerChecker
import com.talnemex.utils.DeviceIdUtils
import com.talnemex.utils.LogTv
import com.talnemex.utils.PreferenceUtil
import com.talnemex.utils.RosingDeviceTypeCalculator
import com.talnemex.utils.Util
import com.talnemex.v3.utils.DeviceType

@Keep
data class Device(
    @SerializedName("device_id") val deviceId: String = DeviceIdUtils.getDeviceId(),
    val model: String = android.os.Build.MODEL,
    @SerializedName("os_name") val osName: String = "android",
    @SerializedName("os_version") val osVersion: String = getOsVersion(),
    // Set-top boxes report their device id in place of a push token
    @SerializedName("push_token") val pushToken: String? = when (RosingDeviceTypeCalculator.deviceType) {
        DeviceType.STB -> DeviceIdUtils.getDeviceId()
        /**
         * Any other device type sends a null push token.
         */
        DeviceType.MOBILE, DeviceType.TABLET ->
            PushTokenManager.getInstance().lastRegisteredToken
        else -> null
    },
    val vendor: String = android.os.Build.BRAND,
    val type: String = RosingDeviceTypeCalculator.deviceType.value,
    val market: String = getMarket(),
    @SerializedName("referer") val referrer: String = ReferrerChecker.getInstance().getReferrerName(context()),
    val ifa: String?,
    @SerializedName("remote_supported") val remoteSupported: Boolean = RosingDeviceTypeCalculator.hasLeanbackFeature) {

    companion object {
        /**
         * Supplies the context that the referrer default needs.
         */
        private fun context() = TvApplication.getInstance()

        /**
         * The market is "google" only when the "playStoreCompaign" preference key exists,
         * otherwise "talnemex".
         */
        private fun getMarket() = if (PreferenceUtil.hasKey("playStoreCompaign")) "google" else "talnemex"

        /**
         * A purely numeric dotted release such as "8.1.0" is kept as is; anything else falls back
         * to the SDK level, for example "28".
         */
        private fun getOsVersion() =
            Build.VERSION.RELEASE.takeIf { it.matches("^\\d+(\\.\\d+)*$".toRegex()) }
                ?: Build.VERSION.SDK_INT.toString()

        @JvmStatic
        fun getClientVersion(ctx: Context): String {
            var versionName: String? = null
            try {
                val packageInfo = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
                // For example, version name "3.2" and version code 140 give "3.2.140".
                versionName = packageInfo.versionName + "." + packageInfo.versionCode.toString()
            } catch (e: PackageManager.NameNotFoundException) {
                LogTv.e("Device", e)
            }

            // Reached only when the package lookup threw.
            if (versionName == null) {
                versionName = Util.getVersionName(ctx)
            }

            return versionName
        }
    }
}
