/*
 * Describes a widget tied to one thing id and channel id, with optional display fields, an
 * optional layout and its items.
 */
package com.talnemex.iot.interfaces.items

data class WidgetItem(
    val id: String,
    val title: String?,
    val subtitle: String?,
    val iconUrl: String?,
    val layout: WidgetLayout?,
    val accentColor: String?,
    val thingId: String,
    val channelId: String,
    val items: List<IotItemItem>
) {
    companion object
}
