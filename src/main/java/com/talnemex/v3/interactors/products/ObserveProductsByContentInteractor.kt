/*
 * Emits the products a user could buy to unlock given content, each tagged with its latest payment
 * status. Each subscription change rechecks access. With access the list is empty; without it,
 * products are reloaded and combined with the payment statuses. A pending payment narrows the list
 * to that one product.
 */
package com.talnemex.v3.interactors.products

import com.talnemex.api.ApiSubscriptions
import com.talnemex.api.TokenAuthenticator
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.v3.entities.payments.PaymentStatusManager
import com.talnemex.v3.entities.payments.SubscriptionsManager
import com.talnemex.v3.interactors.accessability.CheckAccessibilityInteractor
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.PlayableContentInfo
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.SubscriptionItem
import com.talnemex.v3.items.WithTimestamp
import rx.Observable
import rx.Single

class ObserveProductsByContentInteractor : ObservableInteractor<List<ProductItem>, PlayableContentInfo> {

    private val checkAccess = CheckAccessibilityInteractor()

    override fun interact(params: PlayableContentInfo): Observable<List<ProductItem>> {
        // switchMap drops an access check still running when subscriptions change again.
        // distinctUntilChanged stops the product stream from being rebuilt while access stays the
        // same.
        return SubscriptionsManager.observeSubscriptionsChanged()
            .switchMap { checkAccess.interact(params.content).toObservable() }
            .distinctUntilChanged()
            .switchMap { hasAccess ->
                if (hasAccess) Observable.just(emptyList())
                else observeProductList(params)
            }
    }

    private fun observeProductList(content: PlayableContentInfo): Observable<List<ProductItem>> {
        // This map is created once per call and changed by the combine function, so statuses
        // persist between emissions until a product list at least as new clears them.
        val statusesToShow = HashMap<String, PaymentStatus>()
        return Observable.combineLatest(
            SubscriptionsManager.observeSubscriptionsChanged().switchMap { timestamp ->
                loadProductsByContent(content).map { WithTimestamp(timestamp, it) }.toObservable()
            },
            PaymentStatusManager.observeProductsStatuses(),
            { products, statuses ->
                // statuses older than the product list are dropped
                if (products.timestamp >= statuses.timestamp) {
                    statusesToShow.clear()
                }
                // Statuses as new as the list (a snapshot taken with it, or a payment completed
                // with the same timestamp) still show. Merging rather than replacing keeps earlier
                // statuses until the next product reload.
                if (products.timestamp <= statuses.timestamp) {
                    statusesToShow += statuses.data
                }
                (products.data.orEmpty()).map {
                    // Example: with statuses {A: Pending} and products A and B, A gets Pending and
                    // B gets Idle. A null list from loadProductsByContent gives an empty result.
                    it.copy(paymentStatus = statusesToShow[it.id] ?: PaymentStatus.Idle)
                }
            })
            .map { items ->
                val pendingProduct = items.firstOrNull { it.paymentStatus is PaymentStatus.Pending }
                // While a payment is pending only that product is shown; otherwise the whole list
                // passes through.
                pendingProduct?.let { listOf(pendingProduct) } ?: items
            }
    }

    private fun loadProductsByContent(content: PlayableContentInfo): Single<List<ProductItem>?> {
        // Unauthorized users get an empty list without a request. Authorized users get null
        // instead of products when any product's id matches an active subscription.
        return if (TokenAuthenticator.getInstance().isUserAuthorized)
            ApiSubscriptions()
                .getProducts(content.idsForProducts)
                .map { it.map { dto -> ProductItem.fromDto(dto) } }
                .flatMap { products ->
                    loadProductsIdsWithActiveSubscription().map { activeProductsIds ->
                        products.takeIf { item -> item.none { it.id in activeProductsIds } }
                    }
                }
        else Single.just(emptyList())
    }

    /**
     * Fetches the subscriptions and reduces each to its product id, used by the overlap check in
     * loadProductsByContent.
     */
    private fun loadProductsIdsWithActiveSubscription(): Single<List<String>> =
        ApiSubscriptions()
            .getSubscriptions()
            .map { SubscriptionItem.fromDtos(it, true).map { item -> item.product.id } }
}
