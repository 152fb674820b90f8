/*
 * Drives an ad player page hosted in a web view from a stream of AdPlayerState values, and feeds
 * the page's script events back into that state. update() compares each new state with the
 * previous one, so the page URL is reloaded and the maximize or minimize script runs only when
 * those values change; any state other than Active hides and clears the web view. The page calls
 * JsInterface under the name "adHost" off the UI thread, and its events are posted to the UI
 * thread before dispatch. Callbacks such as onAdSequenceCompleted run only while the current state
 * is Active.
 */
package com.talnemex.ad

import android.view.View
import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.talnemex.analytics.AnalyticsManager
import com.talnemex.externallink.UrlContentHelper
import com.talnemex.kotlin.extensions.view.invisible
import com.talnemex.kotlin.extensions.view.visible
import com.talnemex.utils.LogTv
import com.talnemex.utils.ThreadUtils
import com.talnemex.utils.lifecycle.LastStartedActivityLink
import com.talnemex.v3.navigation.Router
import com.talnemex.widgets.ExtendedWebView

class AdWebPlayerHolder(
    private val router: Router,
    private val webView: ExtendedWebView,
    private val loadingIndicator: View? = null,
    private val hideWebViewWhileLoading: Boolean = false
) {
    /**
     * Last state passed to update; read by the bridge and the lifecycle callbacks to decide
     * whether an ad is active.
     */
    private var lastState: AdPlayerState? = null

    init {
        // A page load error ends the whole ad sequence, but only while an Active state is held.
        webView.addOnPageErrorListener { callIfActive { onAdSequenceCompleted() } }
        // Every navigation the page attempts is handed to handleRedirect instead, and returning
        // true keeps the web view on the ad page.
        webView.setShouldOverrideUrlLoadingCallback { url ->
            handleRedirect(url, false)
            true
        }
        webView.setJavaScriptInterface(JsInterface(), "adHost")
    }

    fun update(state: AdPlayerState) {
        val previousState = lastState
        lastState = state
        val newState = state as? AdPlayerState.Active
        LogTv.d(this, state)
        if (newState == null) {
            webView.invisible = true
            // Clearing the URL means a later Active state meets a null previous Active state, so
            // its URL always counts as changed and is loaded again.
            webView.setUrl(null)
            val isLoading = state is AdPlayerState.Loading
            loadingIndicator?.visible = isLoading
        } else {
            val oldState = previousState as? AdPlayerState.Active
            // When hiding is off, the web view is revealed from getParams instead, once the page
            // asks for its parameters.
            if (hideWebViewWhileLoading) {
                if (newState.loadingIndicatorVisible) {
                    webView.invisible = true
                } else {
                    showWebView()
                }
            }
            loadingIndicator?.visible = newState.loadingIndicatorVisible
            if (oldState?.webPlayerUrl != newState.webPlayerUrl) {
                webView.setUrl(newState.webPlayerUrl)
            }
            // Also runs on the first Active state: going from Loading to Active with
            // controlsVisible true sends maximize.
            if (oldState == null || oldState.controlsVisible != newState.controlsVisible) {
                webView.runScript(
                    if (newState.controlsVisible) {
                        "javascript:window.adClient.maximize();"
                    } else {
                        "javascript:window.adClient.minimize();"
                    }
                )
            }
        }
    }

    internal fun showWebView() {
        // Focus is requested only on the change to visible, not on every call.
        if (webView.invisible) {
            webView.invisible = false
            webView.requestFocus()
        }
    }

    fun onResume() {
        if (lastState is AdPlayerState.Active) resumeAdIfLoaded()
    }

    fun onPause() {
        pauseAd()
    }

    private fun onAdEvent(event: String?, adUrl: AdUrl?) {
        // Events come from the bridge thread, so dispatch is posted to the UI thread before
        // touching the web view, router or state callbacks.
        ThreadUtils.postOnUiThread(Runnable {
            when(event) {
                "assistedAutoplay" -> resumeAdIfLoaded()
                "adClick" -> adUrl?.url?.let {
                    // A missing useExternalBrowser flag is treated as false.
                    handleRedirect(it, adUrl.useExternalBrowser ?: false)
                }
                "adError" -> callIfActive { onAdSequenceCompleted() }
                "adItemFinished" -> callIfActive { onAdChunkCompleted() }
                "adItemError" -> callIfActive { onAdChunkCompleted() }
                "adFinished" -> callIfActive { onAdSequenceCompleted() }
                "adItemStarted" -> callIfActive { onAdChunkStarted() }
                "disableAdsClick" -> router.showDisableAdsProducts()
            }
        })
    }

    private fun pauseAd() {
        webView.runScript("javascript:window.adClient.pause();")
    }

    private fun resumeAdIfLoaded(): Boolean {
        return if (lastState is AdPlayerState.Active) {
            webView.runScript("javascript:window.adClient.resume();")
            true
        } else false
    }

    /**
     * Runs the callback with the Active state as receiver; for any other state it does nothing, so
     * late page events are dropped.
     */
    private fun callIfActive(call: AdPlayerState.Active.() -> Unit) {
        (lastState as? AdPlayerState.Active)?.also(call)
    }

    private fun handleRedirect(url: String, useBrowserIfPossible: Boolean) {
        // Does nothing when no started activity is available.
        LastStartedActivityLink.getActivity()?.apply {
            UrlContentHelper.showContentByUrl(
                this,
                url,
                useBrowserIfPossible,
                null,
                {
                    // Both callbacks send the same analytics event with the value they receive.
                    AnalyticsManager.sendEventWithAppUri(
                        "Deeplink",
                        "preroll",
                        it
                    )
                },
                {
                    AnalyticsManager.sendEventWithAppUri(
                        "Deeplink",
                        "preroll",
                        it
                    )
                }
            )
        }
    }

    // Exposed to the ad page script as "adHost"
    inner class JsInterface {
        private val gson = Gson()

        @JavascriptInterface
        fun getParams(): String? {
            if (!hideWebViewWhileLoading) {
                webView.post { showWebView() }
            }
            return try {
                // Outside Active the params are null, which Gson serializes as the string "null".
                val params = (lastState as? AdPlayerState.Active)?.webPlayerParams
                val res = gson.toJson(params)
                // Returning params marks the sequence as started; a serialization failure ends it
                // and gives the page null.
                callIfActive { onAdSequenceStarted() }
                res
            } catch (e: Exception) {
                LogTv.e(this, e)
                callIfActive { onAdSequenceCompleted() }
                null
            }
        }

        @JavascriptInterface
        fun postEvent(event: String?, jsonData: String?) {
            LogTv.d(this, "postEvent", event, jsonData)
            // Malformed or absent JSON gives a null AdUrl, but the event is still dispatched.
            val adUrl = try {
                if (jsonData != null) gson.fromJson(jsonData, AdUrl::class.java) else null
            } catch (e: Exception) {
                LogTv.e(this, e)
                null
            }
            onAdEvent(event, adUrl)
        }
    }
}
