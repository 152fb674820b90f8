/*
 * A FrameLayout that creates and hosts one WebView, configures it for JavaScript with caching off
 * and an optional custom user agent, and turns the WebView's chrome and client callbacks into four
 * listener lists. Chrome callbacks update pageProgress and pageTitle before notifying, and client
 * callbacks report finished pages and load errors. Timeout and host-lookup errors also tell
 * OfflineHelper the device looks offline. Callers load pages with setUrl, run scripts with
 * runScript, bind JavaScript interfaces and decide URL overriding through one replaceable
 * callback.
 */
package com.talnemex.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.talnemex.app.TvApplication
import com.talnemex.utils.LogTv
import com.talnemex.utils.OfflineHelper

class ExtendedWebView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private val webView: WebView = WebView(context)

    // Holds the last value from onProgressChanged and is 0 until the first report; nothing shown
    // resets it when a new URL is loaded.
    var pageProgress: Int = 0
        private set

    var pageTitle: String? = null
        private set

    private val onPageFinishedListeners = mutableListOf<OnPageFinishedListener>()
    private val onPageErrorListeners = mutableListOf<OnPageErrorListener>()
    private val onProgressChangedListeners = mutableListOf<OnProgressChangedListener>()
    private val onTitleChangedListeners = mutableListOf<OnTitleChangedListener>()

    // The default returns false, so the WebView loads every URL itself until
    // setShouldOverrideUrlLoadingCallback replaces this.
    private var shouldOverrideUrlLoadingCallback: (String) -> Boolean = { false }

    // Maps each interface name to its bound handler, so setJavaScriptInterface can tell whether
    // that exact handler is already registered.
    private val javaScriptInterfaces = HashMap<String, Any>()

    init {
        addView(webView)
        with(webView.settings) {
            javaScriptEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            val encoded = TvApplication.getInstance().userAgent.encoded
            // The WebView's default user agent stays in place when the encoded value is null or
            // empty.
            if (!TextUtils.isEmpty(encoded)) {
                userAgentString = encoded
            }
        }
        // Both clients are attached during construction, so events are forwarded from the first
        // load on; a listener added later only misses events that already fired.
        webView.webChromeClient = createChromeClient()
        webView.webViewClient = clientWebClient()
    }

    private fun createChromeClient() = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // The title is stored before listeners run, so a listener that reads pageTitle sees
            // the new value.
            pageTitle = title
            notifyTitleChanged(title)
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            pageProgress = newProgress
            notifyProgressChanged(newProgress)
        }
    }

    private fun clientWebClient() = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // A null URL is never overridden; when the callback returns true, the WebView does not
            // load that URL.
            return if (url != null) shouldOverrideUrlLoadingCallback(url) else false
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            notifyOnPageFinished(url)
        }

        override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            // Only these two WebViewClient error codes signal offline state, but every error still
            // reaches the error listeners below.
            if (listOf(ERROR_TIMEOUT, ERROR_HOST_LOOKUP).contains(errorCode)) {
                OfflineHelper.getInstance().onOfflineDetected()
            }
            notifyOnPageError(description)
        }
    }

    fun notifyOnPageFinished(url: String) {
        LogTv.d(this, "page finished:", url)
        onPageFinishedListeners.forEach { it.onPageFinished(url) }
    }

    fun notifyOnPageError(description: String?) {
        LogTv.d(this, "page error:", description)
        // The description is only logged; error listeners get no details about the failure.
        onPageErrorListeners.forEach { it.onPageError() }
    }

    fun notifyTitleChanged(title: String?) {
        LogTv.d(this, "title changed:", title)
        onTitleChangedListeners.forEach { it.onTitleChangedListener(title) }
    }

    fun notifyProgressChanged(progress: Int) {
        LogTv.d(this, "progressView changed:", progress)
        onProgressChangedListeners.forEach { it.onProgressChanged(progress) }
    }

    fun setUrl(url: String?) {
        LogTv.d(this, "set url:", url)
        val currentUrl = webView.url
        // TextUtils.equals treats two nulls as equal, so asking for the URL already shown does
        // nothing. Example: current "about:blank" and url "x" loads "x"; current null and url ""
        // are unequal, so "about:blank" is loaded.
        if (!TextUtils.equals(currentUrl, url)) {
            if (url.isNullOrEmpty())
                webView.loadUrl("about:blank")
            else
                webView.loadUrl(url)
        }
    }

    fun runScript(script: String) {
        LogTv.d(this, "runScript:", script)
        // The string goes through loadUrl, so it runs as script only when passed in javascript:
        // URL form.
        webView.loadUrl(script)
    }

    fun setShouldOverrideUrlLoadingCallback(callback: (String) -> Boolean) {
        this.shouldOverrideUrlLoadingCallback = callback
    }

    @SuppressLint("JavascriptInterface", "AddJavascriptInterface")
    fun setJavaScriptInterface(handler: Any, name: String) {
        // Registers only when this exact handler instance isn't already bound under the name
        if (javaScriptInterfaces[name] !== handler) {
            javaScriptInterfaces[name] = handler
            // A different handler under a name already in use replaces the map entry and is added
            // to the WebView again.
            webView.addJavascriptInterface(handler, name)
        }
    }

    fun goBackIfCan(): Boolean {
        // Returns true only when a back step was taken, so the caller can handle the back key
        // itself otherwise.
        return if (webView.canGoBack()) {
            webView.goBack()
            true
        } else false
    }

    fun addOnPageFinishedListener(callback: (String) -> Unit) {
        // The lambda is wrapped in an anonymous listener that is never returned, so it cannot be
        // passed to removeOnPageFinishedListener later; the same holds for the other lambda
        // overloads.
        onPageFinishedListeners.add(object : OnPageFinishedListener {
            override fun onPageFinished(url: String) {
                callback(url)
            }
        })
    }

    fun addOnPageFinishedListener(listener: OnPageFinishedListener) {
        onPageFinishedListeners.add(listener)
    }

    fun removeOnPageFinishedListener(listener: OnPageFinishedListener) {
        // Removal uses equals and drops only the first match, so a listener added twice stays
        // registered once.
        onPageFinishedListeners.remove(listener)
    }

    fun addOnProgressChangedListener(callback: (Int) -> Unit) {
        onProgressChangedListeners.add(object : OnProgressChangedListener {
            override fun onProgressChanged(progress: Int) {
                callback(progress)
            }
        })
    }

    fun addOnProgressChangedListener(listener: OnProgressChangedListener) {
        onProgressChangedListeners.add(listener)
    }

    fun removeOnProgressChangedListener(listener: OnProgressChangedListener) {
        onProgressChangedListeners.remove(listener)
    }

    fun addOnTitleChangedListener(callback: (String?) -> Unit) {
        onTitleChangedListeners.add(object : OnTitleChangedListener {
            override fun onTitleChangedListener(title: String?) {
                callback(title)
            }
        })
    }

    fun addOnTitleChangedListener(listener: OnTitleChangedListener) {
        onTitleChangedListeners.add(listener)
    }

    fun removeOnTitleChangedListener(listener: OnTitleChangedListener) {
        onTitleChangedListeners.remove(listener)
    }

    fun addOnPageErrorListener(listener: () -> Unit) {
        onPageErrorListeners.add(object : OnPageErrorListener {
            override fun onPageError() {
                listener()
            }
        })
    }

    fun addOnPageErrorListener(listener: OnPageErrorListener) {
        onPageErrorListeners.add(listener)
    }

    fun removeOnPageErrorListener(listener: OnPageErrorListener) {
        onPageErrorListeners.remove(listener)
    }

    interface OnPageFinishedListener {
        fun onPageFinished(url: String)
    }

    interface OnPageErrorListener {
        fun onPageError()
    }

    interface OnTitleChangedListener {
        fun onTitleChangedListener(title: String?)
    }

    interface OnProgressChangedListener {
        fun onProgressChanged(progress: Int)
    }
}
