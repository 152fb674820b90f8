/*
 * Subscription state: expiry as unparsed text, optional status, phase and autorenew details, the
 * plan as NestedProductDto, and non-null cancellable and accessGranted flags.
 */
package com.talnemex.v3.dto.subscriptions

import com.google.gson.annotations.SerializedName
import com.talnemex.v3.dto.NestedProductDto

class SubscriptionDto(
    val id: String,
    @SerializedName("expires_at")
    val expiresAt: String?,
    val status: String?,
    val plan: NestedProductDto,
    val phase: PhaseDto?,
    val autorenew: AutorenewDto?,
    val cancellable: Boolean,
    @SerializedName("access_granted")
    val accessGranted: Boolean)
