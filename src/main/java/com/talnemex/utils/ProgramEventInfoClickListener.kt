/*
 * Opens event details for a clicked program event by passing its id to the grid router, reached
 * through the creator.
 */
package com.talnemex.utils

import com.talnemex.v3.items.ProgramEventInfoItem

class ProgramEventInfoClickListener(private val parent: ProgramEventInfoViewHolderCreator)
    : (ProgramEventInfoItem) -> Unit {
    override operator fun invoke(item: ProgramEventInfoItem) {
        parent.parent.router.showEventDetails(item.id)
    }
}
