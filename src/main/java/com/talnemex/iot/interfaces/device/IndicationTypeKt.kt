/*
 * Maps each indication type to the measure unit of its values. Types with no unit, such as TOGGLE
 * or COLOR, fall through the else branch to NOTHING.
 */
@file:JvmName("IndicationTypeKt")

package com.talnemex.iot.interfaces.device

import com.talnemex.iot.interfaces.senml.MeasureUnit

fun IndicationType.getMeasureUnit() = when(this) {
    IndicationType.TEMPERATURE,
    IndicationType.TARGET_TEMPERATURE -> MeasureUnit.CELSIUS

    IndicationType.PRESSURE -> MeasureUnit.MMHG
    IndicationType.HUMIDITY -> MeasureUnit.HUMIDITY
    IndicationType.LUMINOSITY -> MeasureUnit.LUX

    IndicationType.WEIGHT -> MeasureUnit.KILOGRAM

    // Day, night and power readings all share WATT.
    IndicationType.ELECTRICITY_DAY,
    IndicationType.ELECTRICITY_NIGHT,
    IndicationType.ELECTRICITY_POWER -> MeasureUnit.WATT

    else -> MeasureUnit.NOTHING
}
