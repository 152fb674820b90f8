/*
 * Lets a recognizer report a found device or a failure.
 */
package com.talnemex.iot.interfaces.device

interface IotDeviceRecognizer {
    var onRecognized: (IotDevice) -> Unit
    var onError: () -> Unit
}
