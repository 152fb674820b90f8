/*
 * Builds one serializable detail model for a video-on-demand title from either a movie or a series
 * details DTO. Both factories in the companion fill every field the same way, with two exceptions:
 * the share message comes from a movie-specific or series-specific helper, and the duration is
 * derived only for movies. Lists missing from the DTO become empty lists, and absent scalars stay
 * null.
 */
package com.talnemex.v3.items

import com.talnemex.utils.DateFormatHelper
import com.talnemex.v3.dto.CastMemberDto
import com.talnemex.v3.dto.MovieDetailsDto
import com.talnemex.v3.dto.RatingDto
import com.talnemex.v3.dto.SeriesDetailsDto
import com.talnemex.v3.utils.ContentSharingHelper
import java.io.Serializable
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Being a data class gives value equality and copy over all fields. Serializable lets a built
 * instance be passed whole; every field type must also be serializable for that to succeed.
 */
data class BaseVodInfo(
    val id: String,
    val name: String,
    val description: String,
    val actors: List<String>,
    val directors: List<String>,
    val writers: List<String>,
    val ageRestrictionTag: String?,
    val countries: List<String>,
    val genres: List<String>,
    val genreIds: List<String>,
    val language: String?,
    val preview: Image?,
    val poster: Image?,
    val banner: Image?,
    val originalName: String,
    val productionYear: Int?,
    val imdbRating: Float?,
    val kinopoiskRating: Float?,
    val releaseDate: Date?,
    val slug: String,
    val trailer: TrailerItem?,
    val catalogName: String?,
    val catalogLogo: Image?,
    val studioLogo: Image?,
    val marker: Marker?,
    val studios: List<String>,
    val share: String,
    val durationInMinutes: Int
) : Serializable {
    /**
     * Keeps construction in one place so callers never map DTO fields themselves.
     */
    companion object {
        /**
         * ageRestrictionTag is the tag of the first certification rating flagged
         * mayBeInappropriate. originalName is empty when it equals name, so screens can skip a
         * duplicate title. A productionYear of zero or below becomes null. banner falls back to
         * the poster image. studios drops null and blank names, but studioLogo still reads the
         * first studio in the unfiltered list. marker is the enum entry whose key equals the first
         * marker string. Duration truncates: 5430 seconds gives 90 minutes, and a null duration
         * gives 0.
         */
        fun fromMovieDto(dto: MovieDetailsDto) = BaseVodInfo(
            id = dto.id,
            name = dto.name,
            description = dto.description,
            actors = CastMemberDto.actors(dto.castMembers),
            directors = CastMemberDto.directors(dto.castMembers),
            writers = CastMemberDto.writers(dto.castMembers),
            ageRestrictionTag = dto.certificationRatings?.firstOrNull { it.mayBeInappropriate == true }?.tag,
            countries = dto.countries?.map { it.name } ?: emptyList(),
            genres = dto.genres?.map { it.name } ?: emptyList(),
            genreIds = dto.genres?.map { it.id } ?: emptyList(),
            slug = dto.slug,
            trailer = dto.trailer?.let { TrailerItem.fromDto(it) },
            language = dto.language?.name,
            preview = Image.preview(dto.images),
            poster = Image.poster(dto.images),
            banner = Image.banner(dto.images) ?: Image.poster(dto.images),
            catalogName = dto.catalog?.name,
            studios = dto.studios.mapNotNull { it.name }.filter { it.isNotBlank() },
            originalName = dto.originalName.takeUnless { it == dto.name }.orEmpty(),
            productionYear = dto.productionYear?.takeIf { it > 0 },
            imdbRating = RatingDto.imdb(dto.ratings),
            kinopoiskRating = RatingDto.kinopoisk(dto.ratings),
            releaseDate = dto.releaseDate?.let { DateFormatHelper.parseDateString(it) },
            share = ContentSharingHelper.movieMessage(dto.slug, dto.name),
            catalogLogo = Image.logo(dto.catalog?.images),
            studioLogo = Image.logo(dto.studios.firstOrNull()?.images),
            marker = Marker.values().find { it.key == dto.markers?.firstOrNull() },
            durationInMinutes = TimeUnit.SECONDS.toMinutes(dto.durationSec ?: 0L).toInt()
        )

        /**
         * Mirrors fromMovieDto field for field, except that it uses the series share message and
         * fixes durationInMinutes at 0. A change to shared mapping rules therefore has to be made
         * in both factories.
         */
        fun fromSeriesDto(dto: SeriesDetailsDto) = BaseVodInfo(
            id = dto.id,
            name = dto.name,
            description = dto.description,
            actors = CastMemberDto.actors(dto.castMembers),
            directors = CastMemberDto.directors(dto.castMembers),
            writers = CastMemberDto.writers(dto.castMembers),
            ageRestrictionTag = dto.certificationRatings?.firstOrNull { it.mayBeInappropriate == true }?.tag,
            countries = dto.countries?.map { it.name } ?: emptyList(),
            genres = dto.genres?.map { it.name } ?: emptyList(),
            genreIds = dto.genres?.map { it.id } ?: emptyList(),
            slug = dto.slug,
            trailer = dto.trailer?.let { TrailerItem.fromDto(it) },
            language = dto.language?.name,
            preview = Image.preview(dto.images),
            poster = Image.poster(dto.images),
            banner = Image.banner(dto.images) ?: Image.poster(dto.images),
            catalogName = dto.catalog?.name,
            studios = dto.studios.mapNotNull { it.name }.filter { it.isNotBlank() },
            originalName = dto.originalName.takeUnless { it == dto.name }.orEmpty(),
            productionYear = dto.productionYear?.takeIf { it > 0 },
            imdbRating = RatingDto.imdb(dto.ratings),
            kinopoiskRating = RatingDto.kinopoisk(dto.ratings),
            releaseDate = dto.releaseDate?.let { DateFormatHelper.parseDateString(it) },
            share = ContentSharingHelper.seriesMessage(dto.slug, dto.name),
            catalogLogo = Image.logo(dto.catalog?.images),
            studioLogo = Image.logo(dto.studios.firstOrNull()?.images),
            marker = Marker.values().find { it.key == dto.markers?.firstOrNull() },
            durationInMinutes = 0
        )
    }
}
