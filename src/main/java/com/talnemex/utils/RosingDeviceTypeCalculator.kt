/*
 * Classifies the running device for DeviceType. bind registers this object as the calculator.
 * calculate picks a code from the leanback and launcher resource flags, or else from the screen
 * size class. deviceType maps the computed type string to the v3 enum once, lazily. Both lazy
 * values read TvApplication, so the application instance must exist before either is first
 * accessed.
 */
package com.talnemex.utils

import android.content.Context
import android.content.res.Configuration
import com.talnemex.app.TvApplication
import com.talnemex.lib.R
import kotlin.jvm.JvmStatic

object RosingDeviceTypeCalculator : DeviceType.DeviceTypeCalculator {

    val deviceType: com.talnemex.v3.utils.DeviceType by lazy {
        when (RosingDeviceTypeCalculator.calculate(TvApplication.getInstance()).type) {
            "tv" -> com.talnemex.v3.utils.DeviceType.SMARTTV
            "stb" -> com.talnemex.v3.utils.DeviceType.STB
            "tablet" -> com.talnemex.v3.utils.DeviceType.TABLET
            "phone" -> com.talnemex.v3.utils.DeviceType.MOBILE
            else -> com.talnemex.v3.utils.DeviceType.OTHER
        }
    }

    val hasLeanbackFeature: Boolean by lazy {
        TvApplication.getInstance().resources.getBoolean(R.bool.is_leanback)
    }

    @JvmStatic
    fun bind() {
        DeviceType.setTypeCalculator(RosingDeviceTypeCalculator)
    }

    override fun calculate(context: Context): DeviceType {
        if (hasLeanbackFeature) {
            // On leanback builds, is_launcher alone picks 3 or 2, and screen size is never
            // checked.
            return if (context.resources.getBoolean(R.bool.is_launcher)) DeviceType(3) else DeviceType(2)
        }
        val screenSize = getScreenLayout(context)
        // XLARGE, and any larger size bucket, gives 1.
        if (screenSize >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            return DeviceType(1)
        }
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // Large screens count as phones only when the user agent reports a mobile device
            return if (UserAgent.getInstance(context).asString?.contains("Mobile ") ?: false) {
                DeviceType(0)
            } else {
                DeviceType(1)
            }
        }
        return DeviceType(0)
    }

    private fun getScreenLayout(context: Context): Int {
        val resources = context.resources
        // The mask keeps only the size bits and drops the other screenLayout flags, so the result
        // compares directly with SCREENLAYOUT_SIZE_LARGE.
        return resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
    }
}
