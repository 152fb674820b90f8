/*
 * Formats a count of seconds as a clock string, reusing one StringBuilder that each call clears
 * before writing.
 */
package com.talnemex.utils

object PlayerTimeFormatter {
    private val timeStringBuilder = StringBuilder()

    fun format(seconds: Int): String {
        val minutes = seconds / 60
        val hours = minutes / 60
        // For example, 3725 gives minutes 62, hours 1, sec 5 and min 2, so the output is
        // "1:02:05"; 125 gives "02:05", with no hour part.
        val sec = seconds - minutes * 60
        val min = minutes - hours * 60
        with(timeStringBuilder) {
            setLength(0)
            if (hours > 0) {
                append(hours)
                append(':') // add : because hours > 0
            }
            if (min < 10) append('0') // fill with 0 if need
            append(min)

            append(':')
            if (sec < 10) append('0') // fill with 0 if need
            append(sec)
        }

        return timeStringBuilder.toString()
    }
}
