/*
 * Models movies, series, channels, seasons and audioshows as a closed, serializable hierarchy
 * sharing one set of properties. Each kind takes its id, title and some images from its
 * constructor, and sets the remaining image slots to null. Each kind also fixes an API type string
 * and builds a ContentIdentity from an id. These fixed values are declared in class bodies, so the
 * data-class equals, hashCode and copy use only the constructor parameters.
 */
package com.talnemex.v3.items

import java.io.Serializable

sealed class ContentToPurchase : Serializable {
    abstract val id: String
    abstract val title: String
    abstract val preview: Image?
    abstract val poster: Image?
    abstract val logo: Image?
    abstract val apiType: String
    abstract val contentIdentity: ContentIdentity

    data class Movie(
        override val id: String,
        override val title: String,
        override val preview: Image?,
        override val poster: Image?
    ) : ContentToPurchase() {
        override val logo: Image? = null
        override val apiType = "movies"
        override val contentIdentity = ContentIdentity.movie(id)
    }

    data class Series(
        override val id: String,
        override val title: String,
        override val preview: Image?,
        override val poster: Image?
    ) : ContentToPurchase() {
        override val logo: Image? = null
        override val apiType = "series"
        override val contentIdentity = ContentIdentity.series(id)
    }

    data class Channel(
        override val id: String,
        override val title: String,
        override val preview: Image?,
        override val logo: Image?
    ) : ContentToPurchase() {
        override val poster: Image? = null
        override val apiType = "channels"
        override val contentIdentity = ContentIdentity.channel(id)
    }

    data class Season(
        override val id: String,
        val seriesTitle: String,
        val number: Int,
        override val preview: Image?,
        override val poster: Image?,
        val seriesId: String
    ) : ContentToPurchase() {
        override val title: String = seriesTitle
        override val logo: Image? = null
        override val apiType = "season"
        /**
         * The identity comes from seriesId, not the season's own id, so seasons 1 and 2 of one
         * series produce the same ContentIdentity.
         */
        override val contentIdentity = ContentIdentity.series(seriesId)
    }

    data class Audioshow(
        override val id: String,
        override val title: String,
        override val logo: Image?
    ) : ContentToPurchase() {
        override val preview: Image? = null
        override val poster: Image? = null
        override val apiType = "audioshow"
        override val contentIdentity = ContentIdentity.audioshow(id)
    }
}
