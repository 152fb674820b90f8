/*
 * Opens featured product details from one of three intent extras: a full item, a compact item, or
 * an id with an optional promo code. Whichever is found is wrapped in an
 * ObserveFeaturedProductDetailsInteractor for the presenter. The view gets a router built with a
 * true flag.
 */
package com.talnemex.v3.activity

import com.talnemex.smartphone.R
import com.talnemex.v3.interactors.products.ObserveFeaturedProductDetailsInteractor
import com.talnemex.v3.items.FeaturedProductCompactItem
import com.talnemex.v3.items.FeaturedProductFullItem
import com.talnemex.v3.items.PromoCodeItem
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.FeaturedProductDetailsPresenter
import com.talnemex.v3.view.FeaturedProductDetailsView

class FeaturedProductDetailsActivity : MvpActivity<FeaturedProductDetailsPresenter, FeaturedProductDetailsView>() {

    override fun createMvpPresenter(): FeaturedProductDetailsPresenter {
        // The first source that yields an interactor wins, checked in the order full, compact, id.
        // If none does, !! throws. For example, an intent carrying only "id" gets null from both
        // casts and falls through to inheritorById.
        return FeaturedProductDetailsPresenter((fullItemInteractor()
                ?: compactItemInteractor()
                ?: inheritorById())!!)
    }

    override fun createMvpView(): FeaturedProductDetailsView {
        setContentView(R.layout.activity_featured_product_details)
        return FeaturedProductDetailsView(this, RouterImpl(this, true))
    }

    /**
     * A promo extra that is absent or of another type becomes null through as?, so the id path
     * still works without it.
     */
    private fun inheritorById() =
            intent.getStringExtra("id")?.let { id ->
                ObserveFeaturedProductDetailsInteractor(
                        id,
                        (intent?.getSerializableExtra("promo_description") as? PromoCodeItem)
                )
            }

    private fun compactItemInteractor() =
            (intent?.getSerializableExtra("featured_product_compact") as? FeaturedProductCompactItem)?.let { ObserveFeaturedProductDetailsInteractor(it) }

    private fun fullItemInteractor() =
            (intent?.getSerializableExtra("featured_product") as? FeaturedProductFullItem)?.let { ObserveFeaturedProductDetailsInteractor(it) }

    override fun onBackPressed() {
        // A missing presenter or any result other than true lets the default back handling run.
        if (mvpPresenter?.handleBackButton() != true) super.onBackPressed()
    }
}
