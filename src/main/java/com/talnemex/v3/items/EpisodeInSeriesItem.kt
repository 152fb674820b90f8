/*
 * Wraps a short episode item with its playback info, watch progress and selection flag, and reuses
 * the episode's id and identity so diffing and content lookup treat it like the episode itself.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import com.talnemex.v3.dto.EpisodeDto
import com.talnemex.v3.dto.SeasonDto
import com.talnemex.v3.dto.SeriesDetailsDto

data class EpisodeInSeriesItem(val episode: ShortEpisodeItem,
                               override val playableInfo: PlayableContentInfo,
                               val watchedPercents: Int,
                               val selected: Boolean) :
        WithId, WithContentIdentity, WithPlayableContentInfo {
    override val id: String = episode.id
    override val identity: ContentIdentity = episode.identity

    companion object {
        /**
         * Starts at zero progress and unselected; on this data class those values change only
         * through copy.
         */
        fun fromDto(dto: EpisodeDto, seasonDto: SeasonDto, seriesDto: SeriesDetailsDto) =
                EpisodeInSeriesItem(
                        episode = ShortEpisodeItem.fromDto(dto, seasonDto, seriesDto),
                        playableInfo = PlayableContentInfo.fromEpisodeDto(seriesDto, dto, seasonDto),
                        watchedPercents = 0,
                        selected = false
                )
    }
}
