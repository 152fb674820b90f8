/*
 * Turns an audio show details DTO into the model for its details screen. The companion factory
 * maps each part DTO to a Part that shares the show's name and cover, gathers show-level metadata
 * into Info, and merges the parts' playback info into one show-level PlayableContentInfo. A show
 * with exactly one part exposes it through Info.onlyPart and leaves multipleParts empty. With
 * several parts, onlyPart is null and multipleParts holds them all. Download state and listening
 * progress start empty or zero; the copy methods fill them in later, returning new instances keyed
 * by part id.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import android.content.res.Resources
import com.talnemex.difflist.WithId
import com.talnemex.lib.R
import com.talnemex.offline.DownloadInfo
import com.talnemex.utils.PlayerTimeFormatter
import com.talnemex.v3.dto.AudioshowDetailsDto
import com.talnemex.v3.dto.CastMemberDto
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.Image
import com.talnemex.v3.items.Marker
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.items.PlayableContentInfo
import com.talnemex.v3.items.VoteItem
import java.util.concurrent.TimeUnit

data class AudioshowDetailsItem(
    val info: Info,
    val multipleParts: List<Part>,
    val playableInfo: PlayableContentInfo,
    val vote: VoteItem? = null
) {

    companion object {
        fun from(
            dto: AudioshowDetailsDto
        ): AudioshowDetailsItem {
            // The cover is picked once from the show's images and reused for every part, the show
            // content poster and the purchase logo.
            val cover = Image.cover(dto.images)
            val showName = dto.name
            // Only the first marker key of a part is looked up, and an unknown key yields a null
            // marker. Progress starts at 0 until copyWithProgresses supplies real values.
            val parts = dto.parts.map { partDto ->
                Part(
                    id = partDto.id,
                    showId = dto.id,
                    showName = showName,
                    partName = partDto.name,
                    partNumber = partDto.number,
                    durationSec = partDto.durationSec,
                    cover = cover,
                    watchedProgress = 0,
                    marker = partDto.markers?.firstOrNull()?.let { marker ->
                        Marker.values().firstOrNull { it.key == marker }
                    },
                    playableInfo = PlayableContentInfo.fromPartDto(partDto, showName, cover),
                    downloadable = partDto.downloadable ?: false
                )
            }
            // Authors fall back to writers when no authors are listed. The age tag comes from the
            // first certification rating flagged as possibly inappropriate, and its presence later
            // sets mayBeInappropriate for the whole show.
            val info = Info(
                id = dto.id,
                title = showName,
                subtitle = dto.altDescription,
                description = dto.description,
                cover = cover,
                year = dto.year,
                userRating = dto.userRating,
                slug = dto.slug,
                onlyPart = parts.singleOrNull(),
                actors = CastMemberDto.actors(dto.castMembers),
                authors = CastMemberDto.authors(dto.castMembers)
                    .takeIf { it.isNotEmpty() }
                    ?: CastMemberDto.writers(dto.castMembers),
                countries = dto.countries?.mapNotNull { it.name } ?: emptyList(),
                genres = dto.genres?.mapNotNull { it.name } ?: emptyList(),
                ageRestrictionTag = dto.certificationRatings
                    ?.firstOrNull { it.mayBeInappropriate == true }
                    ?.tag
            )
            // Platforms are the de-duplicated union over all parts. The show is free only if every
            // part is free, so a show with no parts counts as free because all() on an empty list
            // is true. A missing slug falls back to the show id.
            return AudioshowDetailsItem(
                info = info,
                multipleParts = if (parts.size > 1) parts else emptyList(),
                playableInfo = PlayableContentInfo(
                    platforms = parts.flatMap { it.playableInfo.platforms }.distinct(),
                    free = parts.all { it.playableInfo.free },
                    content = PlayableContent(
                        id = info.id,
                        slug = info.slug ?: info.id,
                        type = PlayableContent.Type.AUDIOSHOW,
                        allowedDrms = emptyList(),
                        poster = info.cover,
                        title = info.title,
                        subtitle = info.subtitle
                    ),
                    mayBeInappropriate = info.ageRestrictionTag != null,
                    idsForProducts = listOf(info.id),
                    idsForIrrelevantProducts = emptyList(),
                    contentToPurchase = ContentToPurchase.Audioshow(
                        id = info.id,
                        title = info.title,
                        logo = info.cover
                    )
                )
            )
        }
    }

    data class Info(
        val id: String,
        val title: String,
        val subtitle: String?,
        val description: String?,
        val cover: Image?,
        val year: Int?,
        val userRating: Float?,
        val slug: String?,
        val onlyPart: Part?,
        val authors: List<String>,
        val actors: List<String>,
        val genres: List<String>,
        val countries: List<String>,
        val ageRestrictionTag: String?
    )

    data class Part(
        override val id: String,
        val showId: String,
        val showName: String,
        val partName: String?,
        val partNumber: Int,
        val durationSec: Long,
        val cover: Image?,
        val watchedProgress: Int,
        val marker: Marker?,
        val playableInfo: PlayableContentInfo,
        val downloadInfo: DownloadInfo? = null,
        val downloadable: Boolean
    ) : WithId {

        /**
         * The duration in seconds is narrowed to Int before it is handed to the formatter.
         */
        fun formatDurationShort(): CharSequence = PlayerTimeFormatter.format(durationSec.toInt())

        /**
         * Leftover seconds are dropped. For example, 5400 s gives 1 hour 30 minutes and uses the
         * hour format, 2700 s gives 45 minutes and uses the minutes-only format, and 59 s shows as
         * 0 minutes.
         */
        fun formatDuration(resources: Resources): CharSequence {
            val (hours, minutes) = getHoursAndMinutes()
            val minuteString = resources.getQuantityString(R.plurals.minute, minutes)

            return if (hours > 0) {
                val hourString = resources.getQuantityString(R.plurals.hour, hours)
                resources.getString(
                    R.string.audioshow_duration_format,
                    hours,
                    hourString,
                    minutes,
                    minuteString
                )
            } else {
                resources.getString(
                    R.string.audioshow_minutes_only_duration_format,
                    minutes,
                    minuteString
                )

            }
        }

        /**
         * Minutes are the remainder after whole hours. For example, 3725 s gives 1 hour and 62
         * total minutes, and 62 minus 60 leaves 2 minutes.
         */
        private fun getHoursAndMinutes(): Pair<Int, Int> {
            val hours = TimeUnit.SECONDS.toHours(durationSec).toInt()
            val hoursInMinutes = TimeUnit.HOURS.toMinutes(hours.toLong())
            val minutes = (TimeUnit.SECONDS.toMinutes(durationSec) - hoursInMinutes).toInt()
            return Pair(hours, minutes)
        }
    }

    /**
     * The id defaults to the wrapped part's id, so a list diffed by WithId matches each
     * playback-state row to its part.
     */
    data class PartWithPlaybackState(
        val part: Part,
        override val id: String = part.id,
        val isPlaying: Boolean
    ) : WithId

    /**
     * Both onlyPart and multipleParts are updated because a show fills only one of them. A part
     * missing from the map gets a null downloadInfo, which replaces any earlier value.
     */
    fun copyWithDownloadInfos(infosById: Map<String, DownloadInfo?>): AudioshowDetailsItem =
        copy(
            info = info.copy(onlyPart = info.onlyPart?.copy(downloadInfo = infosById[info.onlyPart.id])),
            multipleParts = multipleParts.map { it.copy(downloadInfo = infosById[it.id]) }
        )

    /**
     * A part whose progress is missing or null is reset to 0 rather than keeping its previous
     * progress.
     */
    fun copyWithProgresses(progresses: Map<String, Int?>): AudioshowDetailsItem =
        copy(
            info = info.copy(onlyPart = info.onlyPart?.copy(watchedProgress = progresses[info.onlyPart.id] ?: 0)),
            multipleParts = multipleParts.map { it.copy(watchedProgress = progresses[it.id] ?: 0) }
        )
}
