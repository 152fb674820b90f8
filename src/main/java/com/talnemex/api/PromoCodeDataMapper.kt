/*
 * Unwraps the promo code data from a one-item response.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.PromoCodeData

import rx.functions.Func1

internal object PromoCodeDataMapper : Func1<OneItemResponse<PromoCodeData>, PromoCodeData> {
    /**
     * A null data field makes the !! throw a NullPointerException.
     */
    override fun call(response: OneItemResponse<PromoCodeData>): PromoCodeData = response.data!!
}
