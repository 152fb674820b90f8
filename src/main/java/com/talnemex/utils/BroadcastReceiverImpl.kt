/*
 * Adapts a lambda into a BroadcastReceiver that registers with TvLocalBroadcastManager for the
 * given action strings. A null intent is replaced with an empty Intent, so the lambda always
 * receives a non-null value.
 */
package com.talnemex.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class BroadcastReceiverImpl(val onReceive: (intent: Intent) -> Unit) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        onReceive.invoke(intent ?: Intent())
    }

    fun register(vararg intentFilters: String) {
        TvLocalBroadcastManager.getInstance().registerReceiver(this,
                IntentFilter().apply {
                    intentFilters.forEach {
                        addAction(it)
                    }
                })
    }
}
