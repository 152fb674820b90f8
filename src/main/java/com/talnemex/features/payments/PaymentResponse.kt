package com.talnemex.features.payments

import com.talnemex.v3.items.PaymentAcceptanceRequirement
import com.talnemex.v3.items.ProductPaymentStatus
import com.talnemex.v3.items.payments.IndirectPaymentItem

/**
 * The response on payment with its params, status and the optional acceptance requirement
 * and indirect payment.
 */
data class PaymentResponse(
    val params: PaymentParams,
    val status: ProductPaymentStatus,
    val acceptanceRequirement: PaymentAcceptanceRequirement? = null,
    val indirectPayment: IndirectPaymentItem? = null,
)
