/*
 * Builds the price label for a product's subscription plans. The factories map DTOs to PlanItems,
 * sort them by primary-phase minimum price and choose a best plan. getFormattedPrice then picks
 * the label using app string resources and global config.
 */
package com.talnemex.v3.items

import com.talnemex.app.TvApplication
import com.talnemex.lib.R
import com.talnemex.utils.ConfigManager
import com.talnemex.v3.dto.subscriptions.PlanDto

import java.io.Serializable

data class ProductPlans(
    val bestPlan: PlanItem?,
    val hasMorePlans: Boolean,
    val plans: List<PlanItem>
) : Serializable {

    /**
     * Computed once at construction; both flags are false when bestPlan is null.
     */
    val hasTrial = bestPlan?.trialDuration != null
    val hasFree = bestPlan?.primaryPhase?.isFreeForMethod(null) == true

    fun getFormattedPrice(): String? {
        val instance = TvApplication.getInstance()
        val needHideAllPrices = ConfigManager.getInstance().config.needHideAllPrices
        return when {
            // The config flag wins over every other case, even an empty plan list.
            needHideAllPrices -> instance.getString(R.string.check_offers)
            bestPlan == null -> ""
            bestPlan.trialDuration != null -> instance.getString(R.string.free_but)
            else -> {
                val minPrice = bestPlan.primaryPhase?.minPrice
                when {
                    // Adds the "from" prefix only when there are at least two plans; a single plan
                    // shows its own formatted minimum, which may be null.
                    hasMorePlans && minPrice != null -> instance.getString(
                        R.string.from_price,
                        minPrice.formatted
                    )
                    else -> bestPlan.primaryPhase?.minFormattedPrice
                }
            }
        }
    }

    companion object {

        // Plans are ordered by the minimal price of their primary phase; a plan with a trial is preferred as the best one.
        fun fromDto(dto: List<PlanDto>?): ProductPlans =
            (dto?.map { PlanItem.fromDto(it) }?.sortedBy { it.primaryPhase?.minPrice?.value } ?: emptyList())
                .run { ProductPlans(find { it.trialDuration != null } ?: firstOrNull(), size > 1, this) }

        /**
         * Passes the promo to every PlanItem before sorting, so the order uses promo-adjusted
         * prices.
         */
        fun fromDtoWithPromo(dto: List<PlanDto>?, promo: PromoCodeItem? = null): ProductPlans =
            (dto?.map { PlanItem.fromDto(it, promo) }?.sortedBy { it.primaryPhase?.minPrice?.value } ?: emptyList())
                .run { ProductPlans(find { it.trialDuration != null } ?: firstOrNull(), size > 1, this) }

    }
}
