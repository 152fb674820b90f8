/*
 * A lighter channel details holder with only favorite state and channel info, and no playable
 * content.
 */
package com.talnemex.v3.items

import com.talnemex.v3.dto.ChannelDetailsDto

data class ChannelDetailsStubItem(
        val favorite: Boolean?,
        val info: ChannelDetailsInfoItem
) {
    companion object {
        /**
         * Unlike ChannelDetailsItem.fromDto, favorite starts as false here rather than null.
         */
        fun fromDto(dto: ChannelDetailsDto) = ChannelDetailsStubItem(
                favorite = false,
                info = ChannelDetailsInfoItem.fromDto(dto))
    }
}
