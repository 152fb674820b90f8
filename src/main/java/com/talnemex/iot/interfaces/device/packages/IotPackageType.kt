/*
 * Type names that IotPackageHelper registers for package deserialization.
 */
package com.talnemex.iot.interfaces.device.packages

enum class IotPackageType(val typename:String) {
    HELLO("hello"),
    DATA("data"),
    INFO("info");
}
