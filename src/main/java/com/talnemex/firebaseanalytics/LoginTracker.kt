package com.talnemex.firebaseanalytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Sets the signed-in user on the tracker; a login broadcast without a user id clears it.
 */
class LoginTracker : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra gives null, which clears the user. Nothing happens while
        // FireBase.tracker is null.
        FireBase.tracker?.setUserId(intent.getStringExtra(KEY_EXTRA_USER_ID))
    }

    companion object {
        const val KEY_EXTRA_USER_ID = "user_id"
    }
}
