/*
 * Builds a match details model from a MatchDetailsDto, optionally joined with a channel's details.
 * fromDto derives values in order: the program event, then that event's playable info, then the
 * match info (which can draw on the event), then the description and highlights. The constructed
 * item exposes whichever playable info suits the current event type.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import com.talnemex.utils.Interval
import com.talnemex.v3.dto.MatchDetailsDto
import com.talnemex.v3.dto.MatchHighlightDto
import java.util.Date

data class MatchDetailsItem(
    val info: MatchInfoItem,
    val description: String,
    val livePlayableInfo: PlayableContentInfo?,
    val eventPlayableInfo: PlayableContentInfo?,
    val highlights: List<MatchHighlightItem>,
    val event: ProgramEventItem?
) : WithId, WithContentIdentity, WithPlayableContentInfo {
    /**
     * The list id is the match id, so the identity below also keys on the match.
     */
    override val id: String = info.id
    override val identity: ContentIdentity = ContentIdentity.match(id)

    // Catchup events play the recorded event, current ones play the live channel.
    override val playableInfo: PlayableContentInfo? = when (info.event?.type) {
        EventType.CATCHUP -> eventPlayableInfo
        EventType.CURRENT -> livePlayableInfo
        else -> null
    }

    companion object {
        fun fromDto(
            dto: MatchDetailsDto,
            now: Date,
            catchupBlackouts: List<Interval> = emptyList(),
            channel: ChannelDetailsItem? = null
        ) = dto.let {
            // The event is null unless both the DTO has an event and a channel is given, so the
            // blackouts and now are used only with a channel.
            val event = dto.event?.let { eventDto ->
                if (channel != null)
                    ProgramEventItem.fromDto(
                        eventDto,
                        catchupBlackouts,
                        channel.info.catchupPeriod,
                        channel.info.name,
                        channel.info.logo,
                        now
                    )
                else
                    null
            }
            // Event playback needs both the channel and the derived event; otherwise the item
            // offers no catchup playback.
            val eventPlayableInfo = if (channel != null && event != null) {
                PlayableContentInfo.fromChannelEvent(channel, event)
            } else
                null
            val livePlayableInfo = channel?.playableInfo
            // The event's info is passed when present, so match info can be filled from the
            // program event.
            val info = MatchInfoItem.fromDetailsDto(dto, event?.info)
            // Description falls back from the DTO to the event, then to an empty string; missing
            // highlights become an empty list.
            MatchDetailsItem(
                info,
                description = dto.description ?: event?.description ?: "",
                livePlayableInfo = livePlayableInfo,
                eventPlayableInfo = eventPlayableInfo,
                highlights = dto.highlights?.map { highlight ->
                    MatchHighlightItem.fromDto(
                        dto = highlight,
                        matchName = info.title,
                        matchStartAt = info.startAt
                    )
                } ?: emptyList(),
                event = event
            )
        }
    }

}
