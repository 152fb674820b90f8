/*
 * Base model for a payment option, plus the factory that turns a plan's primary phase into a list
 * of options. fromData walks the phase's supported method strings in order, createMethodItem maps
 * each one to a subclass or to null, and the nulls are dropped. Each subclass fixes the
 * immediate-payment and warning flags and reads its title from resources, and that title also
 * serves as the default id.
 */
package com.talnemex.v3.items.payments

import com.talnemex.app.TvApplication
import com.talnemex.difflist.WithId
import com.talnemex.lib.R
import com.talnemex.v3.items.PeriodItem
import com.talnemex.v3.items.PhaseItem
import com.talnemex.v3.items.PlanItem

import java.io.Serializable

/**
 * Model, that describes available payment method
 */
abstract class PaymentMethodItem(
    /**
     * Describes, is it possible to pay immediate (without redirection to a payment url).
     */
    val canPayImmediate: Boolean = false,
    /**
     * Describes is it necessary to show a warning.
     */
    val warningRequired: Boolean = false,
    val formattedPrice: String?,
    val trialDuration: PeriodItem?,
    val type: String
) : WithId, Serializable {
    // Read lazily: subclasses initialize their title only after this constructor has run
    override val id: String
        get() = title ?: ""
    /**
     * Subclasses resolve this from string resources through the application instance, so
     * construction needs a running application; a null title gives an empty id.
     */
    abstract val title: String?

    companion object {
        // These values are matched in createMethodItem; existing_card and cash return null there
        // and are built from payment data by their own factories.
        const val TYPE_PROMO = "promo_code"
        const val TYPE_NEW_CARD = "new_card"
        const val TYPE_OPERATOR = "operator"
        const val TYPE_EXISTING_CARD = "existing_card"
        const val TYPE_EXTERNAL = "external"
        const val TYPE_IN_APP = "android_in_app"
        const val TYPE_CASH = "cash"
        const val TYPE_NEW_CARD_MELLAT = "mellat_new_card"

        // The result is empty when the plan has no primary phase or no supported methods; for
        // example, [new_card, cash, android_in_app] with no inAppSku yields one
        // NewCardPaymentMethod.
        fun fromData(plan: PlanItem): List<PaymentMethodItem> =
            plan.primaryPhase
                ?.supportedPaymentMethods
                ?.map { method ->
                    createMethodItem(method, plan.primaryPhase, plan)
                }
                ?.filterNotNull()
                .orEmpty()

        fun createMethodItem(
            method: String,
            phase: PhaseItem,
            plan: PlanItem
        ): PaymentMethodItem? {
            // A per-method price is set only when the phase prices differ; otherwise every method
            // gets a null price.
            val price = phase.takeIf { it.hasDifferentPrices }?.getFormattedPriceByMethod(method)
            return when (method) {
                // Promo ignores the computed price and passes the free-subscription string in its
                // place.
                TYPE_PROMO -> PromoPaymentMethodItem(
                    TvApplication.getInstance().getString(R.string.subscribe_for_free),
                    method,
                    plan.trialDuration
                )
                TYPE_NEW_CARD -> NewCardPaymentMethod(price, method, plan.trialDuration)
                TYPE_OPERATOR -> OperatorPaymentMethodItem(price, method, plan.trialDuration)
                TYPE_EXTERNAL -> ExternalPaymentMethod(price, method, plan.trialDuration)
                TYPE_IN_APP -> {
                    if (plan.inAppSku != null) {
                        InAppPaymentMethod(price, method, plan.inAppSku, plan.trialDuration)
                    } else {
                        null
                    }
                }
                TYPE_NEW_CARD_MELLAT -> MellatNewCardPayment(price, method, plan.trialDuration)
                else -> null
            }
        }
    }
}
