package com.talnemex.iot.interfaces.device

/**
 * Each tag is the fixed string form of the type; renaming a tag changes that string, while
 * renaming a constant leaves it alone.
 */
enum class IndicationType(val tag: String) {
    /**
     * Current temperature measurement
     */
    TEMPERATURE("temperature"),
    /**
     * Temperature set point measurement
     */
    TARGET_TEMPERATURE("target_temperature"),
    /**
     * Humidity measurement
     */
    HUMIDITY("humidity"),
    /**
     * Current room pressure measurement, mmHg
     */
    PRESSURE("pressure"),
    /**
     * Luminosity measurement
     */
    LUMINOSITY("luminosity"),
    /**
     * Measured weight, kg
     */
    WEIGHT("weight"),
    /**
     * Day consumption of electricity
     */
    ELECTRICITY_DAY("electricity_day"),
    /**
     * Night consumption of electricity
     */
    ELECTRICITY_NIGHT("electricity_night"),
    /**
     * Current consumption of electricity, Watts
     */
    ELECTRICITY_POWER("electricity_power"),
    /**
     * Multiple inputs
     */
    MULTI_INPUT("multi_input"),
    /**
     * Trigger (alarm) indicators
     */
    TRIGGER("trigger"),
    /**
     * Second kind of trigger (alarm) indicators
     */
    TRIGGER2("trigger2"),
    /**
     * Brightness set point
     */
    BRIGHTNESS("brightness"),
    /**
     * Color set point
     */
    COLOR("color"),
    /**
     * Toggle switched state (On / Off)
     */
    TOGGLE("toggle")
}
