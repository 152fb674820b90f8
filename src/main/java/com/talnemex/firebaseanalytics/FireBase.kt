/*
 * Wraps FirebaseAnalytics behind one nullable tracker shared through the companion. The first read
 * of tracker runs createTracker, which builds a tracker only when the app has the analytics xml
 * resource and logs and returns null on any error, so callers use ?. and skip tracking without
 * one.
 */
package com.talnemex.firebaseanalytics

import android.app.Application
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.talnemex.baselib.app.ApplicationBase
import com.talnemex.utils.LogTv
import com.talnemex.utils.lifecycle.LastStartedActivityLink

class FireBase {
    class FireTracker(ctx: Application) {
        private val analytic = FirebaseAnalytics.getInstance(ctx)

        fun setUserId(userId: String?) {
            analytic.setUserId(userId)
        }

        fun sendEvent(category: String, bundle: Bundle) {
            analytic.logEvent(category, bundle)
        }

        fun sendCurrentScreenName(name: String) {
            // The screen is reported against the activity that LastStartedActivityLink returns.
            analytic.setCurrentScreen(LastStartedActivityLink.getActivity(), name, null)
        }
    }

    //region Companion
    companion object {
        private const val XML_RESOURCE_NAME = "analytics"

        // A tracker is created only when the analytics xml resource is present
        private fun createTracker(): FireTracker? = try {
            val appBase = ApplicationBase.getInstance()
            if (appBase.resources.getIdentifier(XML_RESOURCE_NAME, "xml",
                            appBase.packageName) != 0) {
                FireTracker(appBase as Application)
            } else {
                null
            }
        } catch (e: Throwable) {
            LogTv.e(this, e)
            null
        }

        /**
         * Lazy caches the result, null included, so the resource check runs once.
         */
        val tracker: FireTracker? by lazy { createTracker() }
    }
    //endregion
}
