/*
 * Bundles a thing's id with its IotDevice and info package as one read-only value; equality is by
 * reference, since this is not a data class.
 */
package com.talnemex.iot.interfaces.items

import com.talnemex.iot.interfaces.device.IotDevice
import com.talnemex.iot.interfaces.device.packages.IotDeviceInfoPackage

class LocalThingItemShort(
    val id: String,
    val iotDevice: IotDevice,
    val info: IotDeviceInfoPackage,
)
