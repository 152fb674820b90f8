/*
 * Turns a heartbeat DTO into a URL and an interval in milliseconds, or null when the DTO or its
 * URL is missing.
 */
package com.talnemex.v3.items

import com.talnemex.v3.dto.HeartbeatDto
import java.util.concurrent.TimeUnit

data class HeartbeatInfoItem(
        val url: String,
        val intervalMs: Long
) {
    companion object {
        fun from(dto: HeartbeatDto?): HeartbeatInfoItem? {
            if (dto == null) return null
            val url = dto.url ?: return null
            // Seconds are converted to milliseconds, so an intervalSec of 30 gives 30000.
            return HeartbeatInfoItem(
                    url,
                    TimeUnit.SECONDS.toMillis(dto.intervalSec.toLong())
            )
        }
    }
}
