/*
 * Boxes one event value so a null value differs from no event.
 */
package com.talnemex.coroutineplayer.events

internal data class EventWrapper<out T>(val value: T)
