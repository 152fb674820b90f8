/*
 * Defines a named, identifiable group of items that may have more to load.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId

interface SegmentItem : WithId {
    val name: String?
    val items: List<Any>
    val hasMoreItems: Boolean
}
