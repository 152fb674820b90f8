/*
 * Links one thing's channel to a topic, tagged as sensor or actuator; as a plain class it has no
 * value equality.
 */
package com.talnemex.iot.interfaces.items

class ConnectionItem(
    val thingId: String,
    val channelId: String,
    val type: ItemType,
    val topic: String
) {
    companion object
}
