/*
 * Packs the plan, the product and an optional promo code item into a Bundle as Serializable
 * values.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.PlanItem
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.PromoCodeItem

internal class PaymentMethodsArgs(
    private val plan: PlanItem,
    private val product: ProductItem,
    private val promo: PromoCodeItem?
) :
    ((Bundle) -> Unit) {
    override fun invoke(bundle: Bundle) {
        bundle.run {
            putSerializable("plan", plan)
            putSerializable("product", product)
            // Without a promo this key is absent, not null; when present, the whole promo item is
            // stored here.
            promo?.let { putSerializable("promo_description", it) }
        }
    }
}
