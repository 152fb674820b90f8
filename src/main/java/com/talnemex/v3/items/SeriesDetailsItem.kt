/*
 * Holds a series' seasons and info, built from a SeriesDetailsDto, and produces new copies with a
 * chosen episode selected or with episode watch progress applied. Its id is the series info's id.
 * Its playable info comes from the first selected episode found across all seasons.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import com.talnemex.v3.dto.SeriesDetailsDto

data class SeriesDetailsItem(
        val seasons: List<SeasonItem>,
        val info: BaseVodInfo
) : WithId, WithPlayableContentInfo {

    override val id = info.id

    /**
     * This is null when no episode is selected. It is computed once per instance, so a copy made
     * by copyWithSelectedEpisode computes its own value.
     */
    override val playableInfo by lazy {
        seasons.flatMap { item -> item.episodes }
                .firstOrNull { it.selected }
                ?.playableInfo
    }

    companion object {
        fun fromDto(dto: SeriesDetailsDto): SeriesDetailsItem {
            val seriesInfo = BaseVodInfo.fromSeriesDto(dto)
            val seasons = dto.seasons.map {
                SeasonItem.fromDto(it, dto)
            }
            return SeriesDetailsItem(seasons, seriesInfo)
        }
    }

    /** The season tabs are shown only when there is more than one season to choose from. */
    val shouldShowSeasonsTabsView: Boolean get() = seasons.size > 1

    fun hasEpisode(id: String) = seasons.any { it.episodes.any { e -> e.id == id } }

    /**
     * Passing null or an id that matches no episode deselects every episode.
     */
    fun copyWithSelectedEpisode(selectedEpisodeId: String?) = copy(
            seasons = seasons.map { seasonItem ->
                seasonItem.copy(episodes = seasonItem.episodes.map {
                    it.copy(selected = it.id == selectedEpisodeId)
                })
            }
    )

    /**
     * An episode missing from the map, or mapped to null, gets 0 percent.
     */
    fun copyWithEpisodesProgresses(progresses: Map<String, Int?>) = copy(
            seasons = seasons.map { season ->
                season.copy(episodes = season.episodes.map {
                    it.copy(watchedPercents = progresses[it.id] ?: 0)
                })
            }
    )
}
