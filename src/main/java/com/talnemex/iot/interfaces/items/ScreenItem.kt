/*
 * Holds an id, name and type; as a data class, equality compares all three.
 */
package com.talnemex.iot.interfaces.items

data class ScreenItem(
    val id: String,
    val name: String,
    val type: String,
) {
    companion object
}
