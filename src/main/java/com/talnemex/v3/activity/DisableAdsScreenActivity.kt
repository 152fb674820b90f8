/*
 * Shows the disable-ads screen. The view gets a list, a subscribed label, a loading indicator, a
 * no-products message and a router, and the presenter is built with no arguments.
 */
package com.talnemex.v3.activity

import android.widget.TextView
import com.talnemex.smartphone.R
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.DisableAdsScreenPresenter
import com.talnemex.v3.view.DisableAdsScreenView
import com.talnemex.widgets.AppCompatProgressBar
import com.talnemex.widgets.RecyclerViewTv6

class DisableAdsScreenActivity : MvpActivity<DisableAdsScreenPresenter, DisableAdsScreenView>() {

    override fun createMvpPresenter(): DisableAdsScreenPresenter {
        return DisableAdsScreenPresenter()
    }

    override fun createMvpView(): DisableAdsScreenView {
        // The layout must be set before the findViewById lookups below, otherwise they would find
        // no widgets.
        setContentView(R.layout.activity_disable_ads)
        return DisableAdsScreenView(
                this,
                findViewById<RecyclerViewTv6>(R.id.list),
                findViewById<TextView>(R.id.subscribed),
                findViewById<AppCompatProgressBar>(R.id.loadingIndicator),
                findViewById<TextView>(R.id.noProductsAvailable),
                RouterImpl(this)
        )
    }
}
