/*
 * Turns a promo code string and its PromoCodeData into a Serializable PromoCodeItem. The id and
 * percents come from the nested promo, the period is derived by PeriodItem.fromPromoData, and the
 * promo type is mapped onto the local enum.
 */
package com.talnemex.v3.items

import com.talnemex.v3.dto.PromoCodeData
import com.talnemex.v3.dto.PromoInfoData
import java.io.Serializable

data class PromoCodeItem(
    val code: String,
    val id: String? = null,
    val duration: PeriodItem? = null,
    val discount: Int? = null,
    val type: PromoItemType? = null,
    val available: Boolean = false
) : Serializable {

    enum class PromoItemType {
        DISCOUNT_PROMO, FREE_ACCESS_PROMO
    }

    companion object {
        fun fromData(codeValue: String, codeData: PromoCodeData): PromoCodeItem {
            val promoData = codeData.promo
            return PromoCodeItem(
                code = codeValue,
                id = promoData.id,
                duration = PeriodItem.fromPromoData(promoData),
                discount = promoData.percents,
                type = when (promoData.promoType()) {
                    PromoInfoData.PromoType.FREE_ACCESS -> PromoItemType.FREE_ACCESS_PROMO
                    PromoInfoData.PromoType.DISCOUNT -> PromoItemType.DISCOUNT_PROMO
                    // When promoType() returns null, the item gets a null type rather than a
                    // default, so consumers must handle an untyped promo.
                    null -> null
                },
                available = codeData.available
            )
        }
    }
}
