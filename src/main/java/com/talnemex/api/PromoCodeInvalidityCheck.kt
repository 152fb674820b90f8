package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.PromoCodeData

/**
 * Exposes the response's own invalidData check as a predicate on one-item promo code responses.
 */
internal object PromoCodeInvalidityCheck : (OneItemResponse<PromoCodeData>) -> Boolean {
    override fun invoke(it: OneItemResponse<PromoCodeData>): Boolean = it.invalidData()
}
