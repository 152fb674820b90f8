/*
 * Wraps one event for a details header, reusing the event's id.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId

data class EventDetailsHeaderItem(val event: ProgramEventItem) : WithId {
    override val id: String = event.id
}
