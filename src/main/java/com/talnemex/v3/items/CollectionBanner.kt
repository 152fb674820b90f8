/*
 * Turns either a match highlight or a match info item into one banner shape, keeping the source
 * object in a sealed Item so callers can tell which kind it came from.
 */
package com.talnemex.v3.items

import java.util.Date

data class CollectionBanner(
        val title: String,
        val source: String?,
        val date: Date?,
        val hasCatchup: Boolean,
        val image: Image?,
        val item: Item
) {
    /**
     * Each subclass holds the exact object the banner was built from.
     */
    sealed class Item {
        data class Match(val item: MatchInfoItem) : Item()
        data class Highlight(val item: MatchHighlightItem) : Item()
    }

    companion object {
        /**
         * Highlights always set hasCatchup true and use the match name as source. Matches use the
         * event's channel name, and hasCatchup is true only when the event type is CATCHUP; a
         * match with no event gets a null source and false. Any other input returns null.
         */
        fun fromAnything(source: Any): CollectionBanner? {
            return when (source) {
                is MatchHighlightItem -> CollectionBanner(
                        title = source.title,
                        source = source.matchName,
                        date = source.matchStartAt,
                        hasCatchup = true,
                        image = source.preview,
                        item = Item.Highlight(source)
                )
                is MatchInfoItem -> CollectionBanner(
                        title = source.title,
                        source = source.event?.channelName,
                        date = source.startAt,
                        hasCatchup = source.event?.type == EventType.CATCHUP,
                        image = source.banner,
                        item = Item.Match(source)
                )
                else -> null
            }
        }
    }
}
