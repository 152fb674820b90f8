/*
 * Loads one page of short channel items for the given ids and maps each DTO into ShortChannelItem.
 */
package com.talnemex.v3.interactors.favorites

import com.talnemex.api.Api
import com.talnemex.incremental.list.interfaces.GetChunkInteractor
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.v3.items.params.PaginatedByIdsParams

class GetChannelsByIdsInteractor : GetChunkInteractor<PaginatedByIdsParams, ShortChannelItem> {
    /**
     * The page is kept as is; mapItems converts only its items.
     */
    override fun interact(params: PaginatedByIdsParams) = Api()
            .getShortChannelsByIds(params)
            .map { it.mapItems { ShortChannelItem.fromDto(it) } }
}
