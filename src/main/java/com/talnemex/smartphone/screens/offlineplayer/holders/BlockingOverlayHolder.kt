/*
 * Shows the blocking message and an optional retry button for a blocked playback state. update
 * stores the latest state and picks either the playback-error or the unavailable message. It shows
 * the button only for a playback error. The click listener checks the stored state, so retry fires
 * only while that error is shown.
 */
package com.talnemex.smartphone.screens.offlineplayer.holders

import android.content.res.Resources
import android.widget.Button
import android.widget.TextView
import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.kotlin.extensions.view.visible
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.offlineplayer.OfflinePlayerScreenState

class BlockingOverlayHolder(
    private val messageView: TextView,
    private val buttonView: Button,
    private val retry: () -> Unit
) {

    private val resources: Resources = messageView.resources
    private var state: OfflinePlayerScreenState? = null

    init {
        buttonView.setOnClickListener {
            state.let {
                when(it) {
                    is OfflinePlayerScreenState.Blocked.PlaybackError -> retry()
                    else -> Unit
                }
            }
        }
    }

    fun update(state: OfflinePlayerScreenState) {
        this.state = state
        val isPlaybackError = state is OfflinePlayerScreenState.Blocked.PlaybackError
        messageView.setText(if(isPlaybackError) R.string.playback_error else R.string.video_is_currently_unavailable)
        val wasButtonVisible = buttonView.visible
        buttonView.setTextOrHide(if (isPlaybackError) resources.getString(R.string.retry) else null)
        // Focus moves to the button only when it has just appeared, not on every update.
        if(!wasButtonVisible && buttonView.visible) {
            buttonView.requestFocus()
        }
    }
}
