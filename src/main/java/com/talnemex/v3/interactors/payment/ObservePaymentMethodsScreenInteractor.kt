/*
 * Builds the live state of a payment screen for one plan of a product: the plan's payment methods,
 * the names of products whose plans conflict with it, and a payment status. The status merges two
 * streams: a subscription check that is re-fetched from the API on each subscriptions change, and
 * the product's payment status. A new content value is emitted whenever any source emits, once all
 * three have emitted.
 */
package com.talnemex.v3.interactors.payment

import com.talnemex.api.ApiSubscriptions
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.v3.entities.payments.PaymentMethodsManager
import com.talnemex.v3.entities.payments.PaymentStatusManager
import com.talnemex.v3.entities.payments.SubscriptionsManager
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.PlanItem
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.SubscriptionItem
import com.talnemex.v3.items.WithTimestamp
import com.talnemex.v3.items.payments.PaymentMethodsContent
import rx.Observable

class ObservePaymentMethodsScreenInteractor(val product: ProductItem, val plan: PlanItem) : ObservableInteractor<PaymentMethodsContent, NoParams> {
    override fun interact(params: NoParams): Observable<PaymentMethodsContent> {
        // cache() replays the one conflict result to later subscribers instead of repeating the
        // request; distinct() drops repeated product names.
        val conflictProductNames = ApiSubscriptions()
                .getConflictPlans(plan.id)
                .map { response -> response.map { it.product.name }.distinct() }
                .toObservable()
                .cache()

        val observeMethods = PaymentMethodsManager.getMethods(plan).toObservable()

        // switchMap drops an unfinished request when a newer change arrives; the change timestamp
        // is kept for comparison with status timestamps.
        val observeSubscribed = SubscriptionsManager.observeSubscriptionsChanged()
                .switchMap { timestamp ->
                    ApiSubscriptions().getSubscriptions()
                            .map { response ->
                                SubscriptionItem.fromDtos(response)
                                        .filter { it.planId == plan.id }
                                        .any { it.isActiveOrAccessible }
                            }
                            .map { WithTimestamp(timestamp, it) }
                            .toObservable()
                }

        val observeStatus = PaymentStatusManager.observeProductStatus(product.id)

        // The last pending status is kept while it is newer than the subscription check
        var lastPending: PaymentStatus.Pending? = null
        val observeFinalStatus = Observable.combineLatest(observeSubscribed, observeStatus) { subscribed, status ->
            lastPending = status.data as? PaymentStatus.Pending ?: lastPending
            // Example: Pending at status time 10 with a not-subscribed check stamped 8 stays
            // Pending; a check stamped 12 shows status.data instead.
            val finalStatus: PaymentStatus = when {
                subscribed.data -> PaymentStatus.Subscribed
                status.data is PaymentStatus.Error -> status.data
                else -> lastPending?.takeIf { subscribed.timestamp < status.timestamp } ?: status.data
            }
            // Only a pending status that was actually emitted carries over; any other result
            // clears it.
            lastPending = finalStatus as? PaymentStatus.Pending
            finalStatus
        }.distinctUntilChanged()

        return Observable.combineLatest(
                observeMethods,
                conflictProductNames,
                observeFinalStatus
        ) { methods, conflictNames, status ->
            PaymentMethodsContent(plan, product, methods, conflictNames, status)
        }
    }
}
