/*
 * Models the plans a user can pay for: recurring subscriptions priced from their promo, trial and
 * evergreen phases, and rentals or purchases priced from one evergreen phase. Each companion
 * factory builds a plan from its DTO and returns null when no price can be made or a rent type is
 * unknown. Callers therefore get either a complete plan or nothing. Every plan is Serializable and
 * exposes an id through WithId.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import com.talnemex.v3.dto.subscriptions.PlanDto
import com.talnemex.v3.dto.subscriptions.RentPlanDto
import java.io.Serializable

sealed class PaymentPlan : Serializable, WithId {
    abstract override val id: String
    abstract val name: String
    abstract val price: Price

    data class SubscriptionPlan(
        override val id: String,
        override val name: String,
        val inAppSku: String?,
        override val price: Price
    ) : PaymentPlan() {
        companion object {
            fun fromDto(
                data: PlanDto,
                promo: PromoCodeItem? = null
            ): SubscriptionPlan? {
                // The promo phase is the first phase that lists a promo with the given promo's id.
                // Without a promo it stays null.
                val promoPhase = promo?.let { data.phases?.find { phase -> phase.promos?.any { it.id == promo.id } == true } }
                val evergreenPhase = data.phases?.find { it.type == PhaseType.EVERGREEN.code }
                // A trial counts only when the eligible phase is itself of trial type; any other
                // eligible phase is ignored.
                val trialPhase = data.eligiblePhase?.takeIf { it.type == PhaseType.TRIAL.code }
                // When Price yields no price, the whole plan is null. Otherwise the price is
                // wrapped with the DTO's id, name and SKU, and a missing name becomes empty.
                return Price.fromSubscriptionPlan(promoPhase, trialPhase, evergreenPhase)?.let {
                    return SubscriptionPlan(
                        id = data.id,
                        name = data.name ?: "",
                        inAppSku = data.inAppSku,
                        price = it
                    )
                }
            }
        }
    }

    data class RentPlan(
        override val id: String,
        override val name: String,
        override val price: Price.OneTime,
        val type: Type
    ) : PaymentPlan() {
        enum class Type(val apiName: String) {
            TVOD("TVOD"),
            EST("EST")
        }

        companion object {
            fun fromDto(dto: RentPlanDto): RentPlan? {
                // A missing evergreen phase, a phase Price cannot price, or a type other than TVOD
                // or EST each yields null.
                return Price.fromRentPlan(
                    dto.phases.find { it.type == PhaseType.EVERGREEN.code } ?: return null,
                    dto.availableForDuration,
                    dto.startWatchingInPeriod
                )?.let { price ->
                    RentPlan(
                        id = dto.id,
                        name = dto.name,
                        price = price,
                        type = when (dto.type) {
                            Type.TVOD.apiName -> Type.TVOD
                            Type.EST.apiName -> Type.EST
                            else -> return null
                        }
                    )
                }
            }
        }
    }
}
