/*
 * Inflates the seasons-purchases layout and binds its RecyclerView to a DiffAdapter that builds
 * one SeasonInfoViewHolder per SeasonInfo. Each holder's subscription, purchase and rent clicks go
 * through private methods here to the presenter. The presenter updates the screen only through
 * renderState, which fills the toolbar and replaces the list. The toolbar's navigation button
 * finishes the hosting activity.
 */
package com.talnemex.smartphone.screens.seasonsPurchases

import android.app.Activity
import android.view.View
import android.widget.ProgressBar
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import com.talnemex.difflist.DiffAdapter
import com.talnemex.kotlin.extensions.finishSafe
import com.talnemex.kotlin.extensions.recyclerview.disableDefaultChangeAnimation
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflater.RootViewInflater
import com.talnemex.smartphone.R
import com.talnemex.v3.navigation.Router

class SeasonsPurchasesView(
    inflater: RootViewInflater,
    override val router: Router,
    activity: Activity
) : MvpView<SeasonsPurchasesContract.Presenter>(), SeasonsPurchasesContract.View {

    private val view = inflater.inflateRootView(R.layout.screen_seasons_purchases)
    private val list: RecyclerView = view.findViewById(R.id.list)
    private val toolbar: Toolbar = view.findViewById(R.id.toolbar)
    private val loadingIndicator: ProgressBar = view.findViewById(R.id.loadingIndicator)

    /**
     * Holders get method references bound to this view, so their clicks reach the presenter
     * through the forwarders below.
     */
    private val adapter: DiffAdapter = DiffAdapter.create {
        register<SeasonsPurchasesContract.SeasonInfo, SeasonInfoViewHolder>(
            R.layout.item_season_purchases,
            creator = {
                SeasonInfoViewHolder(it, this@SeasonsPurchasesView::onSubscriptionClick, this@SeasonsPurchasesView::onPurchaseClick, this@SeasonsPurchasesView::onRentClick)
            }
        )
    }

    /**
     * Property initializers run in declaration order before this block, so the list, toolbar and
     * adapter are already set here.
     */
    init {
        list.adapter = adapter
        list.disableDefaultChangeAnimation()
        toolbar.setNavigationOnClickListener {
            activity.finishSafe()
        }
    }

    /**
     * The presenter is nullable, so a click that arrives while none is attached is dropped.
     */
    private fun onPurchaseClick(info: SeasonsPurchasesContract.SeasonInfo) {
        presenter?.onPurchaseClick(info)
    }

    private fun onRentClick(info: SeasonsPurchasesContract.SeasonInfo) {
        presenter?.onRentClick(info)
    }

    private fun onSubscriptionClick(info: SeasonsPurchasesContract.SeasonInfo) {
        presenter?.onSubscriptionClick(info)
    }

    override fun renderState(state: SeasonsPurchasesContract.State) {
        // Each render hides the indicator, and nothing in this class shows it again.
        loadingIndicator.setVisible(false)
        toolbar.title = state.title
        // The subtitle is a fixed string resource and does not depend on the state.
        toolbar.subtitle = resources.getString(R.string.by_seasons)
        adapter.showItems(state.seasons)
    }
}
