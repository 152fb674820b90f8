/*
 * A blackout window with start and end kept as raw strings, flags for catchup and live
 * availability, and an optional message.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class ShortBlackoutDto(
    @SerializedName("start_at")
    val startAt: String,
    @SerializedName("end_at")
    val endAt: String,
    @SerializedName("catchup_available")
    val catchupAvailable: Boolean,
    @SerializedName("message")
    val message: String?,
    @SerializedName("live_available")
    val liveAvailable: Boolean
)
