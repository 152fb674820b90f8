/*
 * Converts a nullable stream player DTO into an item, turning the raw type string into an enum and
 * the content id string into an integer.
 */
package com.talnemex.v3.items

import com.talnemex.v3.dto.StreamPlayerDto

data class StreamPlayerItem(
        val type: PlayerType?,
        val session: String?,
        val key: String?,
        val k1: String?,
        val k2: String?,
        val contentId: Int,
        val trailerId: Int,
        val vodType: String?,
        val appVersion: Int?
) {
    companion object {
        fun from(dto: StreamPlayerDto?): StreamPlayerItem? {
            if (dto == null) return null

            // Only "ivi" maps to IVI_PLAYER; any other value, including null, gives UNDEFINED.
            val type = when (dto.type) {
                "ivi" -> PlayerType.IVI_PLAYER
                else -> PlayerType.UNDEFINED
            }
            // A missing or non-numeric id, such as "12a", becomes 0.
            val contentId = dto.contentId?.toIntOrNull() ?: 0
            return StreamPlayerItem(type, dto.session, dto.key, dto.k1, dto.k2, contentId, 0, dto.vodType, dto.appVersion)

        }
    }

    enum class PlayerType { UNDEFINED, IVI_PLAYER }
}
