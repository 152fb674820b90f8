/*
 * Bundles a channel id with two Date bounds into one value.
 */
package com.talnemex.tv.guide.core.data

import java.util.Date

data class EventsParams(
    val endsAfter: Date,
    val startsBefore: Date,
    val channelId: String
)
