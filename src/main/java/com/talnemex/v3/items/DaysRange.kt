/*
 * Inclusive range of Days that iterates one day at a time. create sorts its two ends, so the
 * arguments can be given in either order.
 */
package com.talnemex.v3.items

class DaysRange private constructor(
    override val start: Day,
    override val endInclusive: Day
) : Iterable<Day>, ClosedRange<Day> {

    companion object {
        fun create(from: Day, to: Day) = DaysRange(minOf(from, to), maxOf(from, to))
    }

    override fun iterator(): Iterator<Day> = DaysIterator(this)

    private class DaysIterator(val range: DaysRange) : Iterator<Day> {
        var next: Day? = range.start

        override fun hasNext() = next != null

        override fun next(): Day {
            val current = next ?: throw NoSuchElementException()
            val nextDay = current.copyWithDaysOffset(1)
            // Iteration stops once the next day falls past endInclusive, so both ends are yielded;
            // for example, Mon..Wed gives three days.
            next = if (nextDay !in range) null else nextDay
            return current
        }
    }
}
