/*
 * Takes a URL from a broadcast and opens it through UrlContentHelper, using the most recently
 * started activity or, failing that, the receiving context if it is an Activity.
 */
package com.talnemex.utils

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.talnemex.externallink.UrlContentHelper
import com.talnemex.utils.lifecycle.LastStartedActivityLink

class UrlContentReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // The "url" extra is preferred; "target" is read only when it is absent, and nothing opens
        // without either.
        val url = intent?.getStringExtra("url") ?: intent?.getStringExtra("target")
        val forceBrowser = intent?.getBooleanExtra("default_browser", false) ?: false
        val title = intent?.getStringExtra(Intent.EXTRA_TITLE)

        val activity = LastStartedActivityLink.getActivity() ?: context as? Activity
        if (url != null && activity != null) {
            UrlContentHelper.showContentByUrl(activity, url, forceBrowser, title)
        }
    }
}
