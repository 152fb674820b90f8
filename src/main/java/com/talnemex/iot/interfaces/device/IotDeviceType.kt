/*
 * Roles a device can have; IotDevice defaults to DEFAULT.
 */
package com.talnemex.iot.interfaces.device

enum class IotDeviceType {
    HUB,
    DEVICE,
    DEFAULT
}
