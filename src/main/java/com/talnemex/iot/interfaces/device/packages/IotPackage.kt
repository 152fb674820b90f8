/*
 * Common contract for device packages, each exposing its type name string.
 */
package com.talnemex.iot.interfaces.device.packages

interface IotPackage {
    val type:String
}
