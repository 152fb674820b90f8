/*
 * Gets a subscription payment's status from ApiSubscriptions for the shared polling base manager.
 */
package com.talnemex.v3.entities.payments.pendings

import com.talnemex.api.ApiSubscriptions
import com.talnemex.v3.items.PaymentStatus

import rx.Single

object ExternalPendingsManager : ExternalPendingsManagerBase() {
    /**
     * Without a paymentId nothing can be queried, so the payment stays pending for its plan.
     */
    override fun getPaymentStatus(payment: PendingPayment): Single<PaymentStatus> = payment.paymentId
        ?.let { ApiSubscriptions().getPayment(it).map { PaymentStatus.fromPayment(it, payment.planId) } }
        ?: Single.just(PaymentStatus.Pending(payment.planId))
}
