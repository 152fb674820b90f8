/*
 * Combines a channel's info with its playable content info and events grouped by day, keyed by the
 * channel id.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import com.talnemex.v3.dto.ChannelDetailsDto

data class ChannelDetailsItem(
        val favorite: Boolean?,
        val info: ChannelDetailsInfoItem,
        val eventsByDay: List<EventsByDay>,
        override val playableInfo: PlayableContentInfo
) : WithId, WithPlayableContentInfo {
    /**
     * The id is taken from info, so this item and its info share one channel id.
     */
    override val id = info.id

    companion object {
        /**
         * Only info and playableInfo come from the DTO; favorite starts null and eventsByDay
         * starts empty.
         */
        fun fromDto(dto: ChannelDetailsDto) = ChannelDetailsItem(
                favorite = null,
                info = ChannelDetailsInfoItem.fromDto(dto),
                eventsByDay = emptyList(),
                playableInfo = PlayableContentInfo.fromChannelDto(dto))
    }
}
