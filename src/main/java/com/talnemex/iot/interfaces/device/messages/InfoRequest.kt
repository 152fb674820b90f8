/*
 * Device command that renders as the text "info()".
 */
package com.talnemex.iot.interfaces.device.messages

class InfoRequest: IMessageToDevice {
    override fun toString(): String {
        return "info()"
    }
}
