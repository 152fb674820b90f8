/*
 * Holds one blackout window as numeric start and end times, plus a message and flags for catchup
 * and live availability, built from a ShortBlackoutDto.
 */
package com.talnemex.v3.items

import com.talnemex.utils.DateFormatHelper
import com.talnemex.v3.dto.ShortBlackoutDto

data class BlackoutItem(
    val startAt: Long,
    val endAt: Long,
    val catchupAvailable: Boolean,
    val message: String?,
    val liveAvailable: Boolean
) {
    companion object {
        fun fromDto(dto: ShortBlackoutDto) = with(dto) {
            BlackoutItem(
                startAt = DateFormatHelper.parseDateString(startAt).time,
                endAt = DateFormatHelper.parseDateString(endAt).time,
                catchupAvailable = catchupAvailable,
                message = message,
                liveAvailable = liveAvailable
            )
        }
    }
}
