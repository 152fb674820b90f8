/*
 * Holds a range of long values with inclusive ends and a test for whether two ranges overlap.
 */
package com.talnemex.tv.guide.core.data

data class Interval(val start: Long, val end: Long) {
    /**
     * Two ranges overlap when either one contains an endpoint of the other, and a shared endpoint
     * counts: 0..5 and 5..9 overlap.
     */
    fun isIntersectWith(other: Interval) =
        containsTime(other.start)
                || containsTime(other.end)
                || other.containsTime(start)
                || other.containsTime(end)

    fun containsTime(time: Long) = start <= time && end >= time
}
