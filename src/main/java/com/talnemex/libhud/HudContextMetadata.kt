/*
 * Holds display metadata for a HUD item: title, subtitle, author, image, track position and VOD
 * duration. Fields are read-only from outside and change only through setters that return the same
 * instance for chaining.
 */
package com.talnemex.libhud

class HudContextMetadata(private val id: String) {
    var imageUri:String? = null
        private set
    //Track info
    var trackNumber:Long? = null
        private set
    var numberTracks:Long? = null
        private set


    /**
     * Stays zero until set, and HudPlayer stores playback progress only when this is above zero.
     */
    var vodDuration = 0
        private set

    var title: String = ""
        private set
    var subtitle: String = ""
        private set
    var author: String = ""
        private set

    fun setVodDuration(vodDuration: Int): HudContextMetadata {
        this.vodDuration = vodDuration
        return this
    }

    fun setImageUri(imageUri: String?): HudContextMetadata {
        this.imageUri = imageUri
        return this
    }

    fun setTitle(title: String): HudContextMetadata {
        this.title = title
        return this
    }

    /**
     * A null subtitle is stored as a single space, so readers always get a non-null string; the
     * untouched default stays empty.
     */
    fun setSubtitle(subtitle: String?): HudContextMetadata {
        this.subtitle = subtitle ?: " "
        return this
    }

    fun setTrackNumber(trackNumber: Long?): HudContextMetadata {
        this.trackNumber = trackNumber
        return this
    }

    fun setNumberTracks(numberTracks: Long?): HudContextMetadata {
        this.numberTracks = numberTracks
        return this
    }

    fun setAuthor(author: String?): HudContextMetadata {
        // As with subtitle, a null author becomes a single space.
        this.author = author ?: " "
        return this
    }
}
