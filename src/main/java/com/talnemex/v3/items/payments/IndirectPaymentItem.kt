/*
 * Serializable bundle for an indirect payment: the URL to open, the chosen method, the plan and
 * product, plus an optional amount and payment id.
 */
package com.talnemex.v3.items.payments

import com.talnemex.v3.dto.subscriptions.MoneyDto
import com.talnemex.v3.items.PlanItem
import com.talnemex.v3.items.ProductItem

import java.io.Serializable

class IndirectPaymentItem(
    val paymentUrl: String,
    val method: IndirectPaymentMethodItem,
    val plan: PlanItem,
    val product: ProductItem,
    val amountToPay: MoneyDto?,
    val paymentId: String?
) : Serializable
