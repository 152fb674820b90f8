/*
 * Combines movie info, playback data and a nullable favorite flag, taking its id from the info.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import com.talnemex.v3.dto.MovieDetailsDto

data class MovieDetailsItem(
    val favorite: Boolean? = null,
    val info: BaseVodInfo,
    override val playableInfo: PlayableContentInfo
) : WithId, WithPlayableContentInfo {
    override val id: String = info.id

    companion object {
        /**
         * Favorite is left at its null default, because only info and playback data come from the
         * DTO.
         */
        fun fromDto(dto: MovieDetailsDto) = MovieDetailsItem(
            info = BaseVodInfo.fromMovieDto(dto),
            playableInfo = PlayableContentInfo.fromMovieDto(dto)
        )
    }
}
