/*
 * Shows promo products, driven by the PromoCodeItem passed as the "promo_description" extra. The
 * view receives the activity itself plus the progress, code, description and products list views
 * from the promo products layout, and a router for navigation.
 */
package com.talnemex.v3.activity

import com.talnemex.smartphone.R
import com.talnemex.v3.contract.PromoProductsPage
import com.talnemex.v3.items.PromoCodeItem
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.PromoProductsPagePresenter
import com.talnemex.v3.view.PromoProductsPageView

class PromoProductsActivity : MvpActivity<PromoProductsPagePresenter, PromoProductsPage.View>() {
    override fun createMvpPresenter() =
        (intent.getSerializableExtra("promo_description") as PromoCodeItem).let {
            PromoProductsPagePresenter(it)
        }

    override fun createMvpView(): PromoProductsPage.View =
        setContentView(R.layout.activity_promo_products).let {
            PromoProductsPageView(
                this,
                findViewById(R.id.progress),
                findViewById(R.id.code),
                findViewById(R.id.description),
                findViewById(R.id.productsList),
                RouterImpl(this)
            )
        }
}
