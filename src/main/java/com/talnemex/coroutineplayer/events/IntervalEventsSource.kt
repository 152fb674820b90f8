/*
 * Emits a Unit event after each interval and suspends until the calling coroutine is cancelled;
 * asking for the latest event just waits one interval.
 */
package com.talnemex.coroutineplayer.events

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.delay

class IntervalEventsSource(
    private val interval: Long,
    private val timeUnit: TimeUnit
) : EventsSource<Unit> {
    override suspend fun blockAndConsumeEachNext(
        startWithPreviousEvent: Boolean,
        onNext: (Unit) -> Unit
    ) {
        // When startWithPreviousEvent is set, one tick is delivered at once, before the first
        // delay.
        if (startWithPreviousEvent) onNext(Unit)
        while (true) {
            delay(timeUnit.toMillis(interval))
            onNext(Unit)
        }
    }

    override suspend fun getLatestOrWaitForIt() {
        delay(timeUnit.toMillis(interval))
    }
}
