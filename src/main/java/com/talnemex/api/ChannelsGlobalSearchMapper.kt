/*
 * Unwraps a global channel search response for an Rx map step, returning its data list as it is,
 * with no filtering.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.GlobalSearchChannelDto

import rx.functions.Func1

internal object ChannelsGlobalSearchMapper : Func1<ListItemsResponse<GlobalSearchChannelDto>, List<GlobalSearchChannelDto>> {
    override fun call(response: ListItemsResponse<GlobalSearchChannelDto>) = response.data
}
