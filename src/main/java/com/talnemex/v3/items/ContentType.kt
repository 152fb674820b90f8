/*
 * Four content categories, each paired with a lowercase string key.
 */
package com.talnemex.v3.items

enum class ContentType(val key: String) {
    CHANNELS("channels"),
    MOVIES("movies"),
    SERIES("series"),
    AUDIOSHOWS("audioshows")
}
