/*
 * Holds the thresholds and network rule for offering a vote, built from an optional remote config
 * object; fromDto supplies a local default for every value the config leaves out.
 */
package com.talnemex.v3.items

import android.content.res.Resources
import com.talnemex.lib.R
import com.talnemex.v3.dto.configs.VoteConfigDto
import java.io.Serializable

data class VoteOfferParams(
    val revision: Int,
    val appRunTimesCount: Int,
    val watchTimesCount: Int,
    val minWatchTimeForCount: Int,
    val minWatchTimeForNotify: Int,
    val isWifiOnly: Boolean
) : Serializable {
    companion object {

        /**
         * Defaults apply per field, so a null dto or a partly filled one mixes values: revision
         * falls back to 0, the Wi-Fi flag to true, and the counts and minimum times to integer
         * resources.
         */
        fun fromDto(dto: VoteConfigDto?, resources: Resources): VoteOfferParams =
            VoteOfferParams(
                revision = dto?.revision ?: 0,
                appRunTimesCount = dto?.app_run_times_count
                        ?: resources.getInteger(R.integer.required_launch_count),
                watchTimesCount = dto?.watch_times_count
                        ?: resources.getInteger(R.integer.required_watch_count),
                minWatchTimeForCount = dto?.min_watch_time_for_count
                        ?: resources.getInteger(R.integer.min_watch_seconds_to_count),
                minWatchTimeForNotify = dto?.min_watch_time_for_notify
                        ?: resources.getInteger(R.integer.min_watch_seconds_to_notify),
                isWifiOnly = dto?.is_wifi_only ?: true
            )
    }
}
