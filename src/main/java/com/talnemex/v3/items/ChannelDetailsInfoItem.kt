/*
 * Builds the channel info shown on a details screen from a ChannelDetailsDto, filling in a default
 * description, resolving logo and preview images and a shareable message built from the slug and
 * name.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import com.talnemex.v3.dto.ChannelDetailsDto
import com.talnemex.v3.utils.ContentSharingHelper

data class ChannelDetailsInfoItem(
        override val id: String,
        val name: String,
        val slug: String,
        val description: String,
        val logo: Image?,
        val preview: Image?,
        val catchupPeriod: PeriodItem?,
        val share: String
) : WithId {
    companion object {
        fun fromDto(dto: ChannelDetailsDto): ChannelDetailsInfoItem = dto.run {
            // The catchup period is set only when catchupAvailability exists, is marked available
            // and has a period; otherwise it is null. A null description becomes an empty string.
            ChannelDetailsInfoItem(
                    id = id,
                    name = name,
                    slug = slug,
                    description = description ?: "",
                    logo = Image.logo(images),
                    preview = Image.livePreview(preview),
                    catchupPeriod = catchupAvailability
                            ?.let { if (it.available) it else null }
                            ?.let { it.period?.let { PeriodItem.fromDto(it) } },
                    share = ContentSharingHelper.channelMessage(slug, name)
            )
        }
    }
}
