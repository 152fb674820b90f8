/*
 * Combines three pending-payment sources (local, external and in-app) into single streams. The
 * combined pending list carries the newest timestamp of the three sources. Completion events from
 * all sources are merged into one stream. observePendingPlanByProduct narrows the combined list to
 * the plan id of one product.
 */
package com.talnemex.v3.entities.payments

import com.talnemex.v3.entities.payments.pendings.CompletedPending
import com.talnemex.v3.entities.payments.pendings.ExternalPendingsManager
import com.talnemex.v3.entities.payments.pendings.InAppPendingsManager
import com.talnemex.v3.entities.payments.pendings.LocalPendingsManager
import com.talnemex.v3.entities.payments.pendings.PendingPayment
import com.talnemex.v3.items.WithTimestamp
import rx.Observable

object PaymentPendingsManager {
    /**
     * Returns observable with plan id of pending product with id [productId] (or null if there is no such pending)
     */
    fun observePendingPlanByProduct(productId: String): Observable<WithTimestamp<String?>> =
        observePendingProducts()
            .map { payments ->
                payments.data.find { it.productId == productId }.let {
                    // Uses the planId of the first pending with a matching productId, or null if
                    // none matches. distinctUntilChanged then drops emissions that equal the
                    // previous one by WithTimestamp's equals.
                    WithTimestamp(payments.timestamp, it?.planId)
                }
            }
            .distinctUntilChanged()

    /**
     * merge passes on each completion from any source as it arrives. It does not pair events or
     * order them across sources.
     */
    fun observePaymentCompleted(): Observable<WithTimestamp<CompletedPending>> =
        Observable.merge(
            LocalPendingsManager.observePaymentCompleted(),
            ExternalPendingsManager.observePaymentCompleted(),
            InAppPendingsManager.observePaymentCompleted()
        )

    /**
     * combineLatest emits nothing until all three sources have emitted once. After that, any
     * source's update rebuilds the list. For example, timestamps 10, 25 and 7 give 25. Lists are
     * joined in local, external, in-app order, and duplicates are kept.
     */
    fun observePendingProducts(): Observable<WithTimestamp<List<PendingPayment>>> =
        Observable.combineLatest(
            LocalPendingsManager.observePendingPayments(),
            ExternalPendingsManager.observePendingPayments(),
            InAppPendingsManager.observePendingPayments()
        ) { current, external, inApp ->
            // latest update time among all sources, with all pendings merged
            WithTimestamp(
                Math.max(current.timestamp, Math.max(external.timestamp, inApp.timestamp)),
                current.data + external.data + inApp.data
            )
        }
}
