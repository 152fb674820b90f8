/*
 * Derives each product's payment status by combining pending purchases from PaymentPendingsManager
 * with an in-memory map of payment errors. A completed payment either records its error or clears
 * the product's entry, and every change to the map pushes a timestamp through onErrorChanged so
 * that observers re-read the map. Each emitted status carries the later of the pending and error
 * timestamps. The error map is emptied whenever the user changes.
 */
package com.talnemex.v3.entities.payments

import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.v3.entities.utils.AuthStatus
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.WithTimestamp
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.math.max
import rx.Completable
import rx.Observable
import rx.subjects.PublishSubject

object PaymentStatusManager {
    private val paymentErrors = ConcurrentHashMap<String, PaymentStatus.Error>()
    /**
     * Carries only the time of each change, so subscribers read the current error state from
     * paymentErrors themselves. It does not replay past values.
     */
    private val onErrorChanged = PublishSubject.create<Long>()

    init {
        AuthStatus.observeUserChanges().subscribeBy(
                onNext = {
                    paymentErrors.clear()
                })
        PaymentPendingsManager.observePaymentCompleted().subscribeBy(
                onNext = {
                    if (it.data.withError != null)
                        onError(it.data.productId, it.data.withError, it.timestamp)
                    else
                        cleanErrorsByProduct(it.data.productId, it.timestamp)
                })
    }

    fun observeProductStatus(productId: String): Observable<WithTimestamp<PaymentStatus>> {
        // startWith gives combineLatest an initial error value, so a status is emitted before any
        // error event happens.
        val statuses = onErrorChanged
                .startWith(System.currentTimeMillis())
                .map { WithTimestamp(it, paymentErrors[productId]) }
                .distinctUntilChanged()
        return Observable.combineLatest(
                PaymentPendingsManager.observePendingPlanByProduct(productId)
                        .map { timeStamped ->
                            WithTimestamp(timeStamped.timestamp, timeStamped.data?.let { PaymentStatus.Pending(it) })
                        },
                statuses,
                { pendings, errors ->
                    WithTimestamp<PaymentStatus>(max(pendings.timestamp, errors.timestamp),
                            pendings.data
                                    ?: errors.data
                                    ?: PaymentStatus.Idle)
                })
                .distinctUntilChanged()
    }

    fun observeProductsStatuses(): Observable<WithTimestamp<Map<String, PaymentStatus>>> {
        return Observable.combineLatest(
                onErrorChanged
                        .startWith(System.currentTimeMillis())
                        .map { WithTimestamp(it, HashMap(paymentErrors)) },
                PaymentPendingsManager.observePendingProducts().map { timeStamped ->
                    WithTimestamp(timeStamped.timestamp, timeStamped.data.associate { product ->
                        product.productId to PaymentStatus.Pending(product.planId)
                    })
                },
                { errors, pendings ->
                    WithTimestamp<Map<String, PaymentStatus>>(max(pendings.timestamp, errors.timestamp),
                            errors.data + pendings.data)
                })

    }

    internal fun onError(productId: String, reason: PaymentStatus.Error, timestamp: Long) {
        // The timer is started before observers are notified, and each call starts its own timer.
        paymentErrors[productId] = reason
        scheduleDeletePendingError(productId)
        onErrorChanged.onNext(timestamp)
    }

    /**
     * Defaults to the current time when the caller has no event timestamp.
     */
    fun cleanErrorsByProduct(productId: String, timestamp: Long = System.currentTimeMillis()) {
        paymentErrors.remove(productId)
        onErrorChanged.onNext(timestamp)
    }

    // Errors are dropped automatically five seconds after they were reported
    private fun scheduleDeletePendingError(productId: String) {
        Completable.complete().delay(5, TimeUnit.SECONDS).subscribeBy(
                onComplete = {
                    paymentErrors.remove(productId)
                    onErrorChanged.onNext(System.currentTimeMillis())
                })
    }
}
