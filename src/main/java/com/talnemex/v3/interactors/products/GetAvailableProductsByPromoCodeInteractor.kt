/*
 * Builds the list of products a promo code unlocks, converting each DTO with the promo attached.
 * For an authorized user the request goes through ObserveSubscriptionsAndProductsInteractor, and
 * products already marked Subscribed are dropped. Otherwise the converted list is emitted once.
 */
package com.talnemex.v3.interactors.products

import com.talnemex.api.ApiClient
import com.talnemex.api.ApiSubscriptions
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.v3.interactors.subscriptions.ObserveSubscriptionsAndProductsInteractor
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.PromoCodeItem
import rx.Observable
import rx.Single

class GetAvailableProductsByPromoCodeInteractor : ObservableInteractor<List<ProductItem>, PromoCodeItem> {

    override fun interact(promoCodeItem: PromoCodeItem): Observable<List<ProductItem>> {
        val tokenAuthenticator = ApiClient.getTokenAuthenticator()
        // Authorization is read once, when interact is called, so a later login or logout does not
        // switch branches on a stream that already exists.
        return if (tokenAuthenticator.isUserAuthorized) {
            internalInteractor(promoCodeItem).interact(NoParams())
                    .map { products -> products.products.filter { it.paymentStatus != PaymentStatus.Subscribed } }
        } else {
            getPromoProducts(promoCodeItem).toObservable()
        }
    }

    private fun internalInteractor(promoCodeItem: PromoCodeItem) =
            ObserveSubscriptionsAndProductsInteractor { getPromoProducts(promoCodeItem) }

    /**
     * A new ApiSubscriptions is made on each call, and there is one ProductItem per DTO, in the
     * order the API returns them.
     */
    private fun getPromoProducts(promoCodeItem: PromoCodeItem): Single<List<ProductItem>> = ApiSubscriptions()
            .getAllPromoProducts(promoCodeItem.id)
            .map { allPromoProducts ->
                allPromoProducts.map {
                    ProductItem.fromDtoWithPromo(it, promoCodeItem)
                }
            }
}
