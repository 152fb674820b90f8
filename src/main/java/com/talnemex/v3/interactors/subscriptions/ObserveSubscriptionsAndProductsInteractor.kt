/*
 * Produces the user's subscriptions together with the product list annotated with payment status.
 * It combines refetched subscriptions, loaded products, pending unsubscriptions and product
 * payment statuses. Each subscription-change timestamp triggers a fresh API fetch, reduced to one
 * item per product. Pending-unsubscribe ids and product statuses accumulate in instance
 * collections across emissions. They are cleared once a subscriptions fetch is at least as new as
 * they are. The last fetched subscriptions are kept so that a later interact call can emit them
 * first.
 */
package com.talnemex.v3.interactors.subscriptions

import com.talnemex.api.ApiSubscriptions
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.entities.payments.PaymentStatusManager
import com.talnemex.v3.entities.payments.SubscriptionsManager
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.SubscriptionItem
import com.talnemex.v3.items.SubscriptionsAndProducts
import com.talnemex.v3.items.WithTimestamp

import java.util.HashMap
import java.util.HashSet

import rx.Observable
import rx.Single

class ObserveSubscriptionsAndProductsInteractor(
        private val loadProducts: () -> Single<List<ProductItem>>
) : ObservableInteractor<SubscriptionsAndProducts, NoParams> {

    /**
     * Read only when interact builds its stream, so a later call starts with this value instead of
     * waiting for a refetch.
     */
    private var lastSubscriptions: WithTimestamp<List<SubscriptionItem>>? = null
    /**
     * Holds ids of subscriptions with a pending cancellation. Because it persists across
     * emissions, an id stays until a newer subscriptions fetch clears it.
     */
    private val latestUnsubscribeInProgress = HashSet<String>()
    private val actualProductsStatuses = HashMap<String, PaymentStatus>()

    private val productsCache = RxSingleCache { loadProducts() }

    override fun interact(params: NoParams): Observable<SubscriptionsAndProducts> {
        // switchMap drops an in-flight fetch when a newer change timestamp arrives. Each result is
        // tagged with the timestamp that triggered it.
        val subscriptions = SubscriptionsManager
                .observeSubscriptionsChanged()
                .switchMap { timestamp -> getSubscriptions().map { WithTimestamp(timestamp, it) }.toObservable() }
                .doOnNext { lastSubscriptions = it }
                .let { observable ->
                    lastSubscriptions?.let { observable.startWith(it) } ?: observable
                }

        return Observable.combineLatest(
                subscriptions,
                productsCache.get().toObservable(),
                SubscriptionsManager.observePendingUnsubscriptions(),
                PaymentStatusManager.observeProductsStatuses()
        ) { timestampedSubscriptions, products, pendingUnsubscribes, productsStatuses ->

            if (timestampedSubscriptions.timestamp >= pendingUnsubscribes.timestamp) {
                // Example: a fetch at 200 against pending data at 150 clears the old ids, while a
                // fetch at 100 keeps them.
                latestUnsubscribeInProgress.clear()
            }
            if (timestampedSubscriptions.timestamp >= productsStatuses.timestamp) {
                actualProductsStatuses.clear()
            }
            // Merging happens after clearing, so the current emission's statuses and ids always
            // remain. Only leftovers from earlier emissions are discarded.
            actualProductsStatuses.putAll(productsStatuses.data)
            latestUnsubscribeInProgress.addAll(pendingUnsubscribes.data)
            // A subscription without granted access is hidden while its product's payment status
            // is Pending.
            val actualSubscriptions = timestampedSubscriptions.data.filter {
                it.isAccessGranted || actualProductsStatuses[it.product.id] !is PaymentStatus.Pending
            }.map {
                it.copy(cancelingInProgress = latestUnsubscribeInProgress.contains(it.id))
            }

            val subscribedProductIds = actualSubscriptions.map { it.product.id }.toSet()
            SubscriptionsAndProducts(
                    actualSubscriptions,
                    products.map {
                        // Subscribed overrides any stored status. A product with no recorded
                        // status shows Idle.
                        val paymentStatus = if (it.id in subscribedProductIds) {
                            PaymentStatus.Subscribed
                        } else {
                            actualProductsStatuses[it.id] ?: PaymentStatus.Idle
                        }
                        it.copy(paymentStatus = paymentStatus)
                    }
            )
        }
    }

    private fun getSubscriptions() = ApiSubscriptions()
            .getSubscriptions()
            .map { SubscriptionItem.fromDtos(it, true) }
            .map {
                // Keyed by product id, so a later item for the same product replaces an earlier
                // one only when the rule below allows it.
                HashMap<String, SubscriptionItem>().apply {
                    it.forEach { new ->
                        val old = get(new.product.id)
                        // Keep one item per product. An active item has priority over an inactive one
                        // and the first active item is kept. Among inactive items the one with max expiresAt date is kept.
                        val isCorrect = if (old != null && (old.isActive || !new.isActive)
                                && (old.isActive || (old.expiresAt?.time ?: 0L) >= (new.expiresAt?.time ?: 0L))) {
                            // Reaching false keeps the existing item. For example, with an
                            // inactive old item expiring at 100 and an inactive new one at 200,
                            // the second clause fails and the new item replaces the old. A missing
                            // expiresAt counts as 0.
                            false
                        } else {
                            true
                        }
                        if (isCorrect) {
                            put(new.product.id, new)
                        }
                    }
                }
            }
            .map { it.values.toList() }
}
