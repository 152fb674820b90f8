/*
 * Builds ad playback parameters from an AdsDto. from returns null unless ads are enabled and a URL
 * template is present, and midRoll turns the second-based offsets into mid-roll positions in
 * milliseconds.
 */
package com.talnemex.v3.dto

import java.util.concurrent.TimeUnit

data class AdsParamsItem(
        val adUrlTemplate: String,
        val preRollCount: Int,
        val midRoll: MidRollParams?
) {
    data class MidRollParams(val midRollPositionsMs: List<Int>) {

        /**
         * Returns the index of the last position at or before the given one, or -1 if there is
         * none. With [60000, 360000], 400000 gives 1 and 10000 gives -1.
         */
        fun getLastIndexBeforePosition(position: Int): Int =
                midRollPositionsMs
                        .withIndex()
                        .lastOrNull { it.value <= position }
                        ?.index
                        ?: -1
    }

    companion object {

        fun from(dto: AdsDto?): AdsParamsItem? = if (dto?.enabled == true) {
            dto.urlTemplate?.let {
                AdsParamsItem(it,
                        dto.preRollCount,
                        midRoll(dto))
            }
        } else {
            null
        }

        private fun midRoll(dto: AdsDto): MidRollParams? {
            // All three mid-roll fields must be present and the count positive; otherwise there
            // are no mid-roll params.
            return if (dto.midRollCount != null && dto.midRollCount > 0 && dto.firstMidRollOffset != null && dto.midRollOffset != null) {
                MidRollParams(
                        (0 until dto.midRollCount).map { index ->
                            // Offsets come in seconds; positions are kept in milliseconds
                            val sec = dto.firstMidRollOffset + index * dto.midRollOffset
                            // With a first offset of 60, an interval of 300 and a count of 3, this
                            // gives 60000, 360000 and 660000.
                            TimeUnit.SECONDS.toMillis(sec.toLong()).toInt()
                        }
                )
            } else {
                null
            }
        }
    }
}
