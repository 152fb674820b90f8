/*
 * Pairs a channel with its current event, schedule availability and stream address; id and
 * identity come from the channel.
 */
package com.talnemex.v3.items

data class OnAirChannelItem(
        val channel: ShortChannelItem,
        val currentEvent: ShortEventInChannelItem? = null,
        val scheduleUnavailable: Boolean = false,
        val streamUrl: String? = null
) : WithContentIdentity {
    override val id: String = channel.id

    override val identity = channel.identity
}
