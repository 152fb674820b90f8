/*
 * Delivers states to onRenderState on the main thread. It calls directly when already on that
 * thread and otherwise posts one shared runnable.
 */
package com.talnemex.mvp.stateful

import android.os.Handler
import android.os.Looper

abstract class StatefulView<State : Any> {
    protected var state: State? = null
    private val handler = Handler(Looper.getMainLooper())
    private val task = object : Runnable {
        override fun run() {
            state?.let { onRenderState(it) }
        }
    }

    fun renderState(state: State) {
        this.state = state
        runOnUiThread(task)
    }

    private fun runOnUiThread(runnable: Runnable) {
        // Any pending post is dropped first, so bursts of off-thread states coalesce into one
        // render of the newest value held in state.
        handler.removeCallbacks(runnable)
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run()
        } else {
            handler.post(runnable)
        }
    }

    protected abstract fun onRenderState(state: State)
}
