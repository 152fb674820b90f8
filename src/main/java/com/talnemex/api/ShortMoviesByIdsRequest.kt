/*
 * Fetches short movies for one chunk of ids. The ids are comma-joined into idsIn, offset is 0 and
 * limit equals the chunk size, and the Observable is wrapped as a Single.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ShortVodDto

import rx.Single

internal object ShortMoviesByIdsRequest : (List<String>) -> Single<ListItemsResponse<ShortVodDto>> {
    override fun invoke(idsChunk: List<String>) = Api
        .getRest()
        .shortMovies(
            offset = 0,
            limit = idsChunk.size,
            idsIn = idsChunk.joinToString(",")
        )
        .toSingle()
}
