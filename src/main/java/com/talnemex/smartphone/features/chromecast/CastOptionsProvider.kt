/*
 * Supplies the Cast framework's configuration: the receiver app ID from resources, and a media
 * notification with play/pause and stop-casting buttons. The player screen serves as both the
 * notification's tap target and the expanded controller. It also registers one extra session
 * provider beside the Cast one.
 */
package com.talnemex.smartphone.features.chromecast

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.MediaIntentReceiver
import com.google.android.gms.cast.framework.media.NotificationOptions
import com.talnemex.smartphone.R
import com.talnemex.smartphone.features.mediaroute.StbSessionProvider
import com.talnemex.v3.activity.PlayerScreenActivity

class CastOptionsProvider : OptionsProvider {
    override fun getCastOptions(context: Context): CastOptions =
            PlayerScreenActivity::class.java.name.let { playerActivityName ->
                val notificationOptions = NotificationOptions.Builder().apply {
                    // The int array picks which actions appear in the compact notification.
                    // Indices 0 and 1 select both, toggle playback first and then stop casting.
                    setActions(listOf(
                            MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK,
                            MediaIntentReceiver.ACTION_STOP_CASTING),
                            intArrayOf(0, 1))
                    setTargetActivityClassName(playerActivityName)
                }.build()

                val mediaOptions = CastMediaOptions.Builder()
                        .setNotificationOptions(notificationOptions)
                        .setExpandedControllerActivityClassName(playerActivityName)
                        .build()

                CastOptions.Builder()
                        .setReceiverApplicationId(context.getString(R.string.chromecast_app_id))
                        .setCastMediaOptions(mediaOptions)
                        .build()
            }

    /**
     * The framework calls this with the application context, and the list holds just the
     * StbSessionProvider built from it.
     */
    override fun getAdditionalSessionProviders(appContext: Context): MutableList<SessionProvider> {
        return mutableListOf<SessionProvider>().apply {
            add(StbSessionProvider(appContext))
        }
    }
}
