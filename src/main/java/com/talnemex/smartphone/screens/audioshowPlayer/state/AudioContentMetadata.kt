/*
 * Holds the descriptive data of one audio item, with an optional logo and authors.
 */
package com.talnemex.smartphone.screens.audioshowPlayer.state

import android.graphics.Bitmap

data class AudioContentMetadata(
    val id: String,
    val title: String,
    val subtitle: String,
    val duration: Long,
    val logo: Bitmap?,
    val authors: String?,
    val trackNumber: Long,
    val numberTracks: Long,
)
