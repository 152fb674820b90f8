/*
 * A segment made of a collection and its items, with its id and name taken from that collection.
 */
package com.talnemex.v3.items

data class CollectionWithItems(
        val collection: ShortCollectionItem,
        override val items: List<Any>,
        override val hasMoreItems: Boolean
) : SegmentItem {
    override val id = collection.id
    override val name = collection.name
}
