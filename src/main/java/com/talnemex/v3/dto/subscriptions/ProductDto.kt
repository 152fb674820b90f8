/*
 * Data class, so equality covers id, name and plans, whose PlanDto items compare by identity.
 */
package com.talnemex.v3.dto.subscriptions

data class ProductDto(
    val id: String,
    val name: String?,
    val plans: List<PlanDto>?)
