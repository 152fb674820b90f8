/*
 * Event details view renders an EventDetailsItem; the presenter declares no methods.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.EventDetailsItem

class EventDetails {

    interface View {
        fun renderState(state: EventDetailsItem)
    }

    interface Presenter
}
