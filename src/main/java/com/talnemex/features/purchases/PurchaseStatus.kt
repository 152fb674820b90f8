package com.talnemex.features.purchases

import com.talnemex.v3.dto.ExtendedAccessDto
import com.talnemex.v3.items.PeriodItem

sealed class PurchaseStatus {
    /**
     * One-time purchase
     */
    object Purchased : PurchaseStatus()

    /**
     * Time limited access
     *
     * @property startWatchingInPeriod indicates during which period after the purchase
     * it is possible to start watching the content
     *
     * @property availableForDuration indicates for what period of time you can watch the content after starting viewing
     */
    data class Rented(val startWatchingInPeriod: PeriodItem, val availableForDuration: PeriodItem) : PurchaseStatus()


    /**
     * Watching period was started but content is still available
     *
     * @property availableForDuration indicates for what period of time you can watch the content after starting viewing
     */
    data class RentActivated(val availableForDuration: PeriodItem) : PurchaseStatus()

    /**
     * Object is available due to subscription
     */
    object Subscribed : PurchaseStatus()

    companion object {
        /**
         * Entries with no status are skipped. If two entries share a content id, toMap keeps the
         * last one.
         */
        fun fromDtoMapByContentId(dtos: List<ExtendedAccessDto>): Map<String, PurchaseStatus> {
            return dtos
                .mapNotNull { dto ->
                    fromDto(dto)?.let { dto.resource.id to it }
                }
                .toMap()
        }

        /**
         * Denied access, or a missing reason, yields null.
         */
        fun fromDto(it: ExtendedAccessDto): PurchaseStatus? = if (it.allowed && it.reason != null) {
            if (it.reason.rentPlan == null) {
                // With no rent plan, only an "active" status counts, as a subscription.
                if (it.reason.status == "active") Subscribed else null
            } else {
                val rentalStartsInPeriod = PeriodItem.fromDto(it.reason.rentPlan.startWatchingInPeriod)
                val validityLimitPeriod = PeriodItem.fromDto(it.reason.rentPlan.availableForDuration)
                // Either period being unlimited makes the item a one-time purchase, whatever its
                // status.
                if (rentalStartsInPeriod.isUnlimited || validityLimitPeriod.isUnlimited) {
                    Purchased
                } else if (it.reason.status == "purchased") {
                    Rented(rentalStartsInPeriod, validityLimitPeriod)
                } else if (it.reason.status == "active") {
                    RentActivated(validityLimitPeriod)
                } else null
            }
        } else null
    }
}
