/*
 * Holds the optional list of recommendation channels in the Android configuration.
 */
package com.talnemex.v3.dto.configs

import com.talnemex.v3.dto.RecommendationChannelDto

class AndroidConfigDto(
        val recommendation_channels: List<RecommendationChannelDto>?
)
