package com.talnemex.iot.interfaces.device.packages.hub

import com.google.gson.annotations.SerializedName
import com.talnemex.iot.interfaces.device.packages.IotDeviceInfoPackage

/**
 * Simple info package carrying the device's HW ID:
 * {
 *   "hw_id": "<hw id>",
 *   "t": "info"
 * }
 */
class IotDeviceSimpleInfoPackage(
    @SerializedName("hw_id")
    val hwId: String,
    @SerializedName("t")
    override val type: String = "info"
) : IotDeviceInfoPackage
