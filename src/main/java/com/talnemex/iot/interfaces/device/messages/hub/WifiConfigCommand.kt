/*
 * Hub command that renders Wi-Fi SSID and password, unquoted, as "wifi_config(ssid, password)".
 */
package com.talnemex.iot.interfaces.device.messages.hub

import com.talnemex.iot.interfaces.device.messages.IMessageToDevice

class WifiConfigCommand(private val wifiSsid: String, private val wifiPassword: String) : IMessageToDevice {
    override fun toString(): String {
        return "wifi_config($wifiSsid, $wifiPassword)"
    }
}
