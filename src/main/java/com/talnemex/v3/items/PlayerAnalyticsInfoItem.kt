/*
 * Flattens a nullable PlayerAnalyticsDto and its optional params block into one item; every
 * params-derived field is null when params is absent, while url and intervalSec always come from
 * the dto.
 */
package com.talnemex.v3.items

import com.talnemex.v3.dto.PlayerAnalyticsDto

data class PlayerAnalyticsInfoItem(
    val url: String,
    val intervalSec: Long,
    val userType: String?,
    val userId: String?,
    val applicationId: String?,
    val watchSessionId: String?,
    val resourceType: String?,
    val resourceUid: String?
) {
    companion object {
        /**
         * Returns null for a null dto; intervalSec is converted with toLong.
         */
        fun from(dto: PlayerAnalyticsDto?): PlayerAnalyticsInfoItem? {
            return dto?.let {
                PlayerAnalyticsInfoItem(
                    url = it.url,
                    intervalSec = it.intervalSec.toLong(),
                    userId = it.params?.userId,
                    userType = it.params?.userType,
                    applicationId = it.params?.applicationId,
                    watchSessionId = it.params?.watchSessionId,
                    resourceType = it.params?.resourceType,
                    resourceUid = it.params?.resourceUid
                )
            }
        }
    }
}
