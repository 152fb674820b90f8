// Stand-in for a Cast session with the set-top box (a device, not rebuilt here): it starts and
// ends at once and keeps the last content handed to it.
package com.talnemex.mediaroute

import android.content.Context
import android.os.Bundle
import com.google.android.gms.cast.framework.Session
import com.talnemex.v3.items.PlayableContent

class StbSession(context: Context, category: String, sessionId: String) : Session(context, category, sessionId) {
    val name: String = "STB"

    var playing: PlayableContent? = null
        private set

    fun play(content: PlayableContent) {
        playing = content
    }

    override fun start(extras: Bundle?) = notifySessionStarted(sessionId)

    override fun resume(extras: Bundle?) = notifySessionResumed(false)

    override fun end(stopCasting: Boolean) = notifySessionEnded(0)
}
