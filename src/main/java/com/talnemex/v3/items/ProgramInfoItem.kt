/*
 * Converts a program DTO into a display item whose lists are never null. Blank genre names and
 * countries are dropped, and a null list becomes empty.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import com.talnemex.v3.dto.CastMemberDto
import com.talnemex.v3.dto.ProgramDto

data class ProgramInfoItem(
    override val id: String,
    val genres: List<String>,
    val countries: List<String>,
    val productionYear: Int?,
    val actors: List<String>,
    val directors: List<String>,
    val writers: List<String>,
    val preview: Image?
) : WithId {
    companion object {
        fun fromDto(dto: ProgramDto): ProgramInfoItem = ProgramInfoItem(
            id = dto.id,
            genres = dto.genres?.map { it.name }?.filter { it.isNotBlank() } ?: emptyList(),
            countries = dto.countries?.filterNotNull()?.filter { it.isNotBlank() } ?: emptyList(),
            productionYear = dto.productionYear,
            actors = CastMemberDto.actors(dto.castMembers),
            directors = CastMemberDto.directors(dto.castMembers),
            writers = CastMemberDto.writers(dto.castMembers),
            preview = Image.preview(dto.images)
        )
    }
}
