/*
 * Header row pairing channel info with an optional favorite flag, built from either a full or a
 * stub details item.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId

data class ChannelDetailsHeaderItem(
    val info: ChannelDetailsInfoItem,
    val favorite: Boolean?
) : WithId {
    /**
     * The id comes from the info, so it matches the footer's id for the same info.
     */
    override val id = info.id

    constructor(item: ChannelDetailsItem) : this(
        info = item.info,
        favorite = item.favorite
    )

    constructor(item: ChannelDetailsStubItem) : this(
        info = item.info,
        favorite = item.favorite
    )
}
