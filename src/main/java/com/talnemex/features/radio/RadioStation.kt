/*
 * Maps a station DTO to an immutable model with non-null name and description, the genre names and
 * a logo, so it can be used wherever WithId items are expected.
 */
package com.talnemex.features.radio

import com.talnemex.difflist.WithId
import com.talnemex.v3.dto.ItemWithNameDto
import com.talnemex.v3.dto.RadioStationDto
import com.talnemex.v3.items.Image

data class RadioStation(
    override val id: String,
    val name: String,
    val description: String,
    val number: String,
    val genres: List<String>,
    val logo: Image?,
) : WithId {

    companion object {
        /**
         * Null name or description becomes an empty string and a null genre list becomes an empty
         * list. Genres with a null name are dropped, so two genres, one unnamed, yield one name.
         */
        fun fromDto(dto: RadioStationDto) = RadioStation(
            id = dto.id,
            name = dto.name.orEmpty(),
            number = dto.number,
            description = dto.description.orEmpty(),
            genres = dto.genres?.mapNotNull(ItemWithNameDto::name) ?: emptyList(),
            logo = Image.logo(dto.images)
        )
    }
}
