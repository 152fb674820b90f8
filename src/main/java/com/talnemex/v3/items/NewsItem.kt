/*
 * Maps a NewsDto into a lighter news model through fromDto, keeping the title, the body, a preview
 * image and the parsed publish date.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import com.talnemex.utils.DateFormatHelper
import com.talnemex.v3.dto.NewsDto
import java.util.Date

data class NewsItem(
    override val id: String,
    val title: String,
    val bodyHtml: String,
    val preview: Image?,
    val publishedAt: Date?
) : WithId, WithContentIdentity {
    override val identity = ContentIdentity.news(id)

    companion object {
        fun fromDto(dto: NewsDto) = with(dto) {
            // A missing preview image falls back to the header image.
            NewsItem(
                id = id,
                title = name,
                bodyHtml = body,
                preview = Image.preview(images) ?: Image.header(images),
                publishedAt = DateFormatHelper.parseDateString(publishedAt, null)
            )
        }
    }
}
