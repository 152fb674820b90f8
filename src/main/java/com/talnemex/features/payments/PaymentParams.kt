package com.talnemex.features.payments

import com.talnemex.v3.entities.payments.ProductIdentity
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.PromoCodeItem
import com.talnemex.v3.items.payments.PaymentMethodItem

/**
 * The parameters of purchasing
 *
 * @param paymentInfo Data required to start purchasing process
 * @param conflictsAccepted Whether the user accepted plans conflicts on this purchase
 * @param warningShown Whether the warning was shown
 * @param detailsShown Whether the details were shown
 * @param pinValidated Whether the pin was validated
 */
data class PaymentParams(
    val paymentInfo: Info,
    val conflictsAccepted: Boolean = false,
    val warningShown: Boolean = false,
    val detailsShown: Boolean = false,
    val pinValidated: Boolean = false,
) {
    /**
     * Sealed, so a when over Subscription and Rent is exhaustive without an else branch.
     */
    sealed class Info {

        abstract val plan: PaymentPlan

        abstract val productIdentity: ProductIdentity

        abstract val promoCode: String?

        abstract val paymentMethod: PaymentMethodItem

        data class Subscription(
            val requiresDetailsShown: Boolean,
            val productName: String,
            val productId: String,
            override val plan: PaymentPlan.SubscriptionPlan,
            override val paymentMethod: PaymentMethodItem,
            val promo: PromoCodeItem? = null,
        ) : Info() {
            /**
             * Computed once at construction from productId; copy() with a new productId builds a
             * fresh identity, since it reruns the initializer.
             */
            override val productIdentity: ProductIdentity.Subscription = ProductIdentity.Subscription(productId = productId)
            /**
             * Null when no promo is attached, so callers need not unwrap the promo item
             * themselves.
             */
            override val promoCode: String? = promo?.code
        }

        data class Rent(
            override val plan: PaymentPlan.RentPlan,
            val content: ContentToPurchase,
            override val paymentMethod: PaymentMethodItem,
        ) : Info() {
            /**
             * Rent identity is keyed by the purchased content's id, not by the plan.
             */
            override val productIdentity: ProductIdentity.Purchase = ProductIdentity.Purchase(contentId = content.id)
            /**
             * The setter is private and nothing in this class assigns it, so a rent purchase
             * always reports a null promo code.
             */
            override var promoCode: String? = null
                private set
        }
    }
}
