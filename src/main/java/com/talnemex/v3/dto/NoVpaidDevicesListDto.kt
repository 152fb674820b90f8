/*
 * Gson-mapped device lists that add types to what NoVpaidDevicesList holds; each list is nullable.
 */
package com.talnemex.v3.dto

class NoVpaidDevicesListDto(
    val models: List<String>?,
    val manufacturers: List<String>?,
    val types: List<String>?
)
