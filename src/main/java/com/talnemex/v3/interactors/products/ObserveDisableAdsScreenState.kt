/*
 * Turns the stream of subscriptions and add-on products into the state of the disable-ads screen.
 * It starts with Loading, then emits Subscribed when any current subscription matches an offered
 * product, or otherwise the products to buy.
 */
package com.talnemex.v3.interactors.products

import com.talnemex.api.ApiSubscriptions
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.utils.ConfigManager
import com.talnemex.v3.contract.DisableAdsScreen
import com.talnemex.v3.interactors.subscriptions.ObserveSubscriptionsAndProductsInteractor
import com.talnemex.v3.items.ProductItem
import rx.Observable

class ObserveDisableAdsScreenState : ObservableInteractor<DisableAdsScreen.State, NoParams> {

    private val internalInteractor = ObserveSubscriptionsAndProductsInteractor {
        // The add-on product id comes from the config, which loads asynchronously, so the products
        // request starts only once the config has arrived.
        ConfigManager.getInstance().configAsync.toSingle().flatMap { config ->
            ApiSubscriptions().getProductsWithAddOn(config.adsDisableProductId)
        }.map { products -> products.map { ProductItem.fromDto(it) } }
    }

    override fun interact(params: NoParams): Observable<DisableAdsScreen.State> {
        return internalInteractor.interact(params)
            .map { item ->
                val ids = item.subscriptions.map { it.product.id }
                // With no subscriptions the id list is empty, so the state is always
                // AvailableInProducts.
                val hasActiveAddon = item.products.any { it.id in ids }
                if (hasActiveAddon) DisableAdsScreen.State.Subscribed
                else DisableAdsScreen.State.AvailableInProducts(item.products)
            }
            .startWith(DisableAdsScreen.State.Loading)
    }
}
