/*
 * Holds a thing with its state, hardware id, model id and the items it exposes.
 */
package com.talnemex.iot.interfaces.items

data class IotThingItem(
    val id: String,
    val name: String?,
    val state: ThingState,
    val metadata: Metadata?,
    val type: String?,
    val hardwareId: String,
    val modelId: String,
    val items: List<IotItemItem>,
    val key: String? = null
) {
    /**
     * Metadata wraps only an optional type, the same shape as the controller's metadata.
     */
    data class Metadata(
        val type: String?
    )

    /**
     * The empty companion lets extension functions be declared on the type's name.
     */
    companion object
}
