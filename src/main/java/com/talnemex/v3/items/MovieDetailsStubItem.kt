/*
 * Holds movie info and a nullable favorite flag with no playback data; fromDto leaves favorite
 * null.
 */
package com.talnemex.v3.items

import com.talnemex.v3.dto.MovieDetailsDto

data class MovieDetailsStubItem(
    val favorite: Boolean? = null,
    val info: BaseVodInfo
) {
    companion object {
        fun fromDto(dto: MovieDetailsDto) = MovieDetailsStubItem(
            info = BaseVodInfo.fromMovieDto(dto)
        )
    }
}
