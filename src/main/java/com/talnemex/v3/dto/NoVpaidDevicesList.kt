/*
 * Data class holding models and manufacturers, compared by value. Unlike NoVpaidDevicesListDto, it
 * has no types list.
 */
package com.talnemex.v3.dto

data class NoVpaidDevicesList(
    val models: List<String>?,
    val manufacturers: List<String>?
)
