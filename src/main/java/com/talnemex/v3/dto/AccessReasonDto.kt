/*
 * Holds an access reason read by Gson: a status string and an optional rent plan whose JSON keys
 * differ from its property names.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class AccessReasonDto(
        val status: String,
        @SerializedName("rent_plan")
        val rentPlan: ReasonPlanDto?
) {
    /**
     * The access_period key fills availableForDuration and the duration key fills
     * startWatchingInPeriod; both are PeriodDto.
     */
    data class ReasonPlanDto(
            val id: String,
            @SerializedName("access_period")
            val availableForDuration: PeriodDto,
            @SerializedName("duration")
            val startWatchingInPeriod: PeriodDto,
            val type: String
    )
}
