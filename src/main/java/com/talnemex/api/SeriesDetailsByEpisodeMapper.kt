/*
 * Drops the episode part of the response and keeps only its series field.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.EpisodeWithSeriesDetailsDto
import com.talnemex.v3.dto.SeriesDetailsDto

import rx.functions.Func1

/**
 * Extracts the series details attached to an episode response.
 */
internal object SeriesDetailsByEpisodeMapper :
    Func1<OneItemResponse<EpisodeWithSeriesDetailsDto>, SeriesDetailsDto> {
    /**
     * A response with null data makes the !! throw a NullPointerException.
     */
    override fun call(response: OneItemResponse<EpisodeWithSeriesDetailsDto>): SeriesDetailsDto = response.data!!.series
}
