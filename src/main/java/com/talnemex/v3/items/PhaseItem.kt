/*
 * Describes one phase of a subscription offer: its access period, phase type, minPrice, optional
 * per-payment-method prices and duration, built from a PhaseDto by fromDto. Price lookups by
 * method all go through getPriceByMethod. Display text goes through getFormattedPrice, which reads
 * the global config and the period label.
 */
package com.talnemex.v3.items

import com.talnemex.app.TvApplication
import com.talnemex.lib.R
import com.talnemex.utils.ConfigManager
import com.talnemex.v3.dto.subscriptions.MoneyDto
import com.talnemex.v3.dto.subscriptions.PhaseDto
import java.io.Serializable

data class PhaseItem(
        val period: PeriodItem,
        val type: PhaseType,
        val minPrice: MoneyDto,
        val hasDifferentPrices: Boolean,
        val duration: PeriodItem,
        private val pricesByPaymentMethod: Map<String, MoneyDto>
) : Serializable {
    val isTrial: Boolean get() = type == PhaseType.TRIAL
    val isPromo: Boolean get() = type == PhaseType.PROMO
    val minFormattedPrice: String get() = getFormattedPrice(minPrice)
    val supportedPaymentMethods: List<String> get() = pricesByPaymentMethod.keys.toList()
    /**
     * With no per-method prices, every method, null included, gets minPrice. Otherwise a method
     * missing from the map gives null, which is what hasPriceByMethod reports and what the other
     * callers replace with minPrice.
     */
    private fun getPriceByMethod(method: String?): MoneyDto? {
        return if (pricesByPaymentMethod.isEmpty()) minPrice else pricesByPaymentMethod[method]
    }

    fun isFreeForMethod(methodType: String?): Boolean {
        return (getPriceByMethod(methodType) ?: minPrice).value == 0L
    }

    fun getFormattedPriceByMethod(methodType: String?): String {
        return getFormattedPrice(getPriceByMethod(methodType) ?: minPrice)
    }

    fun hasPriceByMethod(methodType: String?) = getPriceByMethod(methodType) != null

    private fun getFormattedPrice(price: MoneyDto): String {
        val context = TvApplication.getInstance()
        val priceValue = price.formatted
        val periodValue = period.formatted
        val configManager = ConfigManager.getInstance()
        // Branch order matters: the hide-prices config wins even over a free price, and a free
        // price wins over the paid text. When the period has no label, as for unlimited or unknown
        // units, only the price text is returned.
        return when {
            //Hide all price
            configManager.config.needHideAllPrices -> context.getString(R.string.check_offers)
            // It's free
            price.value == 0L -> context.getString(R.string.subscribe_for_free)
            // It's paid
            periodValue != null -> context.getString(R.string.price_only, priceValue, periodValue)
            else -> priceValue
        }
    }

    companion object {
        fun fromDto(data: PhaseDto): PhaseItem {
            // For duplicate payment method types, associate keeps the last entry.
            // hasDifferentPrices compares only these map values, so an empty or single-entry map
            // gives false.
            val pricesByPaymentMethod = data.billing.prices?.associate { it.paymentMethodType to it.money } ?: emptyMap()
            return PhaseItem(
                    period = PeriodItem.fromDto(data.accessPeriod),
                    minPrice = data.billing.price,
                    pricesByPaymentMethod = pricesByPaymentMethod,
                    hasDifferentPrices = pricesByPaymentMethod.values.map { it.value }.distinct().size > 1,
                    type = PhaseType.parse(data.type),
                    duration = PeriodItem.fromDto(data.duration)
            )
        }
    }
}
