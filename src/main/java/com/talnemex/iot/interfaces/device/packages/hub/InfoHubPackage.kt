/*
 * Carries optional Wi-Fi and IoT login pairs parsed by Gson, and lets callers check whether each
 * pair is complete before using it.
 */
package com.talnemex.iot.interfaces.device.packages.hub

import com.google.gson.annotations.SerializedName
import com.talnemex.iot.interfaces.device.packages.IotPackage

/**
 * Package carrying Wi-Fi and IoT credentials:
 * {
 *   "wifi_ssid":"<ssid>",
 *   "wifi_password":"<password>",
 *   "iot_user":"<user>",
 *   "iot_password":"<password>",
 *   "t":"<type>"
 * }
 */
data class InfoHubPackage(
    @SerializedName("wifi_ssid")
    val wifiSsid: String?,
    @SerializedName("wifi_password")
    val wifiPassword: String?,
    @SerializedName("iot_user")
    val iotUser: String?,
    @SerializedName("iot_password")
    val iotPassword: String?,
    @SerializedName("t")
    override val type: String
) : IotPackage {

    /**
     * Needs both IoT user and password to be non-null and non-empty; if either is empty, returns
     * false.
     */
    fun hasIotConfig() = !iotUser.isNullOrEmpty() && !iotPassword.isNullOrEmpty()
    /**
     * Same rule for Wi-Fi: an SSID without a password returns false.
     */
    fun hasWifiConfig() = !wifiSsid.isNullOrEmpty() && !wifiPassword.isNullOrEmpty()
}
