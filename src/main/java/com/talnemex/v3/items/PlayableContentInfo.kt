/*
 * Turns the app's detail DTOs and items into one serializable description of something playable: a
 * movie, channel, episode, audioshow part, news item, trailer, match highlight or catch-up event.
 * The DTO factories pass their fields to the private fromDto. fromDto supplies the shared
 * defaults: platforms, the free flag, product ids and the inappropriate flag. Trailers and
 * highlights build the object directly, marked free and with no product ids. Catch-up events reuse
 * a channel's existing info and swap only its content, and news without stream info yields null.
 */
package com.talnemex.v3.items

import com.talnemex.app.TvApplication
import com.talnemex.lib.R
import com.talnemex.v3.dto.AudioshowDetailsDto
import com.talnemex.v3.dto.CertificationRatingDto
import com.talnemex.v3.dto.ChannelDetailsDto
import com.talnemex.v3.dto.EpisodeDto
import com.talnemex.v3.dto.MovieDetailsDto
import com.talnemex.v3.dto.NewsDto
import com.talnemex.v3.dto.SeasonDto
import com.talnemex.v3.dto.SeriesDetailsDto
import com.talnemex.v3.dto.StreamInfoDto
import java.io.Serializable
import java.util.Locale

/**
 * Pairs the content to play with its access data: supported platforms, whether it is free, product
 * ids tied to it and optional purchase targets.
 */
data class PlayableContentInfo(
        val platforms: List<String>,
        val free: Boolean,
        val content: PlayableContent,
        val mayBeInappropriate: Boolean,
        val idsForProducts: List<String>,
        val idsForIrrelevantProducts: List<String>,
        val contentToPurchase: ContentToPurchase? = null,
        val seasonsToPurchase: List<ContentToPurchase.Season>? = null
) : Serializable {
    companion object {
        /**
         * A DTO counts as free only when its distribution string equals this value exactly, and
         * news passes it in so news is always free.
         */
        private const val distributionFree = "free"

        /**
         * Preview prefers the banner and falls back to the poster, and since no product ids are
         * passed they default to the movie id alone.
         */
        fun fromMovieDto(dto: MovieDetailsDto) =
            fromDto(
                streamInfo = dto.streamInfo,
                distribution = dto.distribution,
                id = dto.id,
                slug = dto.slug,
                type = PlayableContent.Type.MOVIE,
                certificationRatings = dto.certificationRatings,
                title = dto.name,
                preview = Image.banner(dto.images) ?: Image.poster(dto.images),
                poster = Image.poster(dto.images)
            )

        /**
         * Passing null ratings means a channel is never flagged inappropriate.
         */
        fun fromChannelDto(dto: ChannelDetailsDto) =
            fromDto(
                streamInfo = dto.streamInfo,
                distribution = dto.distribution,
                id = dto.id,
                slug = dto.slug,
                type = PlayableContent.Type.CHANNEL,
                certificationRatings = null,
                title = dto.name,
                logo = Image.logo(dto.images),
                preview = Image.livePreview(dto.preview),
                dvbPosition = dto.dvbPosition
            )

        /**
         * The title is the series name, while season and episode numbers go into the subtitle and
         * the slug.
         */
        fun fromEpisodeDto(seriesDto: SeriesDetailsDto, episodeDto: EpisodeDto, seasonDto: SeasonDto): PlayableContentInfo {
            val streamInfo = episodeDto.streamInfo
            // listOfNotNull drops a null series or season id, so this list can have zero, one or
            // two entries.
            val productIds = listOfNotNull(seriesDto.id, seasonDto.id)
            // Holds every season id of the series.
            val irrelevantProductIds = seriesDto.seasons.map { it.id }
            // The slug is built from the series slug and two-digit numbers: slug "show", season 2,
            // episode 5 gives "show/S02E05".
            return fromDto(
                streamInfo = streamInfo,
                distribution = episodeDto.distribution,
                id = episodeDto.id,
                slug = String.format(Locale.getDefault(), "%s/S%02dE%02d",
                        seriesDto.slug, seasonDto.number, episodeDto.number),
                type = PlayableContent.Type.EPISODE,
                certificationRatings = seriesDto.certificationRatings,
                idsForProducts = productIds,
                idsForIrrelevantProducts = irrelevantProductIds,
                title = seriesDto.name,
                subtitle = TvApplication.getInstance().getString(R.string.season_and_episode_format, seasonDto.number.toString(), episodeDto.number.toString()),
                preview = Image.preview(episodeDto.images) ?: Image.banner(seriesDto.images) ?: Image.poster(seriesDto.images),
                poster = Image.poster(seriesDto.images),
                parentId = seriesDto.id
            )
        }

        /**
         * The slug reuses the part id, and the cover comes from the caller rather than the DTO.
         */
        fun fromPartDto(dto: AudioshowDetailsDto.PartDto, showName: String, cover: Image?) =
            fromDto(
                streamInfo = dto.streamInfo,
                distribution = dto.distribution,
                id = dto.id,
                slug = dto.id,
                type = PlayableContent.Type.AUDIOSHOW_PART,
                certificationRatings = null,
                title = showName,
                subtitle = dto.name,
                poster = cover
            )

        fun fromNewsDto(dto: NewsDto): PlayableContentInfo? {
            // News without stream info is not playable, so the caller gets null.
            val streamInfo = dto.streamInfo ?: return null
            // Empty ratings and product lists mean news is never flagged inappropriate and is tied
            // to no product.
            return fromDto(
                streamInfo = streamInfo,
                distribution = distributionFree,
                id = dto.id,
                slug = dto.id,
                type = PlayableContent.Type.NEWS,
                certificationRatings = listOf(),
                idsForProducts = listOf(),
                idsForIrrelevantProducts = listOf(),
                title = dto.name,
                preview = Image.preview(dto.images)
            )
        }

        /**
         * Unless the caller passes them, idsForProducts is just the content's own id and
         * idsForIrrelevantProducts is empty.
         */
        private fun fromDto(streamInfo: StreamInfoDto?,
                            distribution: String?,
                            id: String,
                            slug: String,
                            type: PlayableContent.Type,
                            certificationRatings: List<CertificationRatingDto>?,
                            idsForProducts: List<String> = listOf(id),
                            idsForIrrelevantProducts: List<String> = listOf(),
                            title: String? = null,
                            subtitle: String? = null,
                            logo: Image? = null,
                            preview: Image? = null,
                            poster: Image? = null,
                            parentId: String? = null,
                            dvbPosition: Int? = null): PlayableContentInfo {
            // Missing stream info gives platforms ["android"] and no allowed DRMs. The content is
            // flagged when any rating has mayBeInappropriate set to true; a null flag or a null
            // ratings list counts as false.
            return PlayableContentInfo(
                    platforms = (streamInfo?.platforms ?: listOf("android")),
                    free = distribution == distributionFree,
                    content = PlayableContent(
                            id = id,
                            slug = slug,
                            type = type,
                            allowedDrms = streamInfo?.drms ?: listOf(),
                            logo = logo,
                            preview = preview,
                            poster = poster,
                            title = title,
                            subtitle = subtitle,
                            parentId = parentId,
                            dvbPosition = dvbPosition),
                    mayBeInappropriate = certificationRatings?.any { it.mayBeInappropriate == true } ?: false,
                    idsForProducts = idsForProducts,
                    idsForIrrelevantProducts = idsForIrrelevantProducts
            )
        }

        /**
         * Trailers skip fromDto and take their content from PlayableContent.fromTrailer.
         */
        fun fromTrailer(trailer: TrailerItem) =
                PlayableContentInfo(
                        free = true,
                        platforms = listOf("android"),
                        content = PlayableContent.fromTrailer(trailer),
                        mayBeInappropriate = false,
                        idsForProducts = listOf(),
                        idsForIrrelevantProducts = listOf()
                )

        fun fromHighlight(higlight: MatchHighlightItem) =
                PlayableContentInfo(
                        free = true,
                        platforms = listOf("android"),
                        content = PlayableContent.fromHighlight(higlight),
                        mayBeInappropriate = false,
                        idsForProducts = listOf(),
                        idsForIrrelevantProducts = listOf()
                )

        /**
         * Returns null unless the event is a CATCHUP event and the channel already has playable
         * info.
         */
        fun fromChannelEvent(channelDetails: ChannelDetailsItem, event: ProgramEventItem): PlayableContentInfo? {
            // copy keeps the channel's platforms, free flag and product ids, and replaces only the
            // content, using the event id as both id and slug.
            return channelDetails.playableInfo
                    ?.takeIf { event.type == EventType.CATCHUP }
                    ?.copy(
                            content = PlayableContent(id = event.id,
                                    slug = event.id,
                                    type = PlayableContent.Type.CATCHUP,
                                    allowedDrms = channelDetails.playableInfo?.content?.allowedDrms ?: listOf(),
                                    logo = channelDetails.info.logo,
                                    preview = event.preview,
                                    title = event.name,
                                    subtitle = channelDetails.info.name,
                                    parentId = channelDetails.id)
                    )
        }
    }
}
