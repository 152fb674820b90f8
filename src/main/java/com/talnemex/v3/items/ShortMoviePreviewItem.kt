/*
 * Turns a ShortVodDto into a movie preview item whose identity is always typed as a movie.
 */
package com.talnemex.v3.items

import com.talnemex.v3.dto.ShortVodDto

data class ShortMoviePreviewItem(
    override val id: String,
    override val name: String,
    override val firstGenre: String?,
    override val poster: Image?,
    override val banner: Image?,
    override val catalogLogo: Image?,
    override val studioLogo: Image?,
    override val favorite: Boolean,
    override val marker: Marker?
) : ShortMovieItem {

    /**
     * Built from the id only, so two items that differ just in name or images still share one
     * identity.
     */
    override val identity = ContentIdentity(
        id = id,
        type = ContentIdentity.Type.MOVIE
    )

    companion object {
        // Empty genre or studio lists give null fields, a missing banner falls back to the poster,
        // and favorite always starts false. The marker is null when the DTO's first marker matches
        // no Marker key.
        fun fromDto(dto: ShortVodDto): ShortMoviePreviewItem {
            return ShortMoviePreviewItem(
                id = dto.id,
                name = dto.name,
                firstGenre = dto.genres.firstOrNull()?.name,
                poster = Image.poster(dto.images),
                banner = Image.banner(dto.images) ?: Image.poster(dto.images),
                catalogLogo = Image.logo(dto.catalog?.images),
                studioLogo = Image.logo(dto.studios.firstOrNull()?.images),
                favorite = false,
                marker = Marker.values().find { it.key == dto.markers?.firstOrNull() }
            )
        }
    }
}
