/*
 * Turns a plan DTO into a serializable plan model for the subscription screens. fromDto fills the
 * phases: the EVERGREEN phase is the main one, the phase whose promos contain the given promo code
 * is the promo one, and the eligible phase is the first one. The price comes from the subscription
 * payment plan built from the same DTO and promo. The config flag that hides all prices is read at
 * construction for trialDuration and again at each getFormattedPrice call.
 */
package com.talnemex.v3.items

import com.talnemex.app.TvApplication
import com.talnemex.difflist.WithId
import com.talnemex.lib.R
import com.talnemex.utils.ConfigManager
import com.talnemex.v3.dto.subscriptions.PlanDto
import java.io.Serializable

data class PlanItem(
    val name: String,
    override val id: String,
    private val mainPhase: PhaseItem?,
    val firstPhase: PhaseItem?,
    val promoPhase: PhaseItem?,
    val promo: PromoCodeItem?,
    val inAppSku: String?,
    val price: Price? = null
) : WithId, Serializable {
    /**
     * A matched promo phase overrides the main phase.
     */
    val primaryPhase = promoPhase ?: mainPhase
    /**
     * Set only when the first phase is a trial and prices are not hidden; fixed once the object is
     * built.
     */
    val trialDuration = firstPhase?.takeIf { it.isTrial && !ConfigManager.getInstance().config.needHideAllPrices }?.duration

    val mainPhasePrice: Long
        get() = mainPhase?.minPrice?.value ?: 0

    fun hasDifferentPromoPrice(): Boolean {
        // False unless both phases exist, so a plan with no main phase never reports a promo
        // discount.
        return promoPhase != null && mainPhase != null && promoPhase.minPrice.value != mainPhase.minPrice.value
    }

    /**
     * Checks run in order: hidden prices, then a trial, then the main phase price, which gives
     * null when there is no main phase.
     */
    fun getFormattedPrice(): String? {
        val app = TvApplication.getInstance()
        return if (ConfigManager.getInstance().config.needHideAllPrices) {
            app.getString(R.string.check_offers)
        } else if (trialDuration != null) {
            app.getString(R.string.free_but)
        } else {
            mainPhase?.minFormattedPrice
        }
    }


    companion object {
        fun fromDto(data: PlanDto, promo: PromoCodeItem? = null): PlanItem = PlanItem(
            id = data.id,
            name = data.name.orEmpty(),
            mainPhase = data.phases?.map { PhaseItem.fromDto(it) }?.find { it.type == PhaseType.EVERGREEN },
            promoPhase = if (promo != null) {
                // Searches the raw DTO phases before converting them and keeps the first one whose
                // promos hold the promo id; null promo lists count as no match.
                data.phases?.find { phase -> phase.promos?.any { it.id == promo.id } == true }?.let { PhaseItem.fromDto(it) }
            } else null,
            firstPhase = data.eligiblePhase?.let { PhaseItem.fromDto(it) },
            inAppSku = data.inAppSku,
            promo = promo,
            price = PaymentPlan.SubscriptionPlan.fromDto(data, promo)?.price
        )
    }
}
