/*
 * Maps a short audioshow DTO into an immutable list item with a stable id, so lists that diff by
 * id can compare entries.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import com.talnemex.v3.dto.ShortAudioshowDto

data class ShortAudioshowItem(
    override val id: String,
    val name: String,
    val cover: Image?,
    val description: String,
    val marker: Marker?
) : WithId {

    companion object {
        /**
         * A missing description becomes an empty string; the marker comes only from the first DTO
         * marker key, and is null when no Marker key matches it.
         */
        fun from(dto: ShortAudioshowDto) = ShortAudioshowItem(
            id = dto.id,
            name = dto.name,
            description = dto.description ?: "",
            marker = Marker.values().firstOrNull { it.key == dto.markers?.firstOrNull() },
            cover = Image.cover(dto.images)
        )
    }
}
