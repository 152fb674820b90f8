/*
 * Hub command carrying IoT user credentials, rendered into command text.
 */
package com.talnemex.iot.interfaces.device.messages.hub

import com.talnemex.iot.interfaces.device.messages.IMessageToDevice
import com.talnemex.iot.interfaces.items.IotUserItem

class UserConfigCommand(private val iotUser: String, private val iotPassword: String) :
    IMessageToDevice {

    /**
     * Values are inserted unquoted: name "a" and password "b" give "iot_config(a, b)".
     */
    override fun toString(): String {
        return "iot_config($iotUser, $iotPassword)"
    }

    companion object{
        /**
         * Copies name and password from an IotUserItem into a new command.
         */
        fun fromIotUserItem(iotUser: IotUserItem): UserConfigCommand {
            return UserConfigCommand(iotUser.name, iotUser.password)
        }
    }

}
