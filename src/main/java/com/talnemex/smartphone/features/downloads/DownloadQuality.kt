/*
 * Ranks download qualities by maximum video width, each with full and short title string
 * resources.
 */
package com.talnemex.smartphone.features.downloads

import androidx.annotation.StringRes
import com.talnemex.smartphone.R

enum class DownloadQuality(val maxWidth: Int, @StringRes val titleRes: Int, @StringRes val shortTitleRes: Int) {
    LOW(854, R.string.low_quality, R.string.low_quality_short),
    SD(1024, R.string.sd_quality, R.string.sd_quality_short),
    HD(1280, R.string.hd_quality, R.string.hd_quality_short),
    FULL_HD(1920, R.string.full_hd_quality, R.string.full_hd_quality_short),
    ULTRA_HD(3840, R.string.ultra_hd_quality, R.string.ultra_hd_quality_short),
    HD_4K(Int.MAX_VALUE, R.string.four_k_quality, R.string.four_k_quality_short);

    companion object {
        /**
         * Takes the first tier in declaration order whose maxWidth covers width, so order must
         * ascend: 1000 skips LOW (854) and gets SD (1024); HD_4K's Int.MAX_VALUE guarantees a
         * match.
         */
        fun qualityByVideoWidth(width: Int): DownloadQuality =
            values().first { width <= it.maxWidth }
    }
}
