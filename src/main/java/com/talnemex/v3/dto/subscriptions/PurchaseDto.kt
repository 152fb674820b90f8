/*
 * Gson-mapped purchase record with a nullable expiry, rent plan and purchased resource plus a
 * required status string; the resource may point to the series it belongs to.
 */
package com.talnemex.v3.dto.subscriptions

import com.google.gson.annotations.SerializedName
import com.talnemex.v3.dto.ImageDto
import com.talnemex.v3.dto.ItemWithNameDto

class PurchaseDto(
        @SerializedName("expires_at") val expiresAt: String?,
        @SerializedName("rent_plan") val rentPlan: RentPlanDto?,
        val resource: ResourceDto?,
        val status: String
) {
    class SeriesDto(val id: String, val name: String?, val images: List<ImageDto>?)

    /**
     * The JSON key object is read into type, and series stays null when the payload has no series.
     */
    class ResourceDto(
            val id: String,
            val name: String?,
            val number: Int?,
            val images: List<ImageDto>?,
            @SerializedName("object") val type: String,
            val series: SeriesDto?,
            val genres: List<ItemWithNameDto>?)
}
