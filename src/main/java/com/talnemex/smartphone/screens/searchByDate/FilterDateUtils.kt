/*
 * Converts filter dates to and from dd.MM.yyyy text, and moves a date to one minute before the
 * next midnight so that an end date picked as a day takes in that whole day.
 */
package com.talnemex.smartphone.screens.searchByDate

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Utilities for date parsing/formatting (including time before midnight for filter end date).
 */
object FilterDateUtils {
    private val dateFormat = SimpleDateFormat("dd.MM.yyyy")

    fun format(date: Date): String = dateFormat.format(date)

    fun parse(dateStr: String?): Date? =
        if (dateStr != null && dateStr.isNotEmpty()) dateFormat.parse(dateStr) else null

    fun timeBeforeMidnight(date: Date?): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        // For example, 5 March 14:30 is cleared to 00:00, moved to 6 March 00:00, and then set
        // back to 5 March 23:59.
        calendar.add(Calendar.DATE, 1)
        calendar.add(Calendar.MINUTE, -1)
        return calendar.time
    }
}
