/*
 * Builds the audio and subtitle language lists from the player's track infos, keeping each
 * matching track's id, name, language code and whether it is playing, in input order.
 */
package com.talnemex.eventbasedplayer.state

import com.talnemex.libmediaplayercommon.base.player.PlayerTrackInfo

data class PlayerLanguage(
    val id: Int,
    val trackName: String?,
    val active: Boolean,
    val type: Type,
    val code: String?,
) {
    /**
     * Computed once at construction, and an empty code produced from a missing language makes it
     * true.
     */
    val isUndetermined: Boolean = code.isNullOrBlank() || code == "und"

    enum class Type {
        AUDIO,
        SUBTITLES,
    }

    companion object {
        // 2 and 3 are the player's track type codes for audio and subtitles
        fun audioLanguages(infos: List<PlayerTrackInfo>): List<PlayerLanguage> =
            fromTrackInfos(infos, 2, Type.AUDIO)

        fun subtitlesLanguages(infos: List<PlayerTrackInfo>): List<PlayerLanguage> =
            fromTrackInfos(infos, 3, Type.SUBTITLES)

        /**
         * Null names and languages become empty strings, so trackName and code are never null in
         * the result.
         */
        private fun fromTrackInfos(
            infos: List<PlayerTrackInfo>,
            trackType: Int,
            resultType: Type,
        ): List<PlayerLanguage> = infos
            .filter { it.trackType == trackType }
            .map { info ->
                PlayerLanguage(
                    id = info.id,
                    trackName = info.name ?: "",
                    active = info.isPlayback,
                    type = resultType,
                    code = info.language ?: ""
                )
            }
    }
}
