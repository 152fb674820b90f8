/*
 * Builds a serializable channel list item from a channel DTO and tags it with a channel-type
 * content identity keyed by the channel id.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import com.talnemex.v3.dto.ShortChannelDto
import java.io.Serializable

data class ShortChannelItem(
        override val id: String,
        val name: String,
        val favorite: Boolean,
        val icon: Image?,
        val preview: Image?,
        val catchupPeriod: PeriodItem?,
        val marker: Marker?,
        val dvbPosition: Int? = null
) : WithId, WithContentIdentity, Serializable {

    /**
     * This is declared in the class body, so it is computed once from id and is left out of the
     * data-class equals, hashCode and copy parameters.
     */
    override val identity: ContentIdentity = ContentIdentity(id, ContentIdentity.Type.CHANNEL)

    companion object {
        // Favorite always starts false here. The catch-up period is set only when availability is
        // present and flagged available. The marker is the first enum entry whose key equals the
        // DTO's first marker, otherwise null.
        fun fromDto(dto: ShortChannelDto) =
                ShortChannelItem(
                        id = dto.id,
                        name = dto.name,
                        favorite = false,
                        icon = Image.logo(dto.images),
                        preview = Image.livePreview(dto.preview),
                        dvbPosition = dto.dvbPosition,
                        catchupPeriod = dto.catchupAvailability
                                ?.takeIf { it.available }
                                ?.period
                                ?.let { PeriodItem.fromDto(it) },
                        marker = Marker.values().firstOrNull { it.key == dto.markers?.firstOrNull() }
                )
    }
}
