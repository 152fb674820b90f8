/*
 * Loads one page of short channel records through Api().getShortChannels and maps each one to a
 * ShortChannelItem. Each page then goes through two optional top-up steps, in this order. First, a
 * first-ids page that came back short of its limit is filled from the next page. Second, when
 * loadUntilContainsId is set, further pages are appended until that id appears or no next page
 * remains.
 */
package com.talnemex.v3.interactors.channels

import com.talnemex.api.Api
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.incremental.list.interfaces.GetChunkInteractor
import com.talnemex.utils.LogTv
import com.talnemex.v3.dto.ShortChannelDto
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.v3.items.params.ChannelsParams
import rx.Single

class GetChannelsInteractor : GetChunkInteractor<ChannelsParams, ShortChannelItem> {
    override fun interact(params: ChannelsParams): Single<ItemsChunk<ChannelsParams, ShortChannelItem>> = loadChunk(params)
            .map { it.mapItems { ShortChannelItem.fromDto(it) } }

    private fun loadChunk(params: ChannelsParams): Single<ItemsChunk<ChannelsParams, ShortChannelDto>> =
            Api().getShortChannels(params)
                    .flatMap { loadNextChunkIfNeededToFillLimit(params, it) }
                    .flatMap { loadNextChunkIfNeededToFindId(it) }

    /**
     * Each recursive call checks the condition again through takeIf. Loading therefore stops when
     * the target id is found or when nextChunkParams becomes null.
     */
    private fun loadNextChunkIfNeededToFindId(chunk: ItemsChunk<ChannelsParams, ShortChannelDto>): Single<ItemsChunk<ChannelsParams, ShortChannelDto>> =
            chunk.nextChunkParams
                    ?.takeIf { it.isNeedLoadNextChunkToFindId(chunk) }
                    ?.let { nextChunkParams ->
                        Api().getShortChannels(nextChunkParams)
                                .map { nextChunk ->
                                    LogTv.d("GetChannelsInteractor",
                                            "result size = ",
                                            chunk.items.size,
                                            " total ",
                                            chunk.possibleTotalCount)
                                    ItemsChunk.combine(chunk, nextChunk)
                                }
                                .flatMap {
                                    if (it.nextChunkParams != null) {
                                        loadNextChunkIfNeededToFindId(it)
                                    } else {
                                        Single.just(it)
                                    }
                                }
                    }
                    ?: Single.just(chunk)

    /**
     * True only when an id target is set, the page is not in first-ids mode, and no loaded item
     * has that id yet.
     */
    private fun ChannelsParams.isNeedLoadNextChunkToFindId(chunk: ItemsChunk<ChannelsParams, ShortChannelDto>): Boolean =
            loadUntilContainsId.isNotBlank() && !firstIdsMode && chunk.items.none { it.id == loadUntilContainsId }

    private fun loadNextChunkIfNeededToFillLimit(params: ChannelsParams, chunk: ItemsChunk<ChannelsParams, ShortChannelDto>) =
        if (chunk.nextChunkParams != null) {
            // For example, a limit of 20 with 12 items loaded leaves 8 to fetch from the next
            // page. When the page is already full, the limit is 0 or less and no fetch happens.
            val limit = params.limit - chunk.items.size
            chunk.nextChunkParams
                    ?.takeIf { !it.firstIdsMode && params.firstIdsMode && limit > 0 }
                    ?.let {
                        // Fetches only the missing count. It then resets the next-page limit of
                        // the merged chunk back to params.limit, so later pages are not sized to
                        // the remainder.
                        Api().getShortChannels(it.copy(limit = limit))
                                .map { nextChunk ->
                                    ItemsChunk.combine(chunk, nextChunk)
                                            .copy(nextChunkParams = nextChunk.nextChunkParams?.copy(limit = params.limit))
                                }
                    }
                    ?: Single.just(chunk)
        } else {
            Single.just(chunk)
        }
}
