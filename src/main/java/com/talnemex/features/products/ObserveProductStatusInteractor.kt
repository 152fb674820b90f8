/*
 * Turns a product's payment status stream and a timestamped stream of its subscription into a
 * single ProductStatus stream. observe combines the latest value of each; observeSubscription
 * refetches the subscription whenever subscriptions change and passes it through
 * checkUnsubscribing to flag a pending unsubscription. lastPaymentStatus is created per observe
 * call and carried between emissions of that one stream.
 */
package com.talnemex.features.products

import com.talnemex.api.ApiSubscriptions
import com.talnemex.api.TokenAuthenticator
import com.talnemex.v3.entities.payments.PaymentStatusManager
import com.talnemex.v3.entities.payments.ProductIdentity
import com.talnemex.v3.entities.payments.SubscriptionsManager
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.SubscriptionItem
import com.talnemex.v3.items.WithTimestamp
import rx.Observable

class ObserveProductStatusInteractor {

    fun observe(productId: String): Observable<ProductStatus> {
        var lastPaymentStatus: PaymentStatus = PaymentStatus.Idle
        val subscriptionObservable = observeSubscription(productId)

        return Observable.combineLatest(
            PaymentStatusManager.observeProductStatus(ProductIdentity.Subscription(productId)),
            subscriptionObservable
        ) { paymentStatus, subscription ->
            // A pending payment is kept until a subscription update at least as new as the payment status arrives
            if (subscription.timestamp >= paymentStatus.timestamp || lastPaymentStatus !is PaymentStatus.Pending) {
                // Example: Pending stored, new status at timestamp 12, subscription at 10 keeps
                // Pending; a subscription at 12 or later lets the new status replace it.
                lastPaymentStatus = paymentStatus.data
            }

            val pendingPayment = lastPaymentStatus as? PaymentStatus.Pending

            // A pending payment takes priority, so an existing subscription is reported only once
            // no payment is pending.
            if (subscription.data != null && pendingPayment == null) {
                ProductStatus.Subscribed(subscription.data)
            } else if (pendingPayment != null) {
                ProductStatus.PurchaseInProgress(pendingPayment.planId)
            } else {
                // The error is passed only when the kept status is an Error; any other non-pending
                // status gives null.
                ProductStatus.AvailableForSubscription(lastPaymentStatus as? PaymentStatus.Error)
            }
        }
    }

    private fun observeSubscription(productId: String): Observable<WithTimestamp<SubscriptionItem?>> =
        SubscriptionsManager.observeSubscriptionsChanged()
            .switchMap { updateTimestamp ->
                if (TokenAuthenticator.getInstance().isUserAuthorized()) {
                    getProductSubscription(productId)
                        .map { WithTimestamp(updateTimestamp, it) }
                        .toObservable()
                        .flatMap { checkUnsubscribing(it) }
                } else {
                    Observable.just(WithTimestamp<SubscriptionItem?>(updateTimestamp, null))
                }
            }
            .distinctUntilChanged()

    private fun checkUnsubscribing(
        subscription: WithTimestamp<SubscriptionItem?>
    ): Observable<WithTimestamp<SubscriptionItem?>> {
        val studSubscription = subscription.data
        return if (studSubscription != null) {
            // Re-emits the same timestamped subscription each time the pending set changes,
            // recomputing only the unsubscribing flag.
            SubscriptionsManager.observePendingUnsubscriptions()
                .map { ids ->
                    subscription.copy(
                        data = studSubscription.copy(
                            unsubscribing = studSubscription.id in ids.data
                        )
                    )
                }
        } else {
            Observable.just(subscription)
        }
    }

    private fun getProductSubscription(productId: String) =
        ApiSubscriptions()
            .getSubscriptions()
            .map {
                // Yields the first subscription for this product, or null when none matches.
                SubscriptionItem.fromDtos(it, true).firstOrNull { subscription ->
                    subscription.product.id == productId
                }
            }
}
