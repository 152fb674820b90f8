/*
 * Plan with optional phases and the one eligible phase; JSON android_product_id lands in inAppSku.
 */
package com.talnemex.v3.dto.subscriptions

import com.google.gson.annotations.SerializedName

class PlanDto(
    val id: String,
    val name: String?,
    val phases: List<PhaseDto>?,
    @SerializedName("eligible_phase")
    val eligiblePhase: PhaseDto?,
    @SerializedName("android_product_id")
    val inAppSku: String?
)
