/*
 * Wraps a channel's sensor states as a page segment that never reports more items to load.
 */
package com.talnemex.features.iot

import com.talnemex.iot.interfaces.items.SensorStateItem
import com.talnemex.v3.items.SegmentItem

data class CollectionWithSensors(
    override val id: String,
    override val name: String,
    override val items: List<SensorStateItem>
) : SegmentItem {
    override val hasMoreItems: Boolean = false
}
