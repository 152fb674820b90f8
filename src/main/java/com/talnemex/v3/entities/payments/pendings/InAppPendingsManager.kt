/*
 * Polls in-app purchase validation for the shared base manager and maps any answer that is not
 * pending to Subscribed.
 */
package com.talnemex.v3.entities.payments.pendings

import com.talnemex.api.ApiSubscriptions
import com.talnemex.v3.items.PaymentStatus

import rx.Single

object InAppPendingsManager : ExternalPendingsManagerBase() {
    /**
     * With no paymentId, the entry stays pending until a user change clears it.
     */
    override fun getPaymentStatus(payment: PendingPayment): Single<PaymentStatus> = payment.paymentId
        ?.let {
            ApiSubscriptions().getInAppValidationStatus(it)
                .map { if (it.isPending) PaymentStatus.Pending(payment.planId) else PaymentStatus.Subscribed }
        }
        ?: Single.just(PaymentStatus.Pending(payment.planId))
}
