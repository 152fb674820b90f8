/*
 * Wraps a series' info as a list item whose id is taken from that info.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId

data class SeriesDetailsFooterItem(val info: BaseVodInfo) : WithId {
    override val id: String = info.id
}
