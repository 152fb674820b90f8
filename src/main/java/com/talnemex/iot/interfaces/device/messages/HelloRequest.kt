/*
 * Device command that renders as the text "hello()".
 */
package com.talnemex.iot.interfaces.device.messages

class HelloRequest: IMessageToDevice {
    override fun toString(): String {
        return "hello()"
    }
}
