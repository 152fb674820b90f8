/*
 * Builds a downloads-screen season from a SeasonItem, pairing each episode with its download info,
 * looked up by episode id.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.difflist.WithId
import com.talnemex.smartphone.features.downloads.DownloadItem
import com.talnemex.v3.items.SeasonItem

data class DownloadsSeason(
    override val id: String,
    val number: Int,
    val episodes: List<DownloadsEpisode>,
    val hasEpisodesToDownload: Boolean
) : WithId {
    companion object {
        fun from(item: SeasonItem, downloads: Map<String, DownloadItem.Episode>? = null) = DownloadsSeason(
            id = item.id,
            number = item.number,
            episodes = item.episodes.map {
                DownloadsEpisode(
                    it.episode,
                    it.playableInfo,
                    it.watchedPercents,
                    downloads?.get(it.id)?.info
                )
            },
            hasEpisodesToDownload = item.episodes.any {
                // An episode counts as still to download when the map has no info for its id. With
                // a null map every episode counts, so any non-empty season reports true and an
                // empty one reports false.
                downloads?.get(it.id)?.info == null
            }
        )
    }
}
