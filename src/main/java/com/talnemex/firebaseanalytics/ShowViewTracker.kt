package com.talnemex.firebaseanalytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Reports each viewed screen; its name is the fragment of the view broadcast's data ("SCHEME_viewname:#name").
 */
class ShowViewTracker : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast without data or a fragment is ignored. E.g. "SCHEME_viewname:#Home" reports
        // "Home".
        val name = intent.data?.fragment ?: return
        FireBase.tracker?.sendCurrentScreenName(name)
    }
}
