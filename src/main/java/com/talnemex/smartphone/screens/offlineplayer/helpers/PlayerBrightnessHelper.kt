/*
 * Keeps one brightness level for the offline player window that persists across player activities.
 * Lifecycle callbacks registered when the object is first used track which
 * OfflinePlayerScreenActivity is resumed. changeBy adjusts a shared level, starting from the
 * window's override or else the system setting. That level is reapplied to each player activity
 * when it resumes, and brightness is written only while a player activity is resumed.
 */
package com.talnemex.smartphone.screens.offlineplayer.helpers

import android.app.Activity
import android.app.Application
import android.arch.lifecycle.Lifecycle
import android.os.Bundle
import android.provider.Settings
import com.talnemex.app.TvApplication
import com.talnemex.smartphone.screens.offlineplayer.OfflinePlayerScreenActivity
import com.talnemex.utils.lifecycle.LastStartedActivityLink
import java.lang.ref.WeakReference

object PlayerBrightnessHelper {

    /**
     * The system setting is read as an integer up to this value, and dividing by it maps it to the
     * 0..1 window scale, so 128 becomes about 0.5.
     */
    private const val MAX_SYSTEM_BRIGHTNESS = 255f

    private const val MAX_SCREEN_BRIGHTNESS = 1f
    /**
     * This is the lower bound for changeBy, so repeated negative steps stop at 0.02 instead of
     * reaching 0.
     */
    private const val MIN_SCREEN_BRIGHTNESS = 0.02f

    /**
     * Null until the first changeBy that finds a starting level; after that it is the level
     * reapplied to every resumed player activity.
     */
    private var currentBrightness: Float? = null

    /**
     * The reference is weak so it does not keep the activity alive, and it is cleared on pause, so
     * it is non-null only while a player activity is resumed.
     */
    private var resumedPlayerActivityRef: WeakReference<Activity>? = null

    private val lifecycleCallback = ActivityLifecycleCallback()
    init {
        TvApplication.instance.registerActivityLifecycleCallbacks(lifecycleCallback)
        // First reached while a player activity is already resumed, the callback has missed its
        // resume, so that activity is recorded here.
        (LastStartedActivityLink.getActivity() as? OfflinePlayerScreenActivity)
            ?.takeIf { it.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) }
            ?.let { resumedPlayerActivityRef = WeakReference(it) }
    }

    /**
     * From 0.5, changeBy(0.6) clamps to 1.0 and changeBy(-0.7) clamps to 0.02. When no level is
     * stored and no player activity is resumed, nothing changes.
     */
    fun changeBy(diff: Float) {
        val currentScreenBrightness = currentBrightness ?: getScreenBrightness()
        if (currentScreenBrightness != null) {
            val newScreenBrightness =
                (currentScreenBrightness + diff).coerceIn(
                    MIN_SCREEN_BRIGHTNESS,
                    MAX_SCREEN_BRIGHTNESS
                )
            currentBrightness = newScreenBrightness
            updateActivityBrightness(newScreenBrightness)
        }
    }

    fun getCurrentBrightness(): Float? = currentBrightness

    private fun updateActivityBrightness(brightness: Float) {
        resumedPlayerActivityRef?.get()?.let {
            val window = it.window
            val params = window.attributes
            // Reassigning the attributes is skipped when the value already matches.
            if (params.screenBrightness != brightness) {
                params.screenBrightness = brightness
                // The attributes object must be set back on the window for the new value to take
                // effect.
                it.window.attributes = params
            }
        }
    }

    /**
     * The window's own override is preferred, with the system setting as the fallback; the result
     * is null when no player activity is resumed.
     */
    private fun getScreenBrightness(): Float? =
        resumedPlayerActivityRef?.get()?.let {
            getActivityBrightness(it) ?: getSystemBrightness(it)
        }

    // A negative value means the window does not override the system brightness
    private fun getActivityBrightness(activity: Activity): Float? =
        activity.window.attributes.screenBrightness
            .takeIf { it >= 0 }

    /**
     * A failed read, such as a missing setting, becomes null, which makes changeBy a no-op.
     */
    private fun getSystemBrightness(activity: Activity): Float? =
        runCatching {
            Settings.System.getInt(activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS) / MAX_SYSTEM_BRIGHTNESS
        }.getOrNull()

    private class ActivityLifecycleCallback : Application.ActivityLifecycleCallbacks {

        override fun onActivityResumed(activity: Activity) {
            if (activity is OfflinePlayerScreenActivity) {
                resumedPlayerActivityRef = WeakReference(activity)
                // A newly resumed player window receives the level chosen earlier, so brightness
                // carries over between player screens.
                currentBrightness
                    ?.let { updateActivityBrightness(it) }
            }
        }

        override fun onActivityPaused(activity: Activity) {
            if (activity is OfflinePlayerScreenActivity) {
                resumedPlayerActivityRef = null
            }
        }

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }
}
