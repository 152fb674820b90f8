/*
 * Hub command that renders as the text "clean_config()", taking no arguments.
 */
package com.talnemex.iot.interfaces.device.messages.hub

import com.talnemex.iot.interfaces.device.messages.IMessageToDevice

class CleanConfig() : IMessageToDevice {
    override fun toString(): String {
        return "clean_config()"
    }
}
