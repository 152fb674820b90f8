/*
 * Rewrites a channel chunk so that its next params are never null, leaving all other fields as
 * they were.
 */
package com.talnemex.api

import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.v3.dto.ShortChannelDto
import com.talnemex.v3.items.params.ChannelsParams

import rx.functions.Func1

internal class ShortChannelsNextChunkMapper(private val params: ChannelsParams) :
    Func1<ItemsChunk<ChannelsParams, ShortChannelDto>, ItemsChunk<ChannelsParams, ShortChannelDto>> {

    /**
     * Existing next params are kept; only a null falls back to params.copyWithNextIdsMode().
     */
    override fun call(chunk: ItemsChunk<ChannelsParams, ShortChannelDto>): ItemsChunk<ChannelsParams, ShortChannelDto> =
        chunk.copy(
            nextChunkParams = chunk.nextChunkParams ?: params.copyWithNextIdsMode()
        )
}
