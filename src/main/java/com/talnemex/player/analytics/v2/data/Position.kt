/*
 * Holds a latitude and longitude pair for an event, with its location_source label.
 */
package com.talnemex.player.analytics.v2.data

import com.google.gson.annotations.SerializedName

data class Position(
    val latitude: Double,
    val longitude: Double,
    @SerializedName("location_source") val locationSource: String
)
