/*
 * When its broadcast arrives, registers the analytics receivers on the local broadcast manager,
 * each only if its boolean resource flag is true. Screen views go to ShowViewTracker, actions and
 * timings each get their own EventsTracker, and login broadcasts go to LoginTracker.
 */
package com.talnemex.firebaseanalytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.talnemex.baselib.app.ApplicationBase
import com.talnemex.utils.TvLocalBroadcastManager

class LibraryInit : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val applicationBase = ApplicationBase.getInstance()
        val resources = applicationBase.resources
        val manager = TvLocalBroadcastManager.getInstance()

        if (resources.getBoolean(R.bool.firebase_tracker_showView)) {
            // Because the filter names a data scheme, only intents whose data URI has that scheme
            // match it.
            manager.registerReceiver(ShowViewTracker(), IntentFilter(INTENT_FILTER_VIEW).also {
                it.addDataScheme(INTENT_FILTER_VIEW_SCHEME)
            })
        }

        if (resources.getBoolean(R.bool.firebase_tracker_events)) {
            manager.registerReceiver(EventsTracker(), IntentFilter(INTENT_FILTER_ACTION))
        }

        if (resources.getBoolean(R.bool.firebase_tracker_timings)) {
            // Timings share the event receiver, so they are logged as ordinary events built from
            // the same extras.
            manager.registerReceiver(EventsTracker(), IntentFilter(INTENT_FILTER_TIMINGS))
        }

        if (resources.getBoolean(R.bool.firebase_tracker_login)) {
            manager.registerReceiver(LoginTracker(), IntentFilter(INTENT_FILTER_LOGIN))
        }
    }

    companion object {
        private const val INTENT_FILTER_VIEW = "if_analytics_view"
        private const val INTENT_FILTER_VIEW_SCHEME = "SCHEME_viewname"
        private const val INTENT_FILTER_ACTION = "if_analytics_action"
        private const val INTENT_FILTER_LOGIN = "if_analytics_login"
        private const val INTENT_FILTER_TIMINGS = "if_analytics_timings"
    }
}
