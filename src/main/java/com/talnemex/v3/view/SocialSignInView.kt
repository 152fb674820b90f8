/*
 * Runs a social sign-in flow in a web view. Cookies are cleared when it is built. The page title
 * goes to setTitle and load progress goes to the progress bar. Each URL load is first offered to
 * the presenter's handleRedirect. The presenter drives the rest by loading URLs, closing the
 * activity, resuming the main screen and switching between the web view and the no-internet label.
 */
package com.talnemex.v3.view

import android.app.Activity
import android.webkit.CookieManager
import android.widget.ProgressBar
import android.widget.TextView

import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.v3.contract.SocialSignIn
import com.talnemex.v3.navigation.Router
import com.talnemex.widgets.ExtendedWebView

class SocialSignInView(
    private val webView: ExtendedWebView,
    private val progressBar: ProgressBar,
    private val noInternetView: TextView,
    private val activity: Activity?,
    private val router: Router,
    private val setTitle: (String?) -> Unit
) : MvpView<SocialSignIn.Presenter>(),
    SocialSignIn.View {
    init {
        CookieManager.getInstance().removeAllCookie()

        webView.addOnTitleChangedListener(setTitle)
        // Returns false when no presenter is attached.
        webView.setShouldOverrideUrlLoadingCallback { presenter?.handleRedirect(it) ?: false }
        webView.addOnProgressChangedListener {
            progressBar.setProgress(it)
            // The bar hides once progress reaches 100.
            progressBar.setVisible(it < 100)
        }
    }

    override fun showPageByUrl(url: String) {
        webView.setUrl(url)
    }

    override fun closePage() {
        // Nothing happens when the activity is null or already finishing.
        activity?.takeIf { !it.isFinishing }?.finish()
    }

    override fun showMainPage() {
        router.resumeMain()
    }

    override fun setHasInternetConnection(hasConnection: Boolean) {
        noInternetView.setVisible(!hasConnection)
        webView.setVisible(hasConnection)
    }

    override fun showErrorMessage(message: String) {
        // Reuses the no-internet label, so the message is visible only while that label is shown.
        noInternetView.text = message
    }
}
