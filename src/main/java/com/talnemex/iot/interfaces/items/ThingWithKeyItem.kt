/*
 * Pairs a thing id with a key string; equality is by reference, since this is not a data class.
 */
package com.talnemex.iot.interfaces.items

class ThingWithKeyItem(
    val id: String,
    val key: String,
) {
    companion object
}
