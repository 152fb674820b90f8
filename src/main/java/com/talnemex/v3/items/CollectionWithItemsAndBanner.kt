/*
 * A collection segment that also carries a banner, with its id and name taken from the wrapped
 * collection.
 */
package com.talnemex.v3.items

data class CollectionWithItemsAndBanner(
        val collection: ShortCollectionItem,
        override val items: List<Any>,
        override val hasMoreItems: Boolean,
        val banner: CollectionBanner
) : SegmentItem {
    override val id = collection.id
    override val name = collection.name
}
