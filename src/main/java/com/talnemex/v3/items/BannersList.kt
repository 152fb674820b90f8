/*
 * A banner segment that never has more items and has no name.
 */
package com.talnemex.v3.items

data class BannersList(
    override val id: String,
    override val items: List<ShortBannerItem>
) : SegmentItem {
    override val hasMoreItems: Boolean = false
    override val name: String? = null
}
