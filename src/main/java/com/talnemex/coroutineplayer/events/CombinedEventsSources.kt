/*
 * Merges two event sources into one that yields combine applied to each side's latest value.
 * Streaming collects both sources concurrently and re-emits on every update from either side.
 */
package com.talnemex.coroutineplayer.events

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class CombinedEventsSources<T1, T2, R>(
    private val source1: EventsSource<T1>,
    private val source2: EventsSource<T2>,
    private val combine: (T1, T2) -> R
) : EventsSource<R> {

    override suspend fun blockAndConsumeEachNext(startWithPreviousEvent: Boolean, onNext: (R) -> Unit) {
        // Wrappers stay null until a source emits, so a null event value still counts as received.
        var wrapper1: EventWrapper<T1>? = null
        var wrapper2: EventWrapper<T2>? = null
        // Emits only once both sources have produced at least one event
        val send: () -> Unit = {
            combineEvents(wrapper1, wrapper2)?.let { onNext(it.value) }
        }
        // coroutineScope returns only after both collectors end, and a failure in either cancels
        // the other.
        coroutineScope {
            launch {
                source1.blockAndConsumeEachNext(startWithPreviousEvent) {
                    wrapper1 = EventWrapper(it)
                    send.invoke()
                }
            }
            launch {
                source2.blockAndConsumeEachNext(startWithPreviousEvent) {
                    wrapper2 = EventWrapper(it)
                    send.invoke()
                }
            }
        }
    }
    override suspend fun getLatestOrWaitForIt() : R {
        // Awaits source1 first, then source2, one after the other.
        return combine(source1.getLatestOrWaitForIt(), source2.getLatestOrWaitForIt())
    }

    /**
     * Yields null while either side has not emitted yet.
     */
    private fun combineEvents(leftEvent: EventWrapper<T1>?, rightEvent: EventWrapper<T2>?): EventWrapper<R>? {
        return if (leftEvent != null && rightEvent != null) {
            EventWrapper(combine(leftEvent.value, rightEvent.value))
        } else {
            null
        }
    }
}
