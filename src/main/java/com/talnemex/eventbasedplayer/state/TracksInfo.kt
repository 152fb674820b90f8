package com.talnemex.eventbasedplayer.state

/**
 * Available bandwidth items and languages for the current track
 *
 * @param bandwidths the list of bandwidth containers.
 */
data class TracksInfo(
    val bandwidths: List<PlayerBandwidth>,
    val audioLanguages: List<PlayerLanguage>,
    val subtitlesLanguages: List<PlayerLanguage>
) {

    /**
     * Returns true if the active bandwidth is audio only
     */
    val isAudioOnlyActive by lazy {
        // Only the first active bandwidth counts; with no active entry, or an empty list, this
        // yields false.
        bandwidths.firstOrNull { it.active }?.isAudioOnly ?: false
    }

    /**
     * Indicates that auto-bandwidth is set
     */
    val isAutoSelected by lazy {
        // Computed once on first read; with no selected bandwidth, auto is reported as not set.
        bandwidths.firstOrNull { it.selected }?.isAuto ?: false
    }
}
