package com.talnemex.v3.items

import com.talnemex.data.ImageData
import com.talnemex.v3.dto.ImageDto

/**
 * One image of an item, as the server lists it: its type and a url template that is sized on
 * request (ImageData expands it).
 */
class Image(type: String?, urlTemplate: String?, width: Int, height: Int) :
        ImageData(type, null, urlTemplate, width, height) {

    /**
     * The url at the image's original size.
     */
    override fun getImageUrl(): String? = getImageUrl(width, height)

    companion object {
        // livePreview gives this type whatever the dto's type is.
        private const val LIVE_PREVIEW = "live_preview"

        // These return the first image of that type that has a url. They return null when none
        // does or the list is null.
        fun poster(images: List<ImageDto>?) = ofType(images, "poster")

        fun banner(images: List<ImageDto>?) = ofType(images, "banner")

        fun logo(images: List<ImageDto>?) = ofType(images, "logo")

        fun preview(images: List<ImageDto>?) = ofType(images, "preview")

        fun cover(images: List<ImageDto>?) = ofType(images, "cover")

        fun header(images: List<ImageDto>?) = ofType(images, "header")

        fun icon(images: List<ImageDto>?) = ofType(images, "icon")

        /**
         * The first image with a url, whatever its type.
         */
        fun all(images: List<ImageDto>?) = images?.firstOrNull { it.url != null }?.let(::fromDto)

        /**
         * A live preview refreshes while it is shown (see ImageData.getRefreshRate).
         */
        fun livePreview(dto: ImageDto?) = dto?.url?.let { Image(LIVE_PREVIEW, it, dto.width ?: 0, dto.height ?: 0) }

        // An image of the right type without a url is skipped, and a later one is taken.
        private fun ofType(images: List<ImageDto>?, type: String) =
                images?.firstOrNull { it.type == type && it.url != null }?.let(::fromDto)

        // A missing width or height becomes 0.
        private fun fromDto(dto: ImageDto) = Image(dto.type, dto.url, dto.width ?: 0, dto.height ?: 0)
    }
}
