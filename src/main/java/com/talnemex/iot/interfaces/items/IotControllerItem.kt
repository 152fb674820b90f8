/*
 * Holds a controller record: id, hardware id, key, an optional name and optional metadata.
 */
package com.talnemex.iot.interfaces.items

data class IotControllerItem(
    val id: String,
    val hardware_id: String,
    val name: String?,
    val key: String,
    val metadata: Metadata?,
    val type: String? = null
) {
    /**
     * Metadata carries only an optional type string, separate from the top-level type, which
     * defaults to null.
     */
    data class Metadata(
        val type: String?
    )

    companion object
}
