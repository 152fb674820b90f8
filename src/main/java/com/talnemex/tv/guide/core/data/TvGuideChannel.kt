/*
 * Wraps a channel with its nullable event list and selected position, and uses the channel's id as
 * its own id.
 */
package com.talnemex.tv.guide.core.data

import com.talnemex.difflist.WithId

data class TvGuideChannel<out TChannel : WithId, out TEvent>(
    val channel: TChannel,
    val events: List<@UnsafeVariance TEvent>?,
    val selectedPosition: Int?
) : WithId {
    override val id = channel.id
}
