/*
 * Looks up the lowest prices for purchasable content and returns them keyed by resource id.
 * interactRx builds the Rx request and interact only suspends on it, so both follow the same
 * rules. If purchases are disabled in the config, or no item has a supported content type, the
 * result is an immediate empty map and no request is made. Without a given plan type, both TVOD
 * and EST prices are requested.
 */
package com.talnemex.features.purchases

import com.talnemex.api.Api
import com.talnemex.kotlin.extensions.rx.await
import com.talnemex.utils.ConfigManager
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.SimplePrice
import rx.Single

object GetMinPricesInteractor {
    suspend fun interact(
        content: List<ContentToPurchase>,
        type: PaymentPlan.RentPlan.Type? = null
    ): Map<String, SimplePrice> = interactRx(content, type).await()

    fun interactRx(
        content: List<ContentToPurchase>,
        type: PaymentPlan.RentPlan.Type? = null
    ): Single<Map<String, SimplePrice>> = if (ConfigManager.getInstance().config.purchasesEnabled) {
        // One price DTO may cover several resources, and each resource id gets that price. A DTO
        // that SimplePrice.from rejects adds nothing, and for a repeated id toMap keeps the later
        // price.
        content.filter { it.contentIdentity.type in supportedContentTypes }
            .takeIf { it.isNotEmpty() }?.let { content ->
                Api().getBestPrices(content, type?.let { listOf(type) } ?: allPaymentPlanTypes)
                    .map { list ->
                        list.flatMap { dto ->
                            SimplePrice.from(dto)?.let { price ->
                                dto.resources.map { it.id to price }
                            } ?: emptyList()
                        }.toMap()
                    }
            }
    } else {
        null
    } ?: Single.just(emptyMap())

    private val allPaymentPlanTypes = listOf(
        PaymentPlan.RentPlan.Type.TVOD,
        PaymentPlan.RentPlan.Type.EST
    )
    private val supportedContentTypes = setOf(
        ContentIdentity.Type.AUDIOSHOW,
        ContentIdentity.Type.EPISODE,
        ContentIdentity.Type.MOVIE,
        ContentIdentity.Type.SERIES,
        ContentIdentity.Type.AUDIOSHOW_PART
    )
}
