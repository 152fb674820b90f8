/*
 * Shows the products available for a promo code. The state starts as loading, and each attach
 * first renders the current state with the code. Products are fetched only while the state is
 * still loading. Once a fetch succeeds the state becomes content, so later reattaches render the
 * cached list without fetching again.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.PromoProductsPage
import com.talnemex.v3.interactors.products.GetAvailableProductsByPromoCodeInteractor
import com.talnemex.v3.items.MayOfflineOrLoading
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.PromoCodeItem

class PromoProductsPagePresenter(private val promoCode: PromoCodeItem) : MvpPresenter<PromoProductsPage.View>(), PromoProductsPage.Presenter {
    private val getProductsByPromo = GetAvailableProductsByPromoCodeInteractor()
    private var state: MayOfflineOrLoading<List<ProductItem>> = MayOfflineOrLoading.loading()

    override fun onViewAttached() {
        super.onViewAttached()

        view?.showState(promoCode, state)

        if (state is MayOfflineOrLoading.Loading)
            getAndShowPromoProducts()
    }

    private fun getAndShowPromoProducts() {
        runWhileViewAttached(getProductsByPromo.toTask(promoCode) { products ->
            state = MayOfflineOrLoading.content(products)
            view?.showState(promoCode, state)
        })
    }
}
