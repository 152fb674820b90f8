/*
 * Process-wide registry of devices keyed by connection id, which merges each device's connection
 * changes into one stream of device and state pairs. Adding a device subscribes to its connection
 * stream, and removing one emits a false pair for it. The stream is a PublishSubject, so late
 * observers miss earlier events.
 */
package com.talnemex.iot.interfaces.device

import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.utils.Log
import rx.subjects.PublishSubject

object IotDeviceConnectionsHolder {

    private val devices = mutableMapOf<String, IotDevice>() // connection_id as key

    val recognizers = mutableListOf<IotDeviceRecognizer>()

    private val deviceConnectionsSubject = PublishSubject.create<Pair<IotDevice, Boolean>>()

    fun observeConnections() = deviceConnectionsSubject.asObservable()

    /**
     * The subscription gets the device's current state at once, so a new device first reports
     * false unless items were already sent.
     */
    fun addNewDevice(connection_id: String, iotDevice: IotDevice): IotDevice {
        devices[connection_id] = iotDevice
        subscribeOnDeviceConnection(connection_id, iotDevice)
        return iotDevice
    }

    /**
     * An unknown id changes nothing and emits no pair.
     */
    fun removeDevice(connection_id: String) {
        val device = devices.remove(connection_id)
        if (device != null) {
            deviceConnectionsSubject.onNext(device to false)
        }
    }

    private fun subscribeOnDeviceConnection(connection_id: String, iotDevice: IotDevice) {
        iotDevice.observeConnection().subscribeBy {
            deviceConnectionsSubject.onNext(iotDevice to it)
            Log.d(this, "iotDevice with connection_id = $connection_id connected thingState = $it")
        }
    }

    fun getDevices(): Map<String, IotDevice> {
        // Returns a copy, so callers can't change the registry.
        return devices.toMap()
    }

}
