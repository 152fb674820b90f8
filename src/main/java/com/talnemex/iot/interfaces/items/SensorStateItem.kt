/*
 * Holds an item's latest message, optional chart points and optional message list, keyed by the
 * item's own id.
 */
package com.talnemex.iot.interfaces.items

import com.talnemex.difflist.WithId

data class SensorStateItem(
    val item: IotItemItem,
    val messageItem: MessageItem?,
    val chartData: List<ChartPointItem>?,
    val messages: List<MessageItem>? = null,
    override val id: String = item.id
) : WithId {
    /**
     * This is null when there is no message or the message has no value.
     */
    val value: Number? get() = messageItem?.value
}
