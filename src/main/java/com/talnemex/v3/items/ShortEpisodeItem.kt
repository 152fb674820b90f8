/*
 * Builds an episode list item from either a combined episode-with-series-and-season DTO or
 * separate episode, season and series-details DTOs. Both factories pick the episode preview, the
 * catalog logo and the first studio's logo through the Image helpers. Only the three-DTO factory
 * fills the marker, the allowed DRM list and the downloadable flag. The identity links the item to
 * episode content, and numberLabel formats the season and episode numbers through a string
 * resource.
 */
package com.talnemex.v3.items

import android.content.Context

import com.talnemex.difflist.WithId
import com.talnemex.lib.R
import com.talnemex.v3.dto.EpisodeDto
import com.talnemex.v3.dto.EpisodeWithShortSeriesAndSeasonDto
import com.talnemex.v3.dto.SeasonDto
import com.talnemex.v3.dto.SeriesDetailsDto

data class ShortEpisodeItem(
        override val id: String,
        val name: String,
        val seasonNumber: Int,
        val episodeNumber: Int,
        val preview: Image?,
        val marker: Marker?,
        val seriesName: String,
        val catalogLogo: Image?,
        val studioLogo: Image?,
        val seriesId: String? = null,
        val allowedDrm: List<String> = emptyList()
) : WithId, WithContentIdentity {
    /**
     * Declared in the body, so it is built from id at construction, left out of equals and
     * hashCode, and rebuilt from the new id by copy().
     */
    override val identity = ContentIdentity(id, ContentIdentity.Type.EPISODE)

    /** Whether the episode may be downloaded; set from the episode's DTO, false otherwise. */
    var downloadable: Boolean = false
        /**
         * The setter is private so only the factory's apply block can set it; as a body property
         * it is ignored by equals, and copy() resets it to false.
         */
        private set

    /**
     * Both numbers are passed as strings, so season 2, episode 5 fills the format with "2" and
     * "5".
     */
    fun numberLabel(context: Context) = context.getString(R.string.season_and_episode_format, seasonNumber.toString(), episodeNumber.toString())

    companion object {

        // This factory leaves the marker null, allowedDrm empty and downloadable false.
        fun fromDto(dto: EpisodeWithShortSeriesAndSeasonDto): ShortEpisodeItem = ShortEpisodeItem(
                id = dto.id,
                name = dto.name,
                seasonNumber = dto.season.number,
                episodeNumber = dto.number,
                preview = Image.preview(dto.images),
                marker = null,
                seriesName = dto.series.name,
                catalogLogo = Image.logo(dto.series.catalog?.images),
                studioLogo = Image.logo(dto.series.studios.firstOrNull()?.images),
                seriesId = dto.series.id
        )

        // The marker is the Marker whose key equals the episode's first marker, or null when there
        // are no markers or no match; a missing streamInfo gives an empty DRM list, and a null
        // downloadable becomes false.
        fun fromDto(dto: EpisodeDto, seasonDto: SeasonDto, seriesDto: SeriesDetailsDto): ShortEpisodeItem = ShortEpisodeItem(
                id = dto.id,
                name = dto.name,
                seasonNumber = seasonDto.number,
                episodeNumber = dto.number,
                preview = Image.preview(dto.images),
                marker = Marker.values().find { it.key == dto.markers?.firstOrNull() },
                seriesName = seriesDto.name,
                catalogLogo = Image.logo(seriesDto.catalog?.images),
                studioLogo = Image.logo(seriesDto.studios.firstOrNull()?.images),
                seriesId = seriesDto.id,
                allowedDrm = dto.streamInfo?.drms ?: emptyList()
        ).apply { downloadable = dto.downloadable ?: false }
    }
}
