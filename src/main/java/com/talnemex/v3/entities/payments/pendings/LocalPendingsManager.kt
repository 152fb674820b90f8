/*
 * Keeps payments started on this device, keyed by productId, until they complete, move to external
 * pendings or the user changes. Every change emits a timestamp, and observePendingPayments turns
 * each timestamp into a snapshot of the current entries, starting with one snapshot on subscribe.
 */
package com.talnemex.v3.entities.payments.pendings

import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.v3.entities.utils.AuthStatus
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.WithTimestamp

import java.util.concurrent.ConcurrentHashMap

import rx.Observable
import rx.subjects.PublishSubject

object LocalPendingsManager {

    private val pendingByProductId = ConcurrentHashMap<String, PendingPayment>()
    private val onPendingChanged = PublishSubject.create<Long>()
    private val onPaymentCompleted = PublishSubject.create<WithTimestamp<CompletedPending>>()

    init {
        AuthStatus.observeUserChanges().subscribeBy {
            pendingByProductId.clear()
        }
    }

    /**
     * Removes the entry without emitting a completion; only observers of the pending list are
     * notified.
     */
    fun onMovedToExternalPendings(productId: String) {
        pendingByProductId.remove(productId)
        onPendingChanged.onNext(System.currentTimeMillis())
    }

    /**
     * Completion timestamps also trigger a new pending-list snapshot through
     * observePendingPayments.
     */
    fun onPaymentCompleted(productId: String, withError: PaymentStatus.Error?) {
        pendingByProductId.remove(productId)
        onPaymentCompleted.onNext(WithTimestamp(data = CompletedPending(productId, withError)))
    }

    fun observePendingPayments(): Observable<WithTimestamp<List<PendingPayment>>> =
        onPendingChanged.mergeWith(onPaymentCompleted.map { it.timestamp })
            .startWith(System.currentTimeMillis())
            .map { WithTimestamp(it, pendingByProductId.values.toList()) }

    fun observePaymentCompleted(): Observable<WithTimestamp<CompletedPending>> =
        onPaymentCompleted

    fun onPaymentStarted(productId: String, planId: String) {
        // Keeps one entry per product: starting again with the same productId replaces the earlier
        // entry.
        pendingByProductId[productId] = PendingPayment(planId, productId)
        onPendingChanged.onNext(System.currentTimeMillis())
    }
}
