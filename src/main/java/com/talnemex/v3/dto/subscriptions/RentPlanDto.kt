/*
 * Gson-mapped rent plan whose JSON keys access_period and duration are read into
 * availableForDuration and startWatchingInPeriod.
 */
package com.talnemex.v3.dto.subscriptions

import com.google.gson.annotations.SerializedName
import com.talnemex.v3.dto.PeriodDto

data class RentPlanDto(
        val id: String,
        val name: String,
        @SerializedName("access_period") val availableForDuration: PeriodDto,
        @SerializedName("duration") val startWatchingInPeriod: PeriodDto,
        val phases: List<PhaseDto>,
        val type: String
)
