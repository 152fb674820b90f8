/*
 * Hub state nested in the hello message; missing JSON keys leave these fields null.
 */
package com.talnemex.iot.interfaces.device.packages.hub

import com.google.gson.annotations.SerializedName

data class HubState(
    @SerializedName("wifi_ssid")
    val wifiSsid: String?,
    @SerializedName("user")
    val user: String?
)
