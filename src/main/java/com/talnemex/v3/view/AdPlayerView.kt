/*
 * Passes ad player states from the presenter to a web player holder. The holder drives the web
 * view and the optional loading indicator, and each state is also reported to an optional
 * callback. The holder is resumed when a presenter attaches and paused when it detaches.
 */
package com.talnemex.v3.view

import android.view.View
import com.talnemex.ad.AdPlayerState
import com.talnemex.ad.AdWebPlayerHolder
import com.talnemex.mvp.MvpView
import com.talnemex.v3.contracts.AdPlayer
import com.talnemex.v3.navigation.Router
import com.talnemex.widgets.ExtendedWebView

class AdPlayerView(
        private val webView: ExtendedWebView,
        private val router: Router,
        private val loadingIndicator: View? = null,
        private val showStatusCallback: (AdPlayerState) -> Unit = {}
) : MvpView<AdPlayer.Presenter>(),
        AdPlayer.View {

    // This field is created with the view, so the holder exists before any presenter attaches.
    private val holder = AdWebPlayerHolder(router, webView, loadingIndicator)

    override fun onPresenterAttached() {
        super.onPresenterAttached()
        holder.onResume()
    }

    override fun onPresenterDetached() {
        super.onPresenterDetached()
        holder.onPause()
    }

    // The holder is updated before the callback runs, so the callback fires after the state is
    // applied.
    override fun renderState(state: AdPlayerState) {
        holder.update(state)
        showStatusCallback(state)
    }

}
