/*
 * Models a download as one of three sealed variants (a movie, a series episode or an audio show
 * part), each wrapping a DownloadInfo plus display and stream data. The base class derives id,
 * quality and remaining days from that DownloadInfo, and parentId groups episodes and parts under
 * their series or show.
 */
package com.talnemex.smartphone.features.downloads

import android.content.res.Resources
import com.talnemex.difflist.WithId
import com.talnemex.offline.DownloadInfo
import com.talnemex.smartphone.R
import com.talnemex.v3.items.Image
import java.util.concurrent.TimeUnit
import kotlin.math.max

sealed class DownloadItem : WithId {
    abstract val name: String
    abstract val preview: Image?
    abstract val info: DownloadInfo
    abstract val parentId: String?
    abstract val streamInfo: StreamInfo
    abstract val renewFailed: Boolean
    /**
     * Computed once on first access; null when the download has no video width.
     */
    val quality: DownloadQuality? by lazy { info.videoWidth?.let { DownloadQuality.qualityByVideoWidth(it) } }

    /**
     * Identity is taken from the wrapped DownloadInfo rather than from the item's own fields.
     */
    override val id: String get() = info.id

    /**
     * Whole days until expiry, rounded up and clamped at 0 once the expiry time has passed; null
     * when there is no expiry time.
     */
    val remainedDaysRoundUp: Int?
        get() {
            return info.expiresAt?.let {
                max(daysRoundUp(it.time - System.currentTimeMillis()), 0)
            }
        }

    data class Movie(
        override val name: String,
        val genre: String?,
        override val preview: Image?,
        override val info: DownloadInfo,
        override val streamInfo: StreamInfo,
        override val renewFailed: Boolean,
    ) : DownloadItem() {
        /**
         * Movies have no parent to group under.
         */
        override val parentId: String? = null
    }

    data class Episode(
        override val name: String,
        override val preview: Image?,
        val seriesName: String,
        val seasonNumber: Int?,
        val episodeNumber: Int?,
        val seriesId: String?,
        override val info: DownloadInfo,
        override val streamInfo: StreamInfo,
        override val renewFailed: Boolean,
    ) : DownloadItem() {
        override val parentId: String?
            get() = seriesId

        /**
         * Returns null unless both the season and episode numbers are known.
         */
        fun seasonNumberWithEpisode(resources: Resources): String? =
            seasonNumber?.let { season ->
                episodeNumber?.let { episode ->
                    resources.getString(R.string.season_and_episode_format,
                        season.toString(),
                        episode.toString()
                    )
                }
            }
    }

    data class AudioShowPart(
        override val name: String,
        override val preview: Image?,
        val showName: String,
        val partNumber: Int?,
        val showId: String,
        override val info: DownloadInfo,
        override val streamInfo: StreamInfo,
        override val renewFailed: Boolean,
    ) : DownloadItem() {
        /**
         * Unlike Episode, this is always non-null because showId is required.
         */
        override val parentId: String? get() = showId

        fun partNumber(resources: Resources): String? =
            partNumber?.let { resources.getString(R.string.part_number, it) }
    }

    data class StreamInfo(
        val allowedDrm: List<String>,
        val drmType: String?,
        val protocol: String?
    )

    /**
     * For example, 1.5 days left (129,600,000 ms) gives 2, while exactly 86,400,000 ms gives 1.
     */
    private fun daysRoundUp(milliseconds: Long) =
        convertRoundUp(milliseconds, TimeUnit.DAYS, TimeUnit.MILLISECONDS)

    // Adds one target unit (minus one source unit) before converting, so any remainder rounds up.
    private fun convertRoundUp(value: Long, targetUnit: TimeUnit, sourceUnit: TimeUnit): Int =
        targetUnit.convert(value + sourceUnit.convert(1, targetUnit) - 1, sourceUnit).toInt()
}
