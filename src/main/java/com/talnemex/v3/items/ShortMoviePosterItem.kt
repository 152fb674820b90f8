/*
 * Maps a short VOD DTO to a movie poster item holding its first genre, poster, banner, logos and
 * marker, with an identity typed as a movie.
 */
package com.talnemex.v3.items

import com.talnemex.v3.dto.ShortVodDto

data class ShortMoviePosterItem(
        override val id: String,
        override val name: String,
        override val firstGenre: String?,
        override val poster: Image?,
        override val banner: Image?,
        override val catalogLogo: Image?,
        override val studioLogo: Image?,
        override val marker: Marker?,
        override val favorite: Boolean
) : ShortMovieItem {
    /**
     * As a body property it is excluded from equals and hashCode and is recomputed from id by
     * copy().
     */
    override val identity = ContentIdentity(id, ContentIdentity.Type.MOVIE)

    companion object {
        // The banner falls back to the poster when the DTO has no banner image. The marker is
        // matched against the DTO's first marker key, giving null if none match, and favorite
        // always starts false.
        fun fromDto(dto: ShortVodDto): ShortMoviePosterItem = ShortMoviePosterItem(
                id = dto.id,
                name = dto.name,
                firstGenre = dto.genres.firstOrNull()?.name,
                poster = Image.poster(dto.images),
                banner = Image.banner(dto.images) ?: Image.poster(dto.images),
                catalogLogo = Image.logo(dto.catalog?.images),
                studioLogo = Image.logo(dto.studios.firstOrNull()?.images),
                marker = Marker.values().find { it.key == dto.markers?.firstOrNull() },
                favorite = false
        )
    }
}
