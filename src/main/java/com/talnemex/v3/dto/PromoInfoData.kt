/*
 * Describes a promo parsed from JSON, where the raw "object" key decides its kind through
 * promoType.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

data class PromoInfoData(
    @SerializedName("object")
    private val obj: String,
    val id: String,
    @SerializedName("duration_value")
    val durationValue: Int,
    @SerializedName("duration_unit")
    val durationUnit: String,
    val percents: Int
) {

    /**
     * Compares the raw value with each constant's type string and returns null for any kind that
     * is not listed.
     */
    fun promoType() =
        PromoType.values().firstOrNull { it.type == obj }

    enum class PromoType(val type: String) {
        FREE_ACCESS("free_access_promo"),
        DISCOUNT("discount_promo")
    }
}
