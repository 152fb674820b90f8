/*
 * Stores a download size as a byte count, created from bytes or megabytes, and formats it in
 * decimal units by picking the largest unit whose value exceeds one.
 */
package com.talnemex.offline

import android.content.res.Resources

data class DownloadSize private constructor(
    val bytes: Long
) {
    /**
     * Integer division truncates, so 1,999 bytes gives 1.
     */
    val kb: Long by lazy { bytes / BYTES_IN_KB }
    val mb: Float by lazy { bytes.toFloat() / BYTES_IN_MB }
    val gb: Float by lazy { bytes.toFloat() / BYTES_IN_GB }

    /**
     * For example, 1,500,000 bytes gives mb 1.5 and shows MB, while exactly 1,000,000 bytes gives
     * mb 1.0, which is not above one, so it falls through to KB as 1000.
     */
    fun format(resources: Resources): String = when {
        gb > 1 -> resources.getString(R.string.gb_formatted, gb)
        mb > 1 -> resources.getString(R.string.mb_formatted, mb)
        else -> resources.getString(R.string.kb_formatted, kb)
    }

    companion object {

        private const val BYTES_IN_KB = 1000

        private const val BYTES_IN_MB = BYTES_IN_KB * 1000

        private const val BYTES_IN_GB = BYTES_IN_MB * 1000

        fun fromMb(megabytes: Long) = DownloadSize(megabytes * BYTES_IN_MB)

        fun fromBytes(bytes: Long) = DownloadSize(bytes)
    }
}
