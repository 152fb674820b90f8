/*
 * Sub-interface of IotPackage that adds no members of its own.
 */
package com.talnemex.iot.interfaces.device.packages

interface IotDeviceInfoPackage : IotPackage {
}
