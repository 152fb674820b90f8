/*
 * Keeps the Context from the latest received broadcast in a static field; get() throws until one
 * has arrived.
 */
package com.talnemex.mvp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class AppInstance : BroadcastReceiver() {
    companion object {

        private var appContextInternal: Context? = null

        fun get(): Context = appContextInternal!!
    }

    override fun onReceive(context: Context, intent: Intent?) {
        appContextInternal = context
    }
}
