/*
 * Adds a favorite flag to the short VOD item contract for movies.
 */
package com.talnemex.v3.items

interface ShortMovieItem : ShortVodItem {
    val favorite: Boolean
}
