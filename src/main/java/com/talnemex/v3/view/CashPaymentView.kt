/*
 * Shows cash payment instructions in a web view, passing its title changes to setTitle and its
 * load progress to a progress bar. The web view and the no-internet view swap visibility when the
 * connection changes or new instructions arrive.
 */
package com.talnemex.v3.view

import android.view.View
import android.widget.ProgressBar
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.v3.contract.CashPayment
import com.talnemex.widgets.ExtendedWebView

class CashPaymentView(
        val webView: ExtendedWebView,
        val progressView: ProgressBar,
        val noInternetView: View,
        val setTitle: (String?) -> Unit = {}
) : CashPayment.View, MvpView<CashPayment.Presenter>() {

    override val connection: SimpleConnectionView = SimpleConnectionView { updateViewsVisibility() }

    init {
        webView.addOnTitleChangedListener { setTitle.invoke(it) }
        webView.addOnProgressChangedListener { progress ->
            progressView.progress = progress
            // The bar stays visible below 100; for example, it is shown at 60 and hidden at 100.
            progressView.setVisible(progress < 100)
        }
    }

    override fun showInstructions(url: String) {
        webView.setUrl(url)
        updateViewsVisibility()
    }

    private fun updateViewsVisibility() {
        // Exactly one of the two views is visible, chosen by connection.online.
        webView.setVisible(connection.online)
        noInternetView.setVisible(!connection.online)
    }
}
