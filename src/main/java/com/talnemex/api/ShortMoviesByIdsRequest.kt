package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ShortVodDto

import rx.Single

/**
 * Fetches movies for one id chunk as one page sized to the chunk, with ids sent comma-joined.
 */
internal object ShortMoviesByIdsRequest : (idsChunk: List<String>) -> Single<ListItemsResponse<ShortVodDto>> {
    override fun invoke(idsChunk: List<String>) = Api
        .rest
        .shortMovies(
            offset = 0,
            count = idsChunk.size,
            ids = idsChunk.joinToString(",")
        )
        .toSingle()
}
