/*
 * Models what a plan costs as one of four sealed variants: a one-time rental, a recurring
 * subscription, a free trial or a promo. The companion factories build these from backend phase
 * data, and the variants turn them into display texts. Each variant keeps per-payment-method
 * amounts in PriceInfos, with a minimum price as the fallback. Trial and Promo also wrap a
 * follow-up Subscription, whose prices become nextPhasePrices. Callers go through format, which
 * checks a global config flag before handing off to the variant's formatInternal. Trial and Promo
 * call format on their follow-up, so the same flag and payment method reach the next phase.
 */
package com.talnemex.v3.items

import android.content.res.Resources
import com.talnemex.lib.R
import com.talnemex.utils.ConfigManager
import com.talnemex.v3.dto.PeriodDto
import com.talnemex.v3.dto.subscriptions.MoneyDto
import com.talnemex.v3.dto.subscriptions.PhaseDto
import java.io.Serializable

sealed class Price : Serializable {
    abstract val prices: PriceInfos?
    abstract val nextPhasePrices: PriceInfos?

    abstract val accessDuration: PeriodItem

    /**
     * Get pure value for current price (for specified payment method).
     * For ready to display texts consider using fun format(...)
     *
     * @param paymentMethod code of a payment method
     * @return price value in format provided by backend
     */
    fun priceValue(paymentMethod: String? = null) = prices?.get(paymentMethod)?.value ?: 0L

    /**
     * A trial's current prices belong to the free phase, so the comparison uses the follow-up
     * subscription's prices instead.
     */
    fun hasDifferentPricesForPaymentMethods() = when (this) {
        is Trial -> andThen.prices.hasDifferentPrices()
        else -> prices?.hasDifferentPrices() ?: false
    }

    /**
     * Payment methods from the current and the next phase are joined and deduplicated. The result
     * is empty when neither phase has per-method prices.
     */
    fun supportedPaymentMethods() =
        (prices?.byPaymentMethod?.keys.orEmpty() + nextPhasePrices?.byPaymentMethod?.keys.orEmpty()).distinct()

    /**
     * Only the minimum price is used. A zero minimum gives a null formatted text, so callers can
     * treat the plan as free. Missing prices give a value of 0 and hasMorePrices false.
     */
    fun simple() = SimplePrice(
        value = prices?.minPrice?.value ?: 0L,
        formattedOrNullIfFree = prices?.minPrice?.takeIf { it.value > 0L }?.formatted,
        hasMorePrices = prices?.hasDifferentPrices() ?: false
    )

    fun format(
        resources: Resources,
        paymentMethod: String? = null,
        withSecondaryText: Boolean = false,
        withCondition: Boolean = false,
        asMinPrice: Boolean = false
    ): FormattedPrice {
        // When the config asks to hide all prices, every variant shows only the subscribe label,
        // with no secondary text, condition or replaced price.
        return if (ConfigManager.getInstance().config.needHideAllPrices)
            FormattedPrice(primaryText = resources.getString(R.string.subscribe))
        else {
            formatInternal(resources, paymentMethod, withSecondaryText, withCondition, asMinPrice)
        }
    }

    protected abstract fun formatInternal(
        resources: Resources,
        paymentMethod: String?,
        withSecondaryText: Boolean,
        withCondition: Boolean,
        asMinPrice: Boolean
    ): FormattedPrice

    data class PriceInfos(
        val byPaymentMethod: Map<String, MoneyDto>,
        val minPrice: MoneyDto
    ) : Serializable {

        /**
         * A null code, or a code absent from the map, falls back to minPrice, so this never
         * returns null.
         */
        fun get(paymentMethod: String?): MoneyDto {
            return byPaymentMethod[paymentMethod] ?: minPrice
        }

        /**
         * This is true only when at least two map entries hold unequal MoneyDto values. A single
         * method or an empty map gives false.
         */
        fun hasDifferentPrices() = byPaymentMethod.values.distinct().size > 1
    }

    data class FormattedPrice(
        val primaryText: String,
        val secondaryText: String? = null,
        val condition: String? = null,
        val replacedPrice: String? = null
    )

    data class OneTime(
        override val prices: PriceInfos,
        val whenStartedWillBeAvailableFor: PeriodItem,
        val startWatchIn: PeriodItem
    ) : Price() {
        override val nextPhasePrices: PriceInfos? = null
        /**
         * For a rental, the access duration reported to callers is the start-watching window.
         */
        override val accessDuration: PeriodItem = startWatchIn

        override fun formatInternal(
            resources: Resources,
            paymentMethod: String?,
            withSecondaryText: Boolean,
            withCondition: Boolean,
            asMinPrice: Boolean
        ): FormattedPrice {
            val price = prices.get(paymentMethod)
            val primary = if (asMinPrice) {
                resources.getString(R.string.from_price, price.formatted)
            } else {
                price.formatted
            }

            // The secondary text is the start-watching period, kept with its number even for
            // single units.
            val secondary = if (withSecondaryText) startWatchIn.formattedAlwaysKeepNumber else null
            return FormattedPrice(primary, secondary)
        }
    }

    data class Subscription(
        override val prices: PriceInfos,
        val billingPeriod: PeriodItem,
        override val accessDuration: PeriodItem
    ) : Price() {
        override val nextPhasePrices: PriceInfos? = null

        override fun formatInternal(
            resources: Resources,
            paymentMethod: String?,
            withSecondaryText: Boolean,
            withCondition: Boolean,
            asMinPrice: Boolean
        ): FormattedPrice {
            val price = prices.get(paymentMethod)

            // The order of the branches matters. asMinPrice wins over withSecondaryText. Only when
            // both are false does the primary text embed the billing period. With secondary text
            // on, the primary is just the amount and the period moves to the secondary text.
            val primary = when {
                asMinPrice -> resources.getString(R.string.from_price, price.formatted)
                withSecondaryText -> price.formatted
                else -> resources.getString(R.string.price_for_period, price.formatted, billingPeriod.formatted)
            }

            val secondaryText = if (withSecondaryText) billingPeriod.formattedAlwaysKeepNumber else null

            return FormattedPrice(primary, secondaryText)
        }
    }

    data class Trial(
        override val prices: PriceInfos,
        val andThen: Subscription,
        val trialDuration: PeriodItem
    ) : Price() {
        override val nextPhasePrices: PriceInfos? = andThen.prices
        override val accessDuration: PeriodItem = andThen.accessDuration

        override fun formatInternal(
            resources: Resources,
            paymentMethod: String?,
            withSecondaryText: Boolean,
            withCondition: Boolean,
            asMinPrice: Boolean
        ): FormattedPrice {
            // The trial phase's own amount is never shown. The primary text is always the free or
            // free-but label.
            val primary = resources.getString(if (withCondition) R.string.free_but else R.string.free)
            // The follow-up is formatted with default flags, so its primary text is the
            // price-for-period string, unless prices are hidden. The condition below formats it
            // again the same way.
            val secondary = if (withSecondaryText) andThen.format(resources, paymentMethod).primaryText else null
            val condition = if (withCondition) {
                resources.getString(
                    R.string.free_but_note_message,
                    trialDuration.formatted,
                    andThen.format(resources, paymentMethod).primaryText
                )
            } else {
                null
            }

            return FormattedPrice(primary, secondary, condition)
        }
    }

    data class Promo(
        override val prices: PriceInfos,
        val promoDuration: PeriodItem,
        val andThen: Subscription?
    ) : Price() {
        override val nextPhasePrices: PriceInfos? = andThen?.prices
        override val accessDuration: PeriodItem = andThen?.accessDuration ?: promoDuration

        override fun formatInternal(
            resources: Resources,
            paymentMethod: String?,
            withSecondaryText: Boolean,
            withCondition: Boolean,
            asMinPrice: Boolean
        ): FormattedPrice {
            val price = prices.get(paymentMethod)

            val primary = when {
                // A zero amount shows the free label, even when asMinPrice or withSecondaryText is
                // set.
                price.value == 0L -> if (withCondition) resources.getString(R.string.free_but) else resources.getString(R.string.free)
                asMinPrice -> resources.getString(R.string.from_price, price.formatted)
                withSecondaryText -> price.formatted
                else -> resources.getString(R.string.price_for_period, price.formatted, promoDuration.formatted)
            }

            // When a follow-up exists, its price becomes the secondary text even if
            // withSecondaryText is false. The promo duration is used only when there is no
            // follow-up and secondary text was requested.
            val secondary = andThen?.format(resources, paymentMethod)?.primaryText
                ?: if (withSecondaryText) promoDuration.formattedAlwaysKeepNumber else null

            // With a follow-up, the condition names its price. Without one, a generic promo note
            // is used. In both cases it appears only when withCondition is set.
            val condition = if (andThen != null) {
                if (withCondition) {
                    resources.getString(
                        R.string.promo_note_message_with_evergreen_price,
                        andThen.format(resources, paymentMethod).primaryText
                    )
                } else {
                    null
                }
            } else {
                if (withCondition) resources.getString(R.string.promo_price_note_message) else null
            }

            // No payment method is passed here, so the follow-up lookup falls back to its minimum
            // price.
            val replacedPrice = andThen?.format(resources)?.primaryText

            return FormattedPrice(primary, secondary, condition, replacedPrice)
        }
    }

    companion object {
        /**
         * A promo takes precedence over a trial. Promo and trial both set gives a Promo and
         * ignores the trial. A trial without a main phase is dropped and the result is null. A
         * promo without a main phase is kept, with andThen set to null. Only a main phase gives a
         * plain Subscription.
         */
        fun fromSubscriptionPlan(promo: PhaseDto? = null, trial: PhaseDto? = null, mainPhase: PhaseDto?) =
            mainPhase
                ?.let(::fromSubscriptionPhase)
                .let { subscription ->
                    when {
                        promo != null -> Promo(pricesFrom(promo), promo.accessPeriod.period(), subscription)
                        trial != null && subscription != null -> Trial(pricesFrom(trial), subscription, trial.duration.period())
                        else -> subscription
                    }
                }

        fun fromSubscriptionPhase(mainPhase: PhaseDto?) =
            mainPhase
                ?.let { Subscription(pricesFrom(it), it.accessPeriod.period(), it.duration.period()) }

        fun fromRentPlan(
            phase: PhaseDto,
            availableForDuration: PeriodDto,
            startWatchingIn: PeriodDto
        ) = OneTime(pricesFrom(phase), availableForDuration.period(), startWatchingIn.period())

        // Missing or unparsable periods fall back to an unlimited one
        private fun PeriodDto?.period() = this?.let { PeriodItem.fromDto(it) } ?: PeriodItem.unlimited()

        /**
         * A null per-method list gives an empty map, so every lookup falls back to billing.price.
         * If a payment method type appears twice, associate keeps the last entry.
         */
        private fun pricesFrom(phase: PhaseDto) = PriceInfos(
            phase.billing.prices?.associate { it.paymentMethodType to it.money }.orEmpty(),
            phase.billing.price
        )
    }
}
