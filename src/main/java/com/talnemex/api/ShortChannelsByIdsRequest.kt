/*
 * Fetches short channels for one chunk of ids in a single request. For example, ids ["a","b"]
 * become idsIn "a,b" with offset 0 and limit 2.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ShortChannelDto

import rx.Single

internal object ShortChannelsByIdsRequest : (List<String>) -> Single<ListItemsResponse<ShortChannelDto>> {
    override fun invoke(idsChunk: List<String>) = Api
        .getRest()
        .shortChannels(0, idsChunk.size, idsIn = idsChunk.joinToString(","))
        .toSingle()
}
