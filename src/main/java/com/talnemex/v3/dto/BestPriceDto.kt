/*
 * Holds a best price read by Gson: resources, their count and an optional billing_price wrapping a
 * MoneyDto.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName
import com.talnemex.v3.dto.subscriptions.MoneyDto

class BestPriceDto(
        val resources: List<ItemWithId>,
        val count: Int,
        @SerializedName("billing_price")
        val price: PriceDto?
) {
    class PriceDto(
            val money: MoneyDto
    )
}
