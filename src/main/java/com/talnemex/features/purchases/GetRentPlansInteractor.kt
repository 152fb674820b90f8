/*
 * Fetches rent plans of one type for a single content id. interact only suspends on interactRx.
 */
package com.talnemex.features.purchases

import com.talnemex.api.ApiSubscriptions
import com.talnemex.kotlin.extensions.rx.await
import com.talnemex.utils.ConfigManager
import com.talnemex.v3.items.PaymentPlan
import rx.Single

object GetRentPlansInteractor {
    suspend fun interact(
        contentId: String,
        planType: PaymentPlan.RentPlan.Type
    ): List<PaymentPlan.RentPlan> = interactRx(contentId, planType).await()

    fun interactRx(
        contentId: String,
        planType: PaymentPlan.RentPlan.Type
    ): Single<List<PaymentPlan.RentPlan>> = if (ConfigManager.getInstance().config.purchasesEnabled) {
        // Plans whose DTO fromDto cannot convert are dropped. With purchases disabled, the list is
        // empty and nothing is requested.
        ApiSubscriptions().getRents(listOf(contentId), planType)
            .map { list -> list.mapNotNull { PaymentPlan.RentPlan.fromDto(it) } }
    } else {
        Single.just(emptyList())
    }
}
