/*
 * Declares streams of the current device list and of newly connected devices, reached through a
 * nullable, mutable companion instance.
 */
package com.talnemex.iot.interfaces

import com.talnemex.iot.interfaces.device.IotDevice
import rx.Observable

interface IotDeviceManagerInterface {

    fun observeDevices(): Observable<List<IotDevice>>
    fun observeDeviceConnected(): Observable<IotDevice>

    companion object {
        var instance: IotDeviceManagerInterface? = null
    }
}
