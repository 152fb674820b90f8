/*
 * Holds a hub's hello message as Gson maps it, renaming the short JSON keys to readable
 * properties; only the protocol is declared nullable.
 */
package com.talnemex.iot.interfaces.device.packages.hub

import com.google.gson.annotations.SerializedName
import com.talnemex.iot.interfaces.device.packages.IotDeviceInfoPackage

data class HelloHubPackage(
    @SerializedName("s")
    val state: HubState,
    @SerializedName("v")
    val version: String,
    @SerializedName("hw_id")
    val hwId: String,
    val model: String,
    @SerializedName("p")
    val protocol: String?,
    @SerializedName("t")
    override val type: String
) : IotDeviceInfoPackage
