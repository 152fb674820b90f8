/*
 * Wraps a payment method as a list row, reusing the method's own id.
 */
package com.talnemex.smartphone.screens.productDetails

import com.talnemex.difflist.WithId
import com.talnemex.v3.items.payments.PaymentMethodItem

data class PaymentMethodItemWrapper(
        val method: PaymentMethodItem
) : WithId {
    override val id = method.id
}
