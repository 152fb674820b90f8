/*
 * Gson-mapped player analytics settings: the url to report to, the reporting interval in seconds
 * (JSON "interval"), and an optional identifier block (JSON "additional_parameters").
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class PlayerAnalyticsDto(
    val url: String,
    @SerializedName("interval")
    val intervalSec: Int,
    @SerializedName("additional_parameters")
    val params: AdditionalParameters?
) {
    /**
     * Every identifier is nullable, so any key missing from the JSON stays null.
     */
    data class AdditionalParameters(
        @SerializedName("user_type")
        val userType: String?,
        @SerializedName("user_id")
        val userId: String?,
        @SerializedName("application_id")
        val applicationId: String?,
        @SerializedName("watch_session_id")
        val watchSessionId: String?,
        @SerializedName("resource_type")
        val resourceType: String?,
        @SerializedName("resource_uid")
        val resourceUid: String?
    )
}
