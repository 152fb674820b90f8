/*
 * Pairs an event with its program for a details footer, keyed by event id.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId

data class EventDetailsFooterItem(val event: ProgramEventItem,
                                  val program: ProgramInfoItem) : WithId {
    override val id: String = event.id
}
