/*
 * Turns a ShortVodDto into an immutable series poster card, keeping only the first genre name, the
 * first studio's logo and the first marker key.
 */
package com.talnemex.v3.items

import com.talnemex.v3.dto.ShortVodDto

data class ShortSeriesPosterItem(
    override val id: String,
    override val name: String,
    override val firstGenre: String?,
    override val poster: Image?,
    override val banner: Image?,
    override val catalogLogo: Image?,
    override val studioLogo: Image?,
    override val marker: Marker?
) : ShortSeriesItem {

    companion object {

        fun fromDto(dto: ShortVodDto) =
            ShortSeriesPosterItem(
                id = dto.id,
                name = dto.name,
                firstGenre = dto.genres.firstOrNull()?.name,
                poster = Image.poster(dto.images),
                banner = Image.banner(dto.images) ?: Image.poster(dto.images),
                catalogLogo = Image.logo(dto.catalog?.images),
                studioLogo = Image.logo(dto.studios.firstOrNull()?.images),
                marker = Marker.values().find { it.key == dto.markers?.firstOrNull() }
            )
    }

    override val identity = ContentIdentity(id, ContentIdentity.Type.SERIES)
}
