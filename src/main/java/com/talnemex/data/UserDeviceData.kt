package com.talnemex.data

/**
 * A device linked to the user's account.
 */
class UserDeviceData(val id: String, val device: DeviceData)
