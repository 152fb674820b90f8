/*
 * Keeps one price plus display flags, and turns it into a localized label. `from` builds it from a
 * best-price DTO, and `minPrice` reduces several prices to one.
 */
package com.talnemex.v3.items

import android.content.res.Resources
import com.talnemex.lib.R
import com.talnemex.v3.dto.BestPriceDto
import java.io.Serializable

data class SimplePrice(
    private val value: Long,
    private val formattedOrNullIfFree: String?,
    private val hasMorePrices: Boolean
) : Serializable {
    /**
     * A null formatted string means free; otherwise the price is wrapped in the "from" pattern
     * when other prices exist.
     */
    fun format(resources: Resources): String {
        val formatted = formattedOrNullIfFree
        return if (formatted == null) {
            resources.getString(R.string.free)
        } else {
            if (hasMorePrices) {
                resources.getString(R.string.from_price, formattedOrNullIfFree)
            } else {
                formatted
            }
        }
    }

    companion object {
        /**
         * A money value of 0 or less stores null text and shows as free. A count of 2 sets
         * hasMorePrices, so 150 is shown with the "from" pattern. Returns null when the DTO has no
         * price.
         */
        fun from(dto: BestPriceDto): SimplePrice? {
            return dto.price?.let { price ->
                val hasDiscount = price.money.value > 0
                val formatted = if (hasDiscount) price.money.formatted else null
                val hasMorePrices = dto.count > 1
                SimplePrice(price.money.value, formatted, hasMorePrices)
            }
        }

        /**
         * For values [300, 150], picks 150 and marks hasMorePrices because the list holds two
         * entries. An empty list gives null.
         */
        fun minPrice(prices: List<SimplePrice>): SimplePrice? {
            return prices.asSequence()
                .minByOrNull { it.value }
                ?.let { it.copy(hasMorePrices = it.hasMorePrices || prices.size > 1) }
        }
    }
}
