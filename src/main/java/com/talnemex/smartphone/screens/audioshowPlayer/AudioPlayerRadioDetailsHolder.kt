/*
 * Shows the title and subtitle block only for RADIO content and hides the whole container for
 * every other type. The subtitle goes through setTextOrHide rather than being assigned directly.
 */
package com.talnemex.smartphone.screens.audioshowPlayer

import android.view.View
import android.widget.TextView
import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.audioshowPlayer.state.AudioContentExtras
import com.talnemex.smartphone.screens.audioshowPlayer.state.AudioContentMetadata

class AudioPlayerRadioDetailsHolder(private val container: View) {

    /**
     * Both views are looked up once in the container the holder was built with, so update can be
     * called repeatedly without new lookups.
     */
    private val title: TextView = container.findViewById(R.id.title)
    private val subtitle: TextView = container.findViewById(R.id.subtitle)


    fun update(metadata: AudioContentMetadata, type: AudioContentExtras.Type){
        if(type == AudioContentExtras.Type.RADIO){
            container.setVisible(true)
            title.text = metadata.title
            subtitle.setTextOrHide(metadata.subtitle)
        } else{
            container.setVisible(false)
        }

    }
}
