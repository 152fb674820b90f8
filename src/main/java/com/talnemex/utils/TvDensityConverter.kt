/*
 * Picks a screen density from the display's pixel height and, on API 17 (JELLY_BEAN_MR1) and
 * above, returns a context overriding the configuration density when it differs from that target.
 * It first logs the raw display metrics, then maps the height to a DPI bucket and compares it with
 * the configuration density. Below API 17, where createConfigurationContext is unavailable, the
 * given context is returned unchanged.
 */
package com.talnemex.utils

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.DisplayMetrics

object TvDensityConverter {

    private const val TAG = "TvDensityConverter"

    /**
     * Wraps the given context so that its density is chosen from the screen height.
     *
     * @param context Context used as a base to create the resulting one
     * @return Given context or the new one with the target density applied
     */
    @JvmStatic
    fun wrapContextWithDensityIfNeeded(context: Context): Context =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                context.resources.displayMetrics.let { displayMetrics ->
                    LogTv.d(TAG, "density = ${displayMetrics.density}")
                    LogTv.d(TAG, "densityDpi = ${displayMetrics.densityDpi}")
                    LogTv.d(TAG, "heightPixels = ${displayMetrics.heightPixels}")
                    LogTv.d(TAG, "scaledDensity = ${displayMetrics.scaledDensity}")
                    LogTv.d(TAG, "widthPixels = ${displayMetrics.widthPixels}")
                    LogTv.d(TAG, "xdpi = ${displayMetrics.xdpi}")
                    LogTv.d(TAG, "ydpi = ${displayMetrics.ydpi}")
                    val targetDpi = when {
                        // Heights 0 to 720 map to DENSITY_TV, 721 to 1080 to DENSITY_XHIGH, and
                        // anything else to DENSITY_XXXHIGH; for example 1080 gives XHIGH and 2160
                        // gives XXXHIGH.
                        displayMetrics.heightPixels in 0..720 -> DisplayMetrics.DENSITY_TV
                        displayMetrics.heightPixels in 721..1080 -> DisplayMetrics.DENSITY_XHIGH
                        else -> DisplayMetrics.DENSITY_XXXHIGH
                    }
                    // The comparison uses the configuration density, not
                    // displayMetrics.densityDpi, so an already matching context is returned as is.
                    val currentDpi = context.resources.configuration.densityDpi
                    if (currentDpi != targetDpi) {
                        LogTv.d(TAG, "Applying target density=$targetDpi was $currentDpi")
                        context
                                .createConfigurationContext(Configuration().apply {
                                    densityDpi = targetDpi
                                })
                    } else {
                        context
                    }
                }
            } else {
                context
            }
}
