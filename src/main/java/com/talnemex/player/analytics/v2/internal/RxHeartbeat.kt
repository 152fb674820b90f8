/*
 * Runs a periodic callback on an Rx interval timer, passing a beat counter that restarts at zero
 * on each start. start, stop and stopSilently share one subscription field; onStart fires after a
 * new timer is created.
 */
package com.talnemex.player.analytics.v2.internal

import com.talnemex.kotlin.extensions.rx.subscribeBy

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription
import rx.schedulers.Schedulers

class RxHeartbeat(
        private val initialDelay: Long = 0,
        interval: Long,
        minAllowedInterval: Long,
        private val units: TimeUnit,
        private val onBeat: (Int) -> Any,
        private val onStart: () -> Any = { Unit },
        private val onStop: () -> Any = { Unit }
) {
    // The period is clamped from below, e.g. interval 500 with a minimum of 1000 ticks every 1000
    // units.
    private val invokeInterval = Math.max(interval, minAllowedInterval)
    private var count = 0
    private var subscription: Subscription? = null

    fun start() {
        if (subscription?.isUnsubscribed == false) return
        if (subscription != null) {
            subscription?.unsubscribe()
            onStop()
        }
        count = 0
        // Create new observable
        subscription = Observable.interval(initialDelay, invokeInterval, units)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.io())
                .onBackpressureLatest()
                .subscribeBy({ onStop() }, { onBeat(count++) })
        onStart()
    }

    fun stop() {
        if (subscription != null) {
            subscription?.unsubscribe()
            subscription = null
            onStop()
        }
    }

    // Leaves the field set and skips onStop, so the next start sees an unsubscribed timer and
    // calls onStop before restarting.
    fun stopSilently() {
        subscription?.unsubscribe()
    }
}
