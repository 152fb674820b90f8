/*
 * Binds a channel id to the short blackouts REST call, so callers give only offset and limit.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ShortBlackoutDto

import rx.Observable

internal class ShortBlackoutsRequest(private val channelId: String) : (Int, Int) -> Observable<ListItemsResponse<ShortBlackoutDto>> {
    override fun invoke(offset: Int, limit: Int): Observable<ListItemsResponse<ShortBlackoutDto>> {
        // Arguments go to the call as offset, limit, then channelId.
        return Api.getRest().shortBlackouts(offset, limit, channelId)
    }
}
