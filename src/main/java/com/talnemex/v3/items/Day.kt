/*
 * Models a day that runs from 05:00 to 05:00 the next day. fromTime builds one from any timestamp,
 * and copyWithDaysOffset shifts it by whole days. The midpoint serves as both the list ID and the
 * sort key, and two Days combine into an iterable DaysRange.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import java.io.Serializable
import java.util.Calendar
import java.util.Date

data class Day(
    val startAt: Date,
    val endAt: Date
) : WithId, Serializable, Comparable<Day> {
    val timeInterval = startAt..endAt
    val middleOfTheDay = Date((startAt.time + endAt.time) / 2)
    /**
     * The ID is the midpoint's Date.toString, so its text follows the default time zone.
     */
    override val id = middleOfTheDay.toString()

    val today: Boolean
        get() {
            val current = System.currentTimeMillis()
            return current > startAt.time && current < endAt.time
        }

    /**
     * Offsets are measured from the midpoint, which always lies strictly inside this day.
     */
    fun copyWithDaysOffset(daysOffset: Int) = copy(
        startTime(daysOffset, middleOfTheDay.time),
        endTime(daysOffset, middleOfTheDay.time)
    )

    fun containsEvent(event: ProgramEventItem) =
        timeInterval.contains(event.startAt) || timeInterval.contains(event.endAt)

    companion object {
        private const val HOUR_MILLIS = 3600000L

        fun fromTime(date: Date) = Day(
            startTime(0, date.time),
            endTime(0, date.time)
        )

        // The end of a day is exactly the start of the following day.
        private fun endTime(daysOffset: Int, currentTime: Long) =
            startTime(daysOffset + 1, currentTime)

        // A day starts at 05:00; earlier times belong to the previous day.
        private fun startTime(daysOffset: Int, currentTime: Long): Date {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = currentTime
            calendar[Calendar.MILLISECOND] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MINUTE] = 0
            // For example, 03:30 on the 10th maps to 05:00 on the 9th, while 14:20 on the 10th
            // maps to 05:00 on the 10th.
            if (calendar[Calendar.HOUR_OF_DAY] < 5) {
                calendar.add(Calendar.DATE, -1)
            }
            calendar[Calendar.HOUR_OF_DAY] = 5
            calendar.add(Calendar.DATE, daysOffset)
            // Truncates the result down to a whole hour of epoch milliseconds.
            return Date(calendar.timeInMillis / HOUR_MILLIS * HOUR_MILLIS)
        }
    }

    operator fun rangeTo(other: Day) = DaysRange.create(this, other)

    override fun compareTo(other: Day) = middleOfTheDay.compareTo(other.middleOfTheDay)
}
