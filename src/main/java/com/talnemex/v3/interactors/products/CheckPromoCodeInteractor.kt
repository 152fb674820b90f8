/*
 * Looks up a promo code by its id through a new Api instance and passes the resulting Single on
 * unchanged.
 */
package com.talnemex.v3.interactors.products

import com.talnemex.api.Api
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.v3.dto.PromoCodeData
import rx.Single

class CheckPromoCodeInteractor : SingleInteractor<PromoCodeData, String> {
    override fun interact(promoCodeId: String): Single<PromoCodeData> {
        return Api().getPromoCodeInfo(promoCodeId)
    }
}
