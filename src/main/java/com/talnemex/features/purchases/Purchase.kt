/*
 * Converts a purchase DTO into a display model and renders its expiry as localized remaining-time
 * text. `from` accepts only DTOs that have both a resource and a rent plan. It builds the content
 * according to the resource type, then takes the period unit from the plan's start-watching window
 * when the status is "purchased", and from its available-for-duration window otherwise.
 * `createExpirationText` reads the clock on every call, so the same purchase yields different text
 * over time.
 */
package com.talnemex.features.purchases

import android.content.res.Resources
import com.talnemex.lib.R
import com.talnemex.utils.DateFormatHelper
import com.talnemex.v3.dto.subscriptions.PurchaseDto
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.Image
import com.talnemex.v3.items.PeriodUnit
import java.util.Date
import java.util.concurrent.TimeUnit

data class Purchase(
    val expiresAt: Date?,
    val periodUnit: PeriodUnit,
    val content: ContentToPurchase,
    val genre: String?
) {
    /**
     * A null expiry, or an unlimited or unknown unit, shows the "forever" text and never reaches
     * the countdown below.
     */
    fun createExpirationText(resources: Resources): String = if (expiresAt == null || periodUnit == PeriodUnit.UNLIMITED || periodUnit == PeriodUnit.UNKNOWN) {
        resources.getString(R.string.forever)
    } else {
        val now = System.currentTimeMillis()
        val diff = expiresAt.time - now
        when {
            // Only a strictly negative difference counts as expired, so an expiry of exactly now
            // falls through and shows 0 minutes left.
            diff < 0 -> resources.getString(R.string.expired)
            else -> {
                // The conversion truncates, so 36 hours left gives 1 day, while 20 hours gives 0
                // days and moves on to the hours branch.
                val days = TimeUnit.MILLISECONDS.toDays(diff)
                when {
                    days > 0 -> resources.getString(R.string.days_left, days)
                    else -> {
                        val hours = TimeUnit.MILLISECONDS.toHours(diff)
                        when {
                            hours > 0 -> resources.getString(R.string.hours_left, hours)
                            else -> {
                                // This is reached only with less than an hour left, so 30 seconds
                                // remaining shows as 0 minutes.
                                val minutes = TimeUnit.MILLISECONDS.toMinutes(diff)
                                resources.getString(R.string.minutes_left, minutes)
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        fun from(dto: PurchaseDto): Purchase? =
            if (dto.resource != null && dto.rentPlan != null) {
                // This is null for an unrecognized type or for a season without a parent series.
                // In that case `from` returns null. A banner falls back to the poster, and a
                // season takes its name and images from the parent series and its number defaults
                // to 1.
                val content: ContentToPurchase? =
                    when (dto.resource.type) {
                        "movie" -> ContentToPurchase.Movie(
                            dto.resource.id,
                            dto.resource.name ?: "",
                            Image.banner(dto.resource.images)
                                ?: Image.poster(dto.resource.images),
                            Image.poster(dto.resource.images)
                        )
                        "series" -> ContentToPurchase.Series(
                            dto.resource.id,
                            dto.resource.name ?: "",
                            Image.banner(dto.resource.images)
                                ?: Image.poster(dto.resource.images),
                            Image.poster(dto.resource.images)
                        )
                        "season" -> {
                            dto.resource.series?.let { parentDto ->
                                ContentToPurchase.Season(
                                    dto.resource.id,
                                    parentDto.name ?: "",
                                    dto.resource.number?.toInt() ?: 1,
                                    Image.banner(parentDto.images)
                                        ?: Image.poster(parentDto.images),
                                    Image.poster(parentDto.images),
                                    parentDto.id
                                )
                            }
                        }
                        else -> null
                    }
                content?.let {
                    // The genre is the first listed genre's name, or null when there are none.
                    Purchase(
                        expiresAt = dto.expiresAt?.let { DateFormatHelper.parseDateString(it) },
                        periodUnit = when (dto.status) {
                            "purchased" -> PeriodUnit.parse(dto.rentPlan.startWatchingInPeriod.unit)
                            else -> PeriodUnit.parse(dto.rentPlan.availableForDuration.unit)
                        },
                        content = it,
                        genre = dto.resource.genres?.firstOrNull()?.name
                    )
                }
            } else null

    }
}
