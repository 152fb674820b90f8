/*
 * Hosts a feedback web page and the offline state around it. The presenter drives it through
 * showPageByUrl and the nested connection view. Construction runs analytics and player-reporting
 * calls and clears WebView cookies. It then wires the web view so finished pages go to the
 * presenter, titles go to setPageTitle, and load progress goes to the progress bar.
 */
package com.talnemex.v3.view

import android.view.View
import android.webkit.CookieManager
import android.widget.ProgressBar
import com.talnemex.analytics.AnalyticsManager
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.tv.player.PlayerUtils
import com.talnemex.v3.contract.Connection
import com.talnemex.v3.contract.Feedback
import com.talnemex.widgets.ExtendedWebView

class FeedbackView(
        private val webView: ExtendedWebView,
        private val progressBar: ProgressBar,
        private val noInternetView: View,
        private val setPageTitle: (String?) -> Unit = {}
) : MvpView<Feedback.Presenter>(), Feedback.View {

    override fun showPageByUrl(url: String) {
        webView.setUrl(url)
    }

    // Returned by getConnectionView for the connection presenter; each state shows exactly one of
    // the offline label and the web view.
    private val connectionView = object : MvpView<Connection.Presenter>(), Connection.View {
        override fun showNoInternetConnection() {
            noInternetView.setVisible(true)
            webView.setVisible(false)
        }

        override fun hideNoInternetConnection() {
            noInternetView.setVisible(false)
            webView.setVisible(true)
        }
    }

    override fun getConnectionView(): Connection.View = connectionView

    init {
        AnalyticsManager.showFeedback()
        // Runs in init, so cookies are cleared before showPageByUrl can load any page.
        CookieManager.getInstance().removeAllCookie()
        PlayerUtils.needReport(true)

        // presenter is nullable, so a page-finished event that arrives while no presenter is
        // attached is dropped.
        webView.addOnPageFinishedListener { presenter?.onPageFinished(it) }
        webView.addOnTitleChangedListener { setPageTitle(it) }
        webView.addOnProgressChangedListener { progress ->
            progressBar.progress = progress
            // For example, progress 40 shows the bar at 40, and progress 100 hides it.
            progressBar.setVisible(progress < 100)
        }
    }
}
