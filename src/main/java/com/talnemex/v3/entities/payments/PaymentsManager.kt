/*
 * Sends a payment or an in-app validation to the subscriptions API and keeps the local pending
 * trackers in step with it. On subscribe, earlier errors for the product are cleared and a local
 * pending entry is opened. A result the server reports as pending hands that entry to the external
 * or in-app tracker, while other results and failures close it. The returned Completable discards
 * the payment data.
 */
package com.talnemex.v3.entities.payments

import com.talnemex.api.ApiSubscriptions
import com.talnemex.kotlin.extensions.rx.keepAliveWhenUnsubscribed
import com.talnemex.v3.entities.payments.pendings.ExternalPendingsManager
import com.talnemex.v3.entities.payments.pendings.InAppPendingsManager
import com.talnemex.v3.entities.payments.pendings.LocalPendingsManager
import com.talnemex.v3.dto.subscriptions.PaymentDto
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.PlanItem
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.payments.ExistingCardPaymentMethodItem
import com.talnemex.v3.items.payments.OperatorPaymentMethodItem
import com.talnemex.v3.items.payments.PaymentMethodItem
import com.talnemex.v3.items.payments.PromoPaymentMethodItem
import rx.Completable

object PaymentsManager {

    /**
     * Chooses the API call by the concrete type of the method. The when runs at call time, so an
     * unsupported method throws here rather than through the returned Completable. A promo
     * response is replaced with a generated success payment.
     */
    fun payImmediate(
        product: ProductItem,
        plan: PlanItem,
        method: PaymentMethodItem,
        invoiceId: String
    ): Completable =
        when (method) {
            is OperatorPaymentMethodItem -> ApiSubscriptions().payOperator(invoiceId)
            is ExistingCardPaymentMethodItem -> ApiSubscriptions().payExistingCard(invoiceId, method.id)
            is PromoPaymentMethodItem -> ApiSubscriptions().payByPromo(invoiceId)
                .map { PaymentDto.generateSuccess() }
            else -> throw IllegalArgumentException("Immediate payment is not supported")
        }
            .doOnSubscribe {
                PaymentStatusManager.cleanErrorsByProduct(product.id)
                LocalPendingsManager.onPaymentStarted(product.id, plan.id)
            }
            .doOnSuccess {
                // A Pending status moves tracking to the external manager, keyed by payment id.
                // Error closes the local entry with that error, and Subscribed closes it with
                // none.
                val status = PaymentStatus.fromPayment(it, plan.id)

                if (status is PaymentStatus.Pending) {
                    ExternalPendingsManager.registerPendingPayment(
                        paymentId = it.id,
                        productId = product.id,
                        planId = plan.id
                    )

                    LocalPendingsManager.onMovedToExternalPendings(product.id)
                } else if (status is PaymentStatus.Error) {
                    LocalPendingsManager.onPaymentCompleted(product.id, status)
                } else if (status is PaymentStatus.Subscribed) {
                    LocalPendingsManager.onPaymentCompleted(product.id, null)
                }
            }
            .doOnError {
                // A failed call still closes the local entry with a fresh Error, so the product is
                // not left marked as in progress.
                LocalPendingsManager.onPaymentCompleted(product.id, PaymentStatus.Error())
            }
            .toCompletable()
            .keepAliveWhenUnsubscribed()

    /**
     * Local tracking is wired in only when both product and plan are given; otherwise the bare
     * validation is returned.
     */
    fun validateInApp(data: String, signature: String, product: ProductItem?, plan: PlanItem?): Completable =
        ApiSubscriptions().validateInApp(data, signature)
            .toSingle()
            .let {
                if (product != null && plan != null)
                    it.doOnSubscribe {
                        PaymentStatusManager.cleanErrorsByProduct(product.id)
                        LocalPendingsManager.onPaymentStarted(product.id, plan.id)
                    }
                        .doOnSuccess {
                            if (it.data.isPending) {
                                InAppPendingsManager.registerPendingPayment(
                                    paymentId = it.data.id,
                                    productId = product.id,
                                    planId = plan.id
                                )
                                LocalPendingsManager.onMovedToExternalPendings(product.id)
                            } else {
                                LocalPendingsManager.onPaymentCompleted(product.id, null)
                            }
                        }
                        .doOnError { LocalPendingsManager.onPaymentCompleted(product.id, null) }
                else it
            }
            .toCompletable()
            .keepAliveWhenUnsubscribed()
}
