/*
 * Gathers an event with its catchups, future events, program and two playback options, and exposes
 * one option based on the event's type.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import java.util.Date

data class EventDetailsItem(val info: ProgramEventItem,
                            val availableCatchups: List<ProgramEventItem>,
                            val futureEvents: List<ProgramEventItem>,
                            val program: ProgramInfoItem,
                            val catchupPlayableInfo: PlayableContentInfo?,
                            val channelPlayableInfo: PlayableContentInfo?) :
        WithId, WithPlayableContentInfo {
    override val id: String = info.id
    /**
     * Only catchup and current events are playable; past and both future types give null.
     */
    override val playableInfo: PlayableContentInfo? = when (info.type) {
        EventType.CATCHUP -> catchupPlayableInfo
        EventType.CURRENT -> channelPlayableInfo
        else -> null
    }

    /**
     * Copy reruns the constructor, so playableInfo follows the refreshed type.
     */
    fun copyWithValidType(now: Date) = copy(info = info.copyWithValidType(now))
}
