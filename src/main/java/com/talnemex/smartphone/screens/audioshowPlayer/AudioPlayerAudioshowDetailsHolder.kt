/*
 * Shows the detail text for the current item only when its content type is AOD, and hides the
 * whole container for any other type; the text layout depends on whether the item is one of
 * several tracks.
 */
package com.talnemex.smartphone.screens.audioshowPlayer

import android.view.View
import android.widget.TextView
import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.audioshowPlayer.state.AudioContentExtras
import com.talnemex.smartphone.screens.audioshowPlayer.state.AudioContentMetadata

class AudioPlayerAudioshowDetailsHolder(private val container: View) {
    private val title = container.findViewById<TextView>(R.id.title)
    private val subtitle = container.findViewById<TextView>(R.id.subtitle)
    private val authors = container.findViewById<TextView>(R.id.authors)

    fun update(metadata: AudioContentMetadata, type: AudioContentExtras.Type) {
        // For any type other than AOD, the container is hidden and the text views keep whatever
        // they last showed.
        if (type != AudioContentExtras.Type.AOD) {
            container.setVisible(false)
            return
        }

        container.setVisible(true)
        authors.setTextOrHide(metadata.authors)

        // With several tracks, the title shows the part's subtitle, or a numbered part label when
        // the subtitle is blank or null, and the item title moves to the subtitle line. For
        // example, numberTracks = 3, trackNumber = 2 and a blank subtitle give the part_number
        // string formatted with 2.
        if (metadata.numberTracks > 1) {
            title.text = (metadata.subtitle?.takeIf { it.isNotBlank() }
                ?: subtitle.resources.getString(R.string.part_number, metadata.trackNumber))
            subtitle.setTextOrHide(metadata.title)
        } else {
            title.text = metadata.title
            subtitle.setVisible(false)
        }
    }
}
