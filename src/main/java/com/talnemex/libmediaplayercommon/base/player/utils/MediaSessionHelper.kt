/*
 * Publishes media metadata on a media session in one call. It fills a builder with id, title and
 * track numbering, adds optional fields only when they are given, and hands the built object to
 * the session.
 */
package com.talnemex.libmediaplayercommon.base.player.utils

import android.graphics.Bitmap
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat

internal fun MediaSessionCompat.setMetadata(
    id: String,
    title: String,
    subtitle: String? = null,
    image: Bitmap? = null,
    duration: Long? = null,
    authors: String? = null,
    trackNumber: Long = 1,
    numberTracks: Long = 1
) {
    val metadata = MediaMetadataCompat.Builder().run {
        putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, id)
        putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
        putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)

        putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, trackNumber)
        putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, numberTracks)
        // The subtitle fills both the artist and display subtitle keys. Absent optional values are
        // not written at all.
        if (subtitle != null) {
            putString(MediaMetadataCompat.METADATA_KEY_ARTIST, subtitle)
            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, subtitle)
        }
        if (authors != null) putString(MediaMetadataCompat.METADATA_KEY_AUTHOR, authors)
        if (image != null) putBitmap(MediaMetadataCompat.METADATA_KEY_ART, image)
        if (duration != null) {
            // Negative durations are stored as 0, so -5 becomes 0 while 90000 stays 90000.
            putLong(MediaMetadataCompat.METADATA_KEY_DURATION, if (duration <= 0) 0 else duration)
        }
        build()
    }
    setMetadata(metadata)
}
