package com.talnemex.externallink

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.talnemex.baselib.activity.WebViewActivity
import com.talnemex.baselib.parcelables.AdAction
import com.talnemex.deeplink.Deeplink
import com.talnemex.lib.R
import com.talnemex.v3.navigation.RouterImpl

/**
 * Opens a link: the app's own links (the deeplink scheme, or the web host of the deeplinks) through
 * Deeplink, any other in a browser when one is asked for and can be launched, else in WebViewActivity.
 */
object UrlContentHelper {

    @JvmStatic
    @JvmOverloads
    fun showContentByUrl(activity: Activity, url: String, useBrowserIfPossible: Boolean, title: String?,
                         onDeeplink: ((Uri) -> Unit)? = null, onExternal: ((Uri) -> Unit)? = null) {
        val uri = Uri.parse(url)
        val scheme = activity.getString(R.string.deeplink_scheme)
        // The web host matches whatever its scheme is.
        if (uri.scheme == scheme || uri.host == activity.getString(R.string.deeplink_web_host)) {
            // The callbacks get the link as given, before it is rewritten or opened.
            onDeeplink?.invoke(uri)
            // A web link of the app names the page in its path, where an app link names it from the host on.
            val link = if (uri.scheme == scheme) uri
            else Uri.parse("$scheme://" + uri.encodedPath.orEmpty().trimStart('/') + uri.encodedQuery?.let { "?$it" }.orEmpty())
            Deeplink.launch(link, RouterImpl(activity))
            return
        }
        onExternal?.invoke(uri)
        // When no browser can be launched, the link still opens in WebViewActivity.
        if (useBrowserIfPossible && launchBrowser(activity, url)) return
        activity.startActivity(Intent(activity, WebViewActivity::class.java)
                .setData(uri)
                .putExtra(Intent.EXTRA_TITLE, title)
                .putExtra(WebViewActivity.INTENT_KEY_AVOID_BROWSER_LAUNCH, true))
    }

    /** False when no activity can show the url. */
    @JvmStatic
    fun launchBrowser(activity: Activity, url: String): Boolean {
        // An empty url gives no intent and counts as not launched.
        val intent = AdAction.getIntent(url, true) ?: return false
        return try {
            activity.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
