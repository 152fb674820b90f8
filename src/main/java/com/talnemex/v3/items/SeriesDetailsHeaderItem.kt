/*
 * Wraps a series' info as a header list item whose id comes from that info.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId

data class SeriesDetailsHeaderItem(val info: BaseVodInfo) : WithId {
    override val id: String = info.id
}
