/*
 * Holds one SenML record with absolute values and turns it back into a DTO relative to its parent
 * pack's base fields.
 */
package com.talnemex.iot.interfaces.senml

import android.util.Base64
import com.talnemex.iot.interfaces.senml.NumbersHelper.minus

open class SenMLRecord<T>(
    private val parent: SenMLPack,
    val name: String? = null,
    val value: T? = null
) {

    var sum: Number? = null
    var time: Number? = null
    var unit: String? = null
    var updateTime: Number? = null

    fun fillDto(dto: SenMLDto): SenMLDto {
        dto.name = name

        // Only the field matching the value's type is set; any other type sets none.
        when (value) {
            is Number -> dto.value = value - parent.baseValue
            is String -> dto.stringValue = value
            is Boolean -> dto.booleanValue = value
            is ByteArray -> dto.dataValue = Base64.encodeToString(value, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        }

        dto.unit = unit
        // Subtracting undoes addRecord: time 1005 with base 1000 becomes 5; a null base leaves the
        // value unchanged.
        dto.valueSum = sum - parent.baseSum
        dto.updateTime = updateTime - parent.baseTime
        dto.time = time - parent.baseTime

        return dto
    }
}
