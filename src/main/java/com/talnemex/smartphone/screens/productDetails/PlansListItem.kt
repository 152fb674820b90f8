/*
 * A single list row carrying the available plans, the selected plan id if there is one, and
 * optional payment methods. Its id is fixed.
 */
package com.talnemex.smartphone.screens.productDetails

import com.talnemex.difflist.WithId
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.payments.PaymentMethodItem

data class PlansListItem<T : PaymentPlan>(
        val plans: List<T>,
        val selectedId: String?,
        val paymentMethods: List<PaymentMethodItem>?
) : WithId {
    override val id: String = "PlansListItem"
}
