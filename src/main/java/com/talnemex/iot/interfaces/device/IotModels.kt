/*
 * Gives each known device model a string key. Most keys are dot-separated names that start with a
 * category or a vendor.
 */
package com.talnemex.iot.interfaces.device

enum class IotModels(val key: String) {
    KAIPULE_TEMPERATURE_HUMIDITY("environment.kaipule.temp_hum"),
    KAIPULE_ALARM_SENSOR("kaipule.alarm_sensor"),
    NORDIC_ENVIRONMENT_SENSOR("environment.nrf52.temp_hum"),
    NORDIC_ELECTRICITY_METER("nrf52.electricity_meter"),
    LIGHT_SENSOR_JAALEE("jaalee.illumination_temp_hum"),
    DANFOSS_ECO_THERMOSTAT("thermostat.danfoss_eco"),
    ZIGBEE_HUB("hub.nordic.zigbee_bridge"),
    ESP32_HUB("hub.esp32"),
    ZPHS01RELAY("zphs01_relay"),
    ZPHS01("zphs01"),
    /**
     * Shares its key with LIGHT_SENSOR_JAALEE, so the key alone doesn't tell the two apart.
     */
    JAALEE_ILLUMINATION_TEMP_HUM("jaalee.illumination_temp_hum"),
    LUMI_SENSOR_MAGNET("lumi.sensor_magnet"),
    BULB_GIEC("bulb.giec"),
    LUMI_SENSOR_HT("lumi.sensor_ht"),
    LUMI_PLUG("lumi.plug"),
    LUMI_CTRL_LN2_AQ1("lumi.ctrl_ln2.aq1")
}
