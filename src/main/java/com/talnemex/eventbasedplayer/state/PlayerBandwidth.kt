/*
 * Turns the player's track list into video quality options, each with a short label and flags for
 * the option the user picked and the one actually playing, both found by nearest bitrate.
 */
package com.talnemex.eventbasedplayer.state

import com.talnemex.libmediaplayercommon.base.player.PlayerTrackInfo
import kotlin.math.abs

data class PlayerBandwidth(
    val name: String,
    val shortName: String,
    val bitrate: Int,
    val isAudioOnly: Boolean,
    val isAuto: Boolean,
    val active: Boolean,
    val selected: Boolean,
) {
    companion object {
        fun fromTrackInfos(
            infos: List<PlayerTrackInfo>,
            selectedBitrate: Int,
            actualBitrate: Int,
        ): List<PlayerBandwidth> {
            val videoInfos = infos.filter { it.isVideoTrack }
            // Picks the video track whose bitrate is closest to the requested one, and on a tie
            // the earlier track wins. For tracks at 800, 2500 and 5000 with selectedBitrate 3000,
            // 2500 is chosen (difference 500 against 2000).
            val selected = videoInfos.minByOrNull {
                abs(it.bitrate - selectedBitrate)
            } ?: videoInfos.find { it.isAuto }
            val active = videoInfos.minByOrNull { abs(it.bitrate - actualBitrate) }

            // The flags match by bitrate, so every track that shares the chosen bitrate is marked.
            return videoInfos.map { info ->
                PlayerBandwidth(
                    name = info.name,
                    shortName = getShortName(info.name),
                    bitrate = info.bitrate,
                    isAudioOnly = info.isAudio,
                    isAuto = info.isAuto,
                    active = active?.bitrate == info.bitrate,
                    selected = selected?.bitrate == info.bitrate
                )
            }
        }

        /**
         * Names other than 720p and 1080p become UHD or SD, so "480p", at four characters, gives
         * SD.
         */
        private fun getShortName(trackName: String) = when (trackName) {
            "720p" -> "720"
            "1080p" -> "1080"
            else -> if (isUltraHd(trackName)) {
                "UHD"
            } else "SD"
        }

        // Names starting with a digit and longer than four characters (e.g. "2160p") are treated as UHD
        private fun isUltraHd(trackName: String) = trackName.isNotEmpty() &&
                Character.isDigit(trackName[0]) &&
                trackName.length > 4
    }
}
