/*
 * Builds the Cast framework configuration: the receiver app ID comes from string resources, and
 * the media notification gets play/pause and stop-casting buttons. The player screen serves both
 * as the notification's tap target and as the expanded controller. A StbSessionProvider is
 * registered alongside the default Cast sessions.
 */
package com.talnemex.chromecast

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.MediaIntentReceiver
import com.google.android.gms.cast.framework.media.NotificationOptions
import com.talnemex.mediaroute.StbSessionProvider
import com.talnemex.smartphone.R
import com.talnemex.v3.activity.PlayerScreenActivity

class CastOptionsProvider : OptionsProvider {
    override fun getCastOptions(context: Context): CastOptions {
        // The same activity is used for the notification tap target and for the expanded
        // controller.
        val activityClassName = PlayerScreenActivity::class.java.name

        // The int array holds indices into the action list for the compact notification view, so
        // both buttons appear there too.
        val notificationOptions = NotificationOptions.Builder()
            .setActions(
                listOf(
                    MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK,
                    MediaIntentReceiver.ACTION_STOP_CASTING
                ),
                intArrayOf(0, 1)
            )
            .setTargetActivityClassName(activityClassName)
            .build()

        val mediaOptions = CastMediaOptions.Builder()
            .setNotificationOptions(notificationOptions)
            .setExpandedControllerActivityClassName(activityClassName)
            .build()

        return CastOptions.Builder()
            .setReceiverApplicationId(context.getString(R.string.chromecast_app_id))
            .setCastMediaOptions(mediaOptions)
            .build()
    }

    /**
     * A new list holding one provider, built with the application context, is returned on each
     * call.
     */
    override fun getAdditionalSessionProviders(appContext: Context): List<SessionProvider> {
        return ArrayList<SessionProvider>().also {
            it.add(StbSessionProvider(appContext))
        }
    }
}
