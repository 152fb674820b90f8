/*
 * Converts an event-in-channel DTO into an item whose start and end strings are parsed into Date
 * values through DateFormatHelper.
 */
package com.talnemex.v3.items

import com.talnemex.utils.DateFormatHelper
import com.talnemex.v3.dto.ShortEventInChannelDto

import java.util.Date

data class ShortEventInChannelItem(
        val id: String,
        val name: String,
        val startAt: Date,
        val endAt: Date
) {
    companion object {
        /**
         * Both timestamps are parsed once here, not each time they are read.
         */
        fun fromDto(dto: ShortEventInChannelDto): ShortEventInChannelItem = ShortEventInChannelItem(
                id = dto.id,
                name = dto.name,
                startAt = DateFormatHelper.parseDateString(dto.startAt),
                endAt = DateFormatHelper.parseDateString(dto.endAt)
        )
    }
}
