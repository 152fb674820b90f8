/*
 * Row holding a title with an optional channel and event.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId

data class CurrentProgramLineItem(
    val title: String,
    val channelItem: ChannelDetailsItem?,
    val eventItem: RawEventItem?
) : WithId {
    /**
     * All rows without a channel share the empty id.
     */
    override val id: String
        get() = channelItem?.id ?: ""
}
