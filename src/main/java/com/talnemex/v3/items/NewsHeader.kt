/*
 * Pairs a collection with a hasMore flag, taking the collection's id as its own.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId

data class NewsHeader(
        val collection: ShortCollectionItem,
        val hasMore: Boolean
) : WithId {
    override val id: String = collection.id
}
