package com.talnemex.v3.items

import com.talnemex.difflist.WithId

/**
 * The row shown at the end of a list while more items load.
 */
object LoadingItem : WithId {
    /**
     * A fixed id, so a list can hold only one distinguishable loading row.
     */
    override val id = "LoadingItem"
}
