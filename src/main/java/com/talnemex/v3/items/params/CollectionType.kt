/*
 * Kinds of collection that a CollectionItemsParams request names in its type field.
 */
package com.talnemex.v3.items.params

enum class CollectionType {
    CHANNEL_LOGO,
    CHANNEL_PREVIEW,
    MOVIE_POSTER,
    MOVIE_PREVIEW,
    SERIES_POSTER,
    EVENTS,
    NEWS,
    MATCHES_AND_HIGHLIGHTS
}
