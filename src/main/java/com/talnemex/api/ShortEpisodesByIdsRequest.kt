/*
 * Fetches episodes with their short series and season for one chunk of ids. The ids are
 * comma-joined into idsIn, offset is 0 and limit equals the chunk size, so three ids ask for three
 * results.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.EpisodeWithShortSeriesAndSeasonDto

import rx.Single

internal object ShortEpisodesByIdsRequest : (List<String>) -> Single<ListItemsResponse<EpisodeWithShortSeriesAndSeasonDto>> {
    override fun invoke(idsChunk: List<String>) = Api
        .getRest()
        .shortEpisodes(
            idsIn = idsChunk.joinToString(","),
            offset = 0,
            limit = idsChunk.size
        ).toSingle()
}
