/*
 * Builds the promo products screen from a PromoCodeItem passed as the "promo_description"
 * argument, and pairs its presenter with a PromoProductsPageView.
 */
package com.talnemex.smartphone.screens.promoCodeProducts

import androidx.fragment.app.FragmentActivity
import com.talnemex.mvp.MvpFragmentBase
import com.talnemex.mvp.inflater.RootViewInflater
import com.talnemex.v3.items.PromoCodeItem
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.PromoProductsPagePresenter

class PromoProductsFragment : MvpFragmentBase<PromoProductsPagePresenter, PromoProductsPageView>() {

    override fun createMvpPresenter(): PromoProductsPagePresenter {
        // A missing bundle, missing key or value of another type makes the safe cast yield null,
        // which throws instead of creating a presenter.
        val info = arguments?.getSerializable("promo_description") as? PromoCodeItem
            ?: throw NullPointerException()

        return PromoProductsPagePresenter(info)
    }

    override fun createMvpView(inflater: RootViewInflater, activity: FragmentActivity) = PromoProductsPageView(inflater, RouterImpl(activity), activity)
}
