package com.talnemex.v3.items

import com.talnemex.difflist.WithId

/**
 * An item of a list with one selected entry; it keeps the id of the item, so a change of selection
 * rebinds the row instead of replacing it.
 */
data class ItemWithSelection<T : WithId>(val item: T, val selected: Boolean) : WithId {
    /**
     * Both selection states share the wrapped item's id. As a data class they still differ by
     * selected.
     */
    override val id: String
        get() = item.id
}
