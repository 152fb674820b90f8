/*
 * Tracks payments that wait for an outside confirmation and reports when each one finishes.
 * registerPendingPayment adds an entry and emits a timestamp. A five-second poll then asks the
 * subclass's getPaymentStatus about every entry, and any answer that is not pending removes the
 * entry and emits a CompletedPending. observePendingPayments merges registrations, completions and
 * the poll into snapshots of the current set, so polling runs only while that stream has a
 * subscriber. A user change empties the set.
 */
package com.talnemex.v3.entities.payments.pendings

import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.utils.OfflineHelper
import com.talnemex.v3.entities.utils.AuthStatus
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.WithTimestamp

import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Single
import rx.subjects.PublishSubject

abstract class ExternalPendingsManagerBase {

    private val onPendingRegistered = PublishSubject.create<Long>()
    private val onPendingCompleted = PublishSubject.create<WithTimestamp<CompletedPending>>()

    /**
     * Payments already in progress, kept until they complete or the user changes
     */
    private val pendingPayments = CopyOnWriteArraySet<PendingPayment>()
    /**
     * Emits no items; it is merged in only so that its subscription drives polling. A tick checks
     * nothing while the connection is dropped.
     */
    private val checkPendingPaymentsCompleted = Observable.interval(5, TimeUnit.SECONDS)
        .flatMap {
            if (OfflineHelper.getInstance().isConnectionDropped()) {
                Observable.from(emptyList<PendingPayment>())
            } else {
                Observable.from(pendingPayments.toList())
            }
        }
        .flatMap {
            // A failed status lookup is dropped, so the entry stays in the set and is tried again
            // on the next tick.
            getPaymentStatus(it)
                .toObservable()
                .onErrorResumeNext(Observable.empty<PaymentStatus>())
                .filter { result -> result !is PaymentStatus.Pending } // filter completed pendings
                .doOnNext { result ->
                    pendingPayments.remove(it)
                    // Only an Error status is attached; any other status that is not pending
                    // yields a withError of null.
                    onPendingCompleted.onNext(WithTimestamp(data = CompletedPending(it.productId, result as? PaymentStatus.Error)))
                }
        }
        .map { System.currentTimeMillis() }
        .onErrorReturn { System.currentTimeMillis() }
        .filter { false } //to produce nothing except completion
        .share() // to avoid multiple subscriptions

    init {
        AuthStatus.observeUserChanges().subscribeBy {
            pendingPayments.clear()
        }
    }

    fun observePendingPayments(): Observable<WithTimestamp<List<PendingPayment>>> =
        onPendingRegistered.mergeWith(onPendingCompleted.map { it.timestamp })
            .mergeWith(checkPendingPaymentsCompleted) // just subscribe linked to this one
            .startWith(System.currentTimeMillis())
            .map { WithTimestamp(it, pendingPayments.toList()) }

    fun observePaymentCompleted(): Observable<WithTimestamp<CompletedPending>> =
        onPendingCompleted

    protected abstract fun getPaymentStatus(payment: PendingPayment): Single<PaymentStatus>
    
    fun registerPendingPayment(paymentId: String, productId: String, planId: String) {
        // PendingPayment has no equals, so repeating a registration adds a second entry.
        pendingPayments += PendingPayment(planId, productId, paymentId)
        onPendingRegistered.onNext(System.currentTimeMillis())
    }
}
