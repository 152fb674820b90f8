/*
 * Names the SenML unit symbols used here; NOTHING has a null symbol.
 */
package com.talnemex.iot.interfaces.senml

enum class MeasureUnit(val str: String? = null) {
    /**
     * Temperature in Celsius
     */
    CELSIUS("Cel"),
    HUMIDITY("%RH"),
    KILOGRAM("kg"),
    LUX("lx"),
    MMHG("mmHg"),
    WATT("W"),
    HERTZ("Hz"),
    NOTHING;
}
