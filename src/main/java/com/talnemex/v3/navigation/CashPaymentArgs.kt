/*
 * Fills a navigation Bundle with the indirect payment item, stored as a Serializable under the
 * "payment" key.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.payments.IndirectPaymentItem

internal class CashPaymentArgs(private val payment: IndirectPaymentItem) : ((Bundle) -> Unit) {
    override fun invoke(bundle: Bundle) = bundle.putSerializable("payment", payment)
}
