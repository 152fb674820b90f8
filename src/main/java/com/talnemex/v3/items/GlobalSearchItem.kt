/*
 * Builds one search result from either a VOD or a channel DTO, so both kinds share one shape. The
 * VOD path takes its type from the caller, while the channel path always sets it to CHANNEL. Each
 * path fills deeplinkPath to match the type.
 */
package com.talnemex.v3.items

import com.talnemex.v3.dto.GlobalSearchChannelDto
import com.talnemex.v3.dto.GlobalSearchVodDto

data class GlobalSearchItem(
    val id: String,
    val name: String,
    val description: String,
    val logo: Image?,
    val preview: Image?,
    val deeplinkPath: String,
    val durationMs: Long?,
    val productionYear: Int?,
    val rating: Float?,
    val type: Type
) {
    enum class Type(val value: String) {
        CHANNEL("channel"),
        MOVIE("movie"),
        EPISODE("episode"),
        SERIES("series"),
        /**
         * Fallback for codes that match no other value; parse returns it instead of null, and its
         * deeplink path is empty.
         */
        UNKNOWN("");

        companion object {
            fun parse(text: String): Type = Type.values().firstOrNull { it.value == text } ?: UNKNOWN
        }
    }

    val isLive get() = type == Type.CHANNEL

    companion object {
        fun fromVodDto(dto: GlobalSearchVodDto, itemType: Type): GlobalSearchItem {
            return GlobalSearchItem(
                id = dto.id,
                name = dto.name,
                description = dto.description,
                logo = null,
                preview = Image.poster(dto.images),
                deeplinkPath = when (itemType) {
                    Type.CHANNEL -> "channels"
                    Type.MOVIE -> "movies"
                    Type.SERIES -> "series"
                    Type.EPISODE -> "episodes"
                    Type.UNKNOWN -> ""
                },
                durationMs = (dto.durationSec)?.let { it * 1000 },
                productionYear = dto.productionYear?.takeIf { it > 0 },
                rating = dto.ratings?.firstOrNull()?.value,
                type = itemType
            )
        }

        fun fromChannelDto(dto: GlobalSearchChannelDto): GlobalSearchItem {
            return GlobalSearchItem(
                id = dto.id,
                name = dto.name,
                description = dto.synopsis,
                logo = Image.logo(dto.images),
                preview = Image.livePreview(dto.preview),
                deeplinkPath = "channels",
                durationMs = null,
                productionYear = null,
                rating = null,
                type = Type.CHANNEL
            )
        }
    }
}
