/*
 * Event states; EventDetailsItem plays only CATCHUP and CURRENT.
 */
package com.talnemex.v3.items

enum class EventType {
    PAST,
    CATCHUP,
    CURRENT,
    FUTURE,
    FUTURE_WITH_REMINDER,
}
