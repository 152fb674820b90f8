/*
 * Footer row for a diff list, keyed by the wrapped item's id.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId

data class ChannelDetailsFooterItem(
    val item: ChannelDetailsInfoItem
) : WithId {
    override val id = item.id
}
