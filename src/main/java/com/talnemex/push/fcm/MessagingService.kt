/*
 * Receives Firebase Cloud Messaging callbacks and forwards them to the push library. A new token
 * triggers a refresh check, and each message's data map is copied into a Bundle for
 * handlePushMessage.
 */
package com.talnemex.push.fcm

import android.os.Bundle
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.norvolin.tv.push.v2.interfaces.PushManager
import com.norvolin.tv.push.v2.interfaces.PushTokenManager

class MessagingService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        PushTokenManager.getInstance().refreshTokenIfNeeded()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        PushManager.getInstance().handlePushMessage(this, convertDataToBundle(message?.data))
    }

    /**
     * Null data yields an empty Bundle, and each key keeps its string value as a string extra.
     */
    private fun convertDataToBundle(data: Map<String, String>?): Bundle {
        return Bundle().apply {
            data?.entries?.forEach {
                putString(it.key, it.value)
            }
        }
    }
}
