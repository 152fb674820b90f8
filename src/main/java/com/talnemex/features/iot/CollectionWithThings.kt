/*
 * Wraps local things as a page segment whose hasMoreItems is fixed to false.
 */
package com.talnemex.features.iot

import com.talnemex.iot.interfaces.items.LocalThingItem
import com.talnemex.v3.items.SegmentItem

class CollectionWithThings(
    override val id: String,
    override val name: String,
    override val items: List<LocalThingItem>
) : SegmentItem {
    override val hasMoreItems: Boolean = false
}
