/*
 * Builds the featured product list with each item marked as bought or not by the current user.
 * Products come from an RxSingleCache and are turned into Full or Compact items. A stream that
 * reacts to subscription-change signals yields the ids of the user's subscribed products.
 * combineLatest pairs the latest of both streams and stamps each item's payment status.
 */
package com.talnemex.features.featuredProducts

import com.talnemex.api.ApiClient
import com.talnemex.api.ApiSubscriptions
import com.talnemex.difflist.WithId
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.entities.payments.SubscriptionsManager
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.SubscriptionItem
import rx.Observable

class GetAllFeaturedProducts : ObservableInteractor<List<FeaturedProductItem>, NoParams> {
    /**
     * Held as a field, so every interact call on this instance reads products through the same
     * cache.
     */
    private val getAllFeaturedProducts = RxSingleCache {
        ApiSubscriptions().featuredProducts
                .map { response ->
                    response.map { FeaturedProductItem.fromDto(it) }
                }
    }

    /**
     * combineLatest emits only after both sources have emitted once, then again whenever
     * subscriptions change.
     */
    override fun interact(params: NoParams): Observable<List<FeaturedProductItem>> =
            Observable.combineLatest(
                    SubscriptionsManager.observeSubscriptionsChanged().flatMap {
                        // Guests get an empty id list with no request, so every product comes out
                        // Idle.
                        if (ApiClient.getTokenAuthenticator().isUserAuthorized) {
                            ApiSubscriptions().getSubscriptions()
                                    .map { dtoArray ->
                                        SubscriptionItem.fromDtos(dtoArray, true)
                                                .map { it.product.id }
                                    }
                                    .toObservable()
                        } else {
                            Observable.just(emptyList<String>())
                        }
                    },
                    getAllFeaturedProducts.get().toObservable()
            ) { subscriptions, products ->
                mapProductsAndSubs(subscriptions, products)
            }

    private fun mapProductsAndSubs(subscriptions: List<String>, products: List<FeaturedProductItem>): List<FeaturedProductItem> =
            products.map {
                // Each subclass is copied on its own because copy exists only on the data classes,
                // not on the sealed parent.
                when (it) {
                    is FeaturedProductItem.Full -> it.copy(paymentStatus = getPaymentStatusFromSubscriptions(it, subscriptions))
                    is FeaturedProductItem.Compact -> it.copy(paymentStatus = getPaymentStatusFromSubscriptions(it, subscriptions))
                }
            }

    private fun getPaymentStatusFromSubscriptions(item: WithId, subscriptions: List<String>) =
            when {
                // With subscriptions ["a"], item "a" becomes Purchased and item "b" Idle.
                subscriptions.contains(item.id) -> PaymentStatus.Purchased
                else -> PaymentStatus.Idle
            }
}
