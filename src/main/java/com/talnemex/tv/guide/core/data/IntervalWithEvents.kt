/*
 * Pairs an interval with its events; the overlap test compares only the intervals and ignores the
 * events.
 */
package com.talnemex.tv.guide.core.data

data class IntervalWithEvents<TEvent>(val interval: Interval, val events: List<TEvent>) {
    fun isIntersectWith(other: IntervalWithEvents<TEvent>) =
        interval.isIntersectWith(other.interval)
}
