/*
 * Promo code screen. The presenter receives the "code" extra, and the view wraps the progress
 * indicator, code field and activate button of the promo layout.
 */
package com.talnemex.v3.activity

import com.talnemex.smartphone.R
import com.talnemex.v3.contract.PromoCodePage
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.PromoCodePagePresenter
import com.talnemex.v3.view.PromoCodePageView

class PromoCodeActivity : MvpActivity<PromoCodePagePresenter, PromoCodePage.View>() {
    override fun createMvpPresenter() =
        intent.getStringExtra("code").orEmpty().let {
            PromoCodePagePresenter(it)
        }

    override fun createMvpView(): PromoCodePage.View =
        setContentView(R.layout.activity_promo).let {
            PromoCodePageView(
                findViewById(R.id.progress),
                findViewById(R.id.promoCode),
                findViewById(R.id.activatePromo),
                RouterImpl(this)
            )
        }
}
