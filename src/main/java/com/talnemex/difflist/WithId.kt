package com.talnemex.difflist

/**
 * An item of a diffed list; items with the same class and id are the same item, whatever their
 * contents.
 */
interface WithId {
    /**
     * Must stay stable across updates of one item, or the list treats it as removed and added.
     */
    val id: String
}
