/*
 * Forwards each received broadcast to the Firebase tracker as one event: the category extra is the
 * event name, and the label, value and action extras fill its bundle under the Firebase keys.
 * Nothing is sent while no tracker exists.
 */
package com.talnemex.firebaseanalytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.talnemex.kotlin.extensions.utils.bundleOf

class EventsTracker : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        FireBase.tracker?.also {
            it.sendEvent(intent.getStringExtra(KEY_EXTRA_CATEGORY), bundleOf(
                    FIREBASE_LABEL to intent.getStringExtra(KEY_EXTRA_LABEL),
                    FIREBASE_VALUE to intent.getLongExtra(KEY_EXTRA_VALUE, 0),
                    FIREBASE_ACTION to intent.getStringExtra(KEY_EXTRA_ACTION)
            ))
        }
    }

    companion object {
        const val KEY_EXTRA_LABEL = "labl"
        const val KEY_EXTRA_VALUE = "val"
        const val KEY_EXTRA_CATEGORY = "cat"
        const val KEY_EXTRA_ACTION = "act"

        const val FIREBASE_LABEL = "label"
        const val FIREBASE_VALUE = "value"
        const val FIREBASE_ACTION = "action"
    }
}
