/*
 * Maps a NewsDto into a news model through fromDto: it parses the publish date, picks header and
 * preview images, marks video when stream info is present, and formats a date label lazily on
 * first read.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import com.talnemex.utils.DateFormatHelper
import com.talnemex.utils.UiDateHelper
import com.talnemex.v3.dto.NewsDto
import java.util.Date

data class NewsDetailsItem(
    override val id: String,
    val title: String,
    val bodyHtml: String,
    val header: Image?,
    val preview: Image?,
    val publishedAt: Date?,
    val hasVideo: Boolean,
    override val playableInfo: PlayableContentInfo?
) : WithId, WithContentIdentity, WithPlayableContentInfo {
    override val identity = ContentIdentity.news(id)

    /**
     * Formatted once on first access; stays null when publishedAt is null.
     */
    val dateLabel: String? by lazy {
        publishedAt?.let { UiDateHelper.getFullDateWithYear(it) }
    }

    companion object {
        fun fromDto(dto: NewsDto): NewsDetailsItem = with(dto) {
            // Preview falls back to the header image when no preview image is found.
            NewsDetailsItem(
                id = id,
                title = name,
                bodyHtml = body,
                header = Image.header(images),
                preview = Image.preview(images) ?: Image.header(images),
                publishedAt = DateFormatHelper.parseDateString(publishedAt, null),
                hasVideo = streamInfo != null,
                playableInfo = PlayableContentInfo.fromNewsDto(dto)
            )
        }
    }
}
