/*
 * Holds one reading: a name, an optional numeric value and unit, and a time that defaults to zero.
 */
package com.talnemex.iot.interfaces.items

data class MessageItem(
    val name: String = "",
    val value: Number? = null,
    val unit: String? = null,
    val time: Long = 0
) {
    /**
     * The empty companion lets extension functions be called on MessageItem itself.
     */
    companion object
}
