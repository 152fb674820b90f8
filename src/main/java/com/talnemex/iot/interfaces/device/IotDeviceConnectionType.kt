/*
 * Lists the links over which a device may be connected.
 */
package com.talnemex.iot.interfaces.device

enum class IotDeviceConnectionType {
    USB,
    ZIGBEE,
    BLUETOOTH
}
