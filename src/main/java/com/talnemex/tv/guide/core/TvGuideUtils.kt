package com.talnemex.tv.guide.core

import java.util.Calendar

object TvGuideUtils {
    /**
     * The local midnight that starts the day [dayOffset] days from the day of [timeMillis], in
     * epoch milliseconds.
     */
    fun getDayStartTime(dayOffset: Int, timeMillis: Long): Long = Calendar.getInstance().run {
        timeInMillis = timeMillis
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        // The day is added after truncating to midnight; e.g. dayOffset -1 gives the previous
        // day's start, 0 gives today's.
        add(Calendar.DAY_OF_MONTH, dayOffset)
        timeInMillis
    }
}
