/*
 * Turns a banner DTO into a list item with its text, poster, deeplink and text placement. The
 * DTO's text position string is split on hyphens. The first piece sets the vertical gravity and
 * the last piece sets the horizontal one.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import com.talnemex.v3.dto.BannerDto

data class ShortBannerItem(
        override val id: String,
        val title: String?,
        val subtitle: String?,
        val poster: Image?,
        val deeplink: String?,
        val verticalGravity: VerticalBannerGravity?,
        val horizontalGravity: HorizontalBannerGravity?) : WithId {

    companion object {
        /**
         * For "top-left" the vertical piece is "top" and the horizontal piece is "left". A value
         * with no hyphen, such as "center", is both first and last, so vertical becomes null and
         * horizontal becomes CENTER.
         */
        fun fromDto(dto: BannerDto) =
                ShortBannerItem(
                        id = dto.id,
                        title = dto.title,
                        subtitle = dto.subtitle,
                        poster = Image.banner(dto.images),
                        deeplink = dto.deeplink,
                        verticalGravity = VerticalBannerGravity.parse(dto.textPosition?.split("-")?.first()),
                        horizontalGravity = HorizontalBannerGravity.parse(dto.textPosition?.split("-")?.last())
                )
    }

    enum class VerticalBannerGravity(val value: String) {
        TOP("top"),
        BOTTOM("bottom");

        companion object {
            /**
             * Matching is exact and case-sensitive, so "Top" or an unknown word gives null rather
             * than an error.
             */
            fun parse(text: String?): VerticalBannerGravity? = values().find { it.value == text }
        }
    }

    enum class HorizontalBannerGravity(val value: String) {
        LEFT("left"),
        RIGHT("right"),
        CENTER("center");

        companion object {
            fun parse(text: String?): HorizontalBannerGravity? = values().find { it.value == text }
        }
    }
}
