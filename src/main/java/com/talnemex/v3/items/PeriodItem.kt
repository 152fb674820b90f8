/*
 * Models a length of time as a count plus a unit, built from promo data or period DTOs. It can be
 * turned into a duration in any TimeUnit, or into a localized label taken from the application's
 * plural resources. Months and years are measured on the calendar from the current moment.
 * Unlimited and unknown periods have no label.
 */
package com.talnemex.v3.items

import com.talnemex.app.TvApplication
import com.talnemex.lib.R
import com.talnemex.v3.dto.PeriodDto
import com.talnemex.v3.dto.PromoInfoData
import java.io.Serializable
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.abs

data class PeriodItem(val value: Int, val unit: PeriodUnit): Serializable {
    val isUnlimited: Boolean get() = unit == PeriodUnit.UNLIMITED
    fun isOneDay(): Boolean = value == 1 && unit == PeriodUnit.DAYS
    /**
     * formatted drops the number when value is 1, so one day reads as the bare plural label.
     * formattedAlwaysKeepNumber always prefixes it, giving "1 " plus the label, while a value of 3
     * gives "3 " plus the label in both.
     */
    val formatted: String? get() = getFormattedInternal(false)
    val formattedAlwaysKeepNumber: String? get() = getFormattedInternal(true)

    /**
     * Length of the period in the target unit;
     * months and years are measured back from now
     */
    fun toTimeInterval(targetUnit: TimeUnit) = when(unit) {
        PeriodUnit.DAYS -> targetUnit.convert(value.toLong(), TimeUnit.DAYS)
        PeriodUnit.MONTHS -> calculateIntervalByCalendarFieldOffset(targetUnit, Calendar.MONTH, value)
        PeriodUnit.YEARS -> calculateIntervalByCalendarFieldOffset(targetUnit, Calendar.YEAR, value)
        PeriodUnit.HOURS -> targetUnit.convert(value.toLong(), TimeUnit.HOURS)
        PeriodUnit.MINUTES -> targetUnit.convert(value.toLong(), TimeUnit.MINUTES)
        // Unlimited returns Long.MAX_VALUE whatever the target unit is, and UNKNOWN returns zero.
        PeriodUnit.UNLIMITED -> Long.MAX_VALUE
        PeriodUnit.UNKNOWN -> 0L
    }

    companion object {
        fun fromPromoData(data: PromoInfoData): PeriodItem? {
            // Any promo type other than FREE_ACCESS yields null.
            return if (data.promoType() == PromoInfoData.PromoType.FREE_ACCESS) {
                PeriodItem(data.durationValue, PeriodUnit.parse(data.durationUnit))
            } else {
                null
            }
        }

        fun fromDto(dto: PeriodDto) = PeriodItem(dto.value, PeriodUnit.parse(dto.unit))

        fun unlimited() = PeriodItem(0, PeriodUnit.UNLIMITED)
    }

    /**
     * Steps a calendar set to now back by value units of field and measures the gap, so the result
     * depends on the current date: one month back covers however many days the preceding month
     * span holds.
     */
    private fun calculateIntervalByCalendarFieldOffset(targetUnit: TimeUnit, field: Int, value: Int): Long {
        val instance = Calendar.getInstance()
        val now = instance.timeInMillis
        instance.add(field, -value)
        return targetUnit.convert(abs(now - instance.timeInMillis), TimeUnit.MILLISECONDS)
    }

    private fun getFormattedInternal(keepNumber: Boolean): String? {
        val application = TvApplication.getInstance()
        val resource = application.resources
        return when(unit) {
            PeriodUnit.DAYS -> resource.getQuantityString(R.plurals.days, value)
            PeriodUnit.MONTHS -> resource.getQuantityString(R.plurals.months, value)
            PeriodUnit.YEARS -> resource.getQuantityString(R.plurals.years, value)
            PeriodUnit.HOURS -> resource.getQuantityString(R.plurals.hour, value)
            PeriodUnit.MINUTES -> resource.getQuantityString(R.plurals.minute, value)
            // No label exists for unlimited or unknown units, so the let below is skipped and null
            // is returned.
            PeriodUnit.UNLIMITED, PeriodUnit.UNKNOWN -> null
        }?.let { if (value == 1 && !keepNumber) it else "$value $it" }
    }
}
