/*
 * Holds cell network identifiers for an event, serialized by Gson.
 */
package com.talnemex.player.analytics.v2.data

import com.google.gson.annotations.SerializedName

/**
 * Here mcc, mnc and radio_type are required, while lac and cell_id may be null.
 */
data class Telephony(
    val mcc: Int,
    val mnc: Int,
    val lac: Int?,
    @SerializedName("cell_id") val cellId: Int?,
    @SerializedName("radio_type") val radioType: String
)
