/*
 * Wraps a payment method as a list item that takes its id from the method.
 */
package com.talnemex.v3.items.payments

import com.talnemex.difflist.WithId

data class PaymentButtonItem(val method: PaymentMethodItem) : WithId {
    override val id: String = method.id
}
