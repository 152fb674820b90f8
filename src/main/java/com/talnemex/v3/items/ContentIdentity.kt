/*
 * Pairs a content ID string with its Type. Equality comes from the data class and needs both
 * fields to match, so one ID under two types gives two distinct identities.
 */
package com.talnemex.v3.items

import java.io.Serializable

data class ContentIdentity(val id: String, val type: Type) : Serializable {
    enum class Type {
        CHANNEL,
        EPISODE,
        SERIES,
        MOVIE,
        TRAILER,
        EVENT,
        MATCH,
        HIGHLIGHT,
        NEWS,
        AUDIOSHOW,
        AUDIOSHOW_PART
    }

    /**
     * Shorthand constructors for nine of the eleven types; HIGHLIGHT and AUDIOSHOW_PART are built
     * with the constructor directly.
     */
    companion object {
        fun channel(id: String) = ContentIdentity(id, Type.CHANNEL)
        fun movie(id: String) = ContentIdentity(id, Type.MOVIE)
        fun series(id: String) = ContentIdentity(id, Type.SERIES)
        fun episode(id: String) = ContentIdentity(id, Type.EPISODE)
        fun event(id: String) = ContentIdentity(id, Type.EVENT)
        fun trailer(id: String) = ContentIdentity(id, Type.TRAILER)
        fun match(id: String) = ContentIdentity(id, Type.MATCH)
        fun news(id: String) = ContentIdentity(id, Type.NEWS)
        fun audioshow(id: String) = ContentIdentity(id, Type.AUDIOSHOW)
    }
}
