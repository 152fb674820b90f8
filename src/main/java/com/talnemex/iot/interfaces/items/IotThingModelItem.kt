/*
 * Describes a thing model by id, with an optional name, description, type and icon.
 */
package com.talnemex.iot.interfaces.items

class IotThingModelItem(
    val id: String,
    val name: String?,
    val description: String?,
    val type: String?,
    val icon: String?
) {
    companion object
}
