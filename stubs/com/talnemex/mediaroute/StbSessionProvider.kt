// Stand-in for the Cast session provider of the set-top box route (a device, not rebuilt here):
// its sessions are StbSession stand-ins.
package com.talnemex.mediaroute

import android.content.Context
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionProvider

class StbSessionProvider(context: Context) : SessionProvider(context, CATEGORY) {
    override fun createSession(sessionId: String?): Session = StbSession(context, CATEGORY, sessionId.orEmpty())

    override fun isSessionRecoverable(): Boolean = false

    companion object {
        const val CATEGORY = "com.talnemex.mediaroute.CATEGORY_STB"
    }
}
