/*
 * Decides whether the running device should be kept from VPAID ads, using three lists built from a
 * DTO whose null lists become empty. The flag is worked out again on every read. It compares the
 * device's model, manufacturer and calculated device type with the lists, ignoring case, and a
 * match in any one list is enough.
 */
package com.talnemex.v3.items

import android.os.Build
import com.talnemex.app.TvApplication
import com.talnemex.utils.DeviceType
import com.talnemex.v3.dto.NoVpaidDevicesListDto

/**
 * Devices that must not get VPAID ads, matched by model, manufacturer or device type.
 */
data class NoVpaidDevicesList(
        val models: List<String>,
        val manufacturers: List<String>,
        val types: List<String>
) {
    val isNoVpaidDevice: Boolean
        get() = models.any { it.equals(Build.MODEL, ignoreCase = true) } ||
                manufacturers.any { it.equals(Build.MANUFACTURER, ignoreCase = true) } ||
                types.any { it.equals(DeviceType.calculate(TvApplication.getInstance()).type, ignoreCase = true) }

    companion object {
        fun fromDto(dto: NoVpaidDevicesListDto) = NoVpaidDevicesList(
                dto.models.orEmpty(),
                dto.manufacturers.orEmpty(),
                dto.types.orEmpty()
        )
    }
}
