/*
 * Holds a saved card's id, last four digits and optional brand, and is Serializable.
 */
package com.talnemex.v3.items

import com.talnemex.data.subscriptions.PaymentMethodData
import java.io.Serializable

data class CardItem(
        val id: String,
        val last4: String,
        val brand: String?
) : Serializable {

    companion object {
        fun fromData(data: PaymentMethodData): CardItem? {
            // Only data of type "existing_card" with both id and last4 present yields a card. Any
            // other type or a missing field gives null, while brand may stay null.
            return if (data.type == "existing_card" && data.id != null && data.last4 != null) {
                CardItem(id = data.id, last4 = data.last4, brand = data.brand)
            } else {
                null
            }
        }
    }
}
