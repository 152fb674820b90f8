package com.talnemex.api

import com.talnemex.v3.items.params.ChannelsParams

/**
 * Returns a copy of the channel params with only the offset replaced.
 */
internal object ChannelsParamsCopier : (ChannelsParams, Int) -> ChannelsParams {
    override fun invoke(oldParams: ChannelsParams, pageNumber: Int): ChannelsParams =
        oldParams.copy(offset = pageNumber)
}
