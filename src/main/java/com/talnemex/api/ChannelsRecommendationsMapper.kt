/*
 * Unwraps a recommendations channel list response for an Rx map step, returning its data list as
 * it is, without filtering or reordering.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.LeanbackRecommendationsChannelDto

import rx.functions.Func1

internal object ChannelsRecommendationsMapper : Func1<ListItemsResponse<LeanbackRecommendationsChannelDto>, List<LeanbackRecommendationsChannelDto>> {
    override fun call(response: ListItemsResponse<LeanbackRecommendationsChannelDto>) = response.data
}
