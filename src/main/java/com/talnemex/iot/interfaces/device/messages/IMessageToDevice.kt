/*
 * Contract for device commands, each rendered as its command text by toString.
 */
package com.talnemex.iot.interfaces.device.messages

interface IMessageToDevice {
    override fun toString(): String
}
