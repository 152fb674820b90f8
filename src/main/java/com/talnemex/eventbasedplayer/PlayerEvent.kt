/*
 * Contract for an event that delivers a typed payload through send.
 */
package com.talnemex.eventbasedplayer

interface PlayerEvent<TEventData> {
    fun send(data: TEventData)
}
