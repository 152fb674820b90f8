/*
 * Hub command whose text carries a receive timeout in seconds.
 */
package com.talnemex.iot.interfaces.device.messages.hub

import com.talnemex.iot.interfaces.device.messages.IMessageToDevice

class ClimateRequest(private val receiveTimeoutSec: Int = 20): IMessageToDevice {
    override fun toString(): String {
        // With the default of 20 this renders "climate_start(20)".
        return "climate_start($receiveTimeoutSec)"
    }
}
