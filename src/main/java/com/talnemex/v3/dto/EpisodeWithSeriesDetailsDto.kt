/*
 * Wraps a required series details object under the series key.
 */
package com.talnemex.v3.dto

class EpisodeWithSeriesDetailsDto(
    val series: SeriesDetailsDto
)
