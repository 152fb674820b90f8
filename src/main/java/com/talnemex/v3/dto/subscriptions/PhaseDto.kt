/*
 * Phase of a plan: duration, billing, optional promos, access period (JSON access_period) and a
 * type string.
 */
package com.talnemex.v3.dto.subscriptions

import com.google.gson.annotations.SerializedName
import com.talnemex.v3.dto.PeriodDto
import com.talnemex.v3.dto.PromoInfoData

class PhaseDto(
    val duration: PeriodDto,
    val billing: BillingDto,
    val promos: List<PromoInfoData>?,
    @SerializedName("access_period")
    val accessPeriod: PeriodDto,
    val type: String)
