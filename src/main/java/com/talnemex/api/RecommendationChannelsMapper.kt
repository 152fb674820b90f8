/*
 * Extracts the recommendation channel list from the Android config in a one-item response.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.RecommendationChannelDto
import com.talnemex.v3.dto.configs.AndroidConfigDto

import rx.functions.Func1

internal object RecommendationChannelsMapper :
    Func1<OneItemResponse<AndroidConfigDto>, List<RecommendationChannelDto>?> {
    override fun call(response: OneItemResponse<AndroidConfigDto>): List<RecommendationChannelDto>? {
        // The safe call makes missing data yield null rather than an exception, unlike the mappers
        // here that use !!.
        return response.data?.recommendation_channels
    }
}
