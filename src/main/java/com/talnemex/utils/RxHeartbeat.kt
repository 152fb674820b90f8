/*
 * Runs a repeating callback on an Rx interval timer and passes each beat a running count starting
 * at 0. start cancels any old timer, resets the count and fires onStart. startOrInvoke restarts an
 * active timer and keeps its count, or calls start when there is none. stop cancels the timer and
 * fires onStop. Ticks come from the computation scheduler and are delivered on io.
 */
package com.talnemex.utils

import com.talnemex.kotlin.extensions.rx.subscribeBy
import java.util.concurrent.TimeUnit
import kotlin.math.max
import rx.Observable
import rx.Subscription
import rx.schedulers.Schedulers

class RxHeartbeat(
        private val initialDelay: Long = 0,
        interval: Long,
        minAllowedInterval: Long,
        private val units: TimeUnit,
        private val onBeat: (count: Int) -> Any,
        private val onStart: () -> Any = {},
        private val onStop: () -> Any = {}
) {
    // Clamps the period from below: an interval of 5 with a minAllowedInterval of 10 gives 10.
    private val invokeInterval: Long = max(interval, minAllowedInterval)

    private var subscription: Subscription? = null

    private var count = 0

    fun startOrInvoke() {
        // A subscription already cancelled by stop counts as inactive, so the next call does a
        // full start with a reset count.
        if (subscription == null || subscription!!.isUnsubscribed) {
            start()
        } else {
            invokeForced()
        }
    }

    fun start() {
        // The previous timer is cancelled and reported through onStop before the new one begins.
        subscription?.apply {
            unsubscribe()
            onStop()
        }
        count = 0
        subscription =
                Observable.interval(initialDelay, invokeInterval, units)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(Schedulers.io())
                        .onBackpressureLatest()
                        .subscribeBy(
                                onError = { onStop() },
                                onNext = { onBeat(count++) }
                        )
        onStart()
    }

    // Restarts the timer without resetting the counter or calling onStart
    private fun invokeForced() {
        subscription?.unsubscribe()
        subscription =
                Observable.interval(initialDelay, invokeInterval, units)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(Schedulers.io())
                        .onBackpressureLatest()
                        .subscribeBy(
                                onError = { onStop() },
                                onNext = { onBeat(count++) }
                        )
    }

    fun stop() {
        subscription?.apply {
            unsubscribe()
            onStop()
        }
    }
}
