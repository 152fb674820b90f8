/*
 * Turns one page of short channels into an ItemsChunk for incremental loading, using the channel
 * params of that page.
 */
package com.talnemex.api

import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.v3.dto.ShortChannelDto
import com.talnemex.v3.items.params.ChannelsParams

import rx.functions.Func1

internal class ShortChannelsChunkMapper(private val params: ChannelsParams) :
    Func1<ListItemsResponse<ShortChannelDto>, ItemsChunk<ChannelsParams, ShortChannelDto>> {

    override fun call(response: ListItemsResponse<ShortChannelDto>): ItemsChunk<ChannelsParams, ShortChannelDto> {
        // ChannelsParamsCopier replaces only the offset of params and keeps every other field.
        return ApiUtils.mapResponseToChunk(response, params, ChannelsParamsCopier)
    }
}
