/*
 * Pairs a list item with a delete mark while keeping the item's own id.
 */
package com.talnemex.smartphone.screens.downloads.main

import com.talnemex.difflist.WithId

data class WithDeleteMark<T: WithId>(
    val item: T,
    val markedToDelete: Boolean?
) : WithId {
    override val id: String
        get() = item.id

    companion object {
        /**
         * Null markedIds yields a null mark.
         */
        fun <T : WithId> from(item: T, markedIds: Set<String>?) =
            WithDeleteMark(item, markedIds?.contains(item.id))
    }
}
