/*
 * Turns subscription DTOs into display items and derives localized status, price and expiration
 * labels from them. fromDtos converts each DTO, groups the results by product id and merges each
 * group into one item, so each product appears once. The label methods read strings, plurals and a
 * boolean resource through the TvApplication singleton, so that instance must exist before they
 * are called.
 */
package com.talnemex.v3.items

import com.talnemex.app.TvApplication
import com.talnemex.difflist.WithId
import com.talnemex.lib.R
import com.talnemex.utils.DateFormatHelper
import com.talnemex.v3.dto.subscriptions.SubscriptionDto
import java.io.Serializable
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

data class SubscriptionItem(
        override val id: String,
        val product: NamedItem,
        val planId: String,
        val phase: PhaseItem?,
        val expiresAt: Date?,
        val autoRenewable: Boolean,
        val renewAt: Date?,
        private val cancelableInternal: Boolean,
        val isActive: Boolean,
        val isAccessGranted: Boolean,
        val cancelingInProgress: Boolean = false) : WithId, Serializable {

    /**
     * Used both by the status message and by the optional filter in fromDtos.
     */
    val isActiveOrAccessible = isActive || isAccessGranted

    /**
     * The backend flag alone is not enough: an inactive subscription is never reported as
     * cancelable.
     */
    val cancelable = cancelableInternal && isActive

    /**
     * Returns null when the item is neither active nor accessible. Otherwise the first matching
     * branch wins: a one-day phase shows the plain subscribed text, an auto-renewing item with a
     * renew date shows that date, then an expiry date, and otherwise the plain subscribed text.
     * Dates use the device's date format.
     */
    fun createStatusMessage(): String? =
            if (!isActiveOrAccessible) {
                null
            } else {
                val app = TvApplication.getInstance()
                if (phase != null && phase.period?.isOneDay() == true) app.getString(R.string.subscribed)
                else if (renewAt != null && autoRenewable) app.getString(R.string.renew_in,
                        android.text.format.DateFormat.getDateFormat(app).format(renewAt))
                else if (expiresAt != null) app.getString(R.string.expires_in,
                        android.text.format.DateFormat.getDateFormat(app).format(expiresAt))
                else app.getString(R.string.subscribed)
            }

    fun getTrialExpirationLabel(): String? {
        return if (phase?.isTrial == true) getExpirationLabel() else null
    }


    /**
     * A price is returned only for paid phases that are neither trial nor promo; a null method is
     * passed to both phase calls.
     */
    fun getCurrentPriceLabel(): String? {
        return if (
                phase != null && !phase.isFreeForMethod(null) && !phase.isTrial && !phase.isPromo) {
            phase.getFormattedPriceByMethod(null)
        } else null
    }


    fun getExpirationLabel(): String? {
        val app = TvApplication.getInstance()

        // This resource flag hides the expiration text entirely.
        return if (app.resources.getBoolean(R.bool.hide_subscription_expire_text)) {
            null
        } else when {

            // One-day trials and evergreen phases with an unlimited period get no label.
            phase?.type == PhaseType.TRIAL && phase.period.isOneDay() -> null

            phase?.type == PhaseType.EVERGREEN && phase.period.unit == PeriodUnit.UNLIMITED -> null

            else -> {
                // Trials count down to renewAt, and all other phases count down to expiresAt.
                val (date, title) = if (phase?.type == PhaseType.TRIAL) {
                    Pair(renewAt, R.string.trial_version_expires)
                } else {
                    Pair(expiresAt, R.string.subscription_expires)
                }

                    date?.let {
                    // toDays truncates toward zero. For example, 36 hours left gives 1 and 20
                    // hours left gives 0, which means "today". A date 20 hours in the past also
                    // gives 0. Only a date at least a full day in the past turns negative and
                    // yields null.
                    val daysToExpiration = TimeUnit.MILLISECONDS.toDays(it.time - System.currentTimeMillis()).toInt()
                    if (daysToExpiration < 0) {
                        null
                    } else {
                        val application = TvApplication.getInstance()
                        with(application.resources) {
                            val dateTitle = getString(title)
                            val builder = StringBuilder()
                            builder.append(dateTitle)

                            if (daysToExpiration == 0) {
                                builder.append(" ").append(getString(R.string.today).toLowerCase(Locale.getDefault()))
                            } else {
                                val inString = getString(R.string.`in`)
                                // The plural form is chosen by the day count, e.g. 1 versus 5
                                // days.
                                val days = getQuantityString(R.plurals.days, daysToExpiration)
                                builder.append(" ").append(inString).append(" ").append(daysToExpiration).append(" ").append(days)
                            }
                            builder.toString()
                        }
                    }
                }
            }
        }
    }

    companion object {
        fun fromDtos(dtos: List<SubscriptionDto>, activeOrAccessibleOnly: Boolean = false) = dtos
                .map { fromDto(it) }
                .groupBy { it.product.id }
                .values
                .mapNotNull { merge(it) }
                .let {
                    if (activeOrAccessibleOnly) it.filter { it.isActiveOrAccessible } else it
                }

        /**
         * Picks one item per product in this order: active with access, then active, then
         * access-granted, then the first item. Returns null only for an empty list.
         */
        private fun merge(list: List<SubscriptionItem>): SubscriptionItem? {
            return list.run {
                firstOrNull { it.isActive && it.isAccessGranted }
                        ?: firstOrNull { it.isActive }
                        ?: firstOrNull { it.isAccessGranted }
                        ?: firstOrNull()
            }?.let { item ->
                if (!item.isAccessGranted) {
                    // Access granted by any sibling is kept. For example, an active entry without
                    // access plus an inactive entry with access merges to the active one with
                    // isAccessGranted true.
                    item.copy(isAccessGranted = list.any { it.isAccessGranted })
                } else {
                    item
                }
            }
        }

        /**
         * Only the exact status "active" counts as active. A missing autorenew block means not
         * auto-renewable, and cancelingInProgress keeps its false default.
         */
        private fun fromDto(data: SubscriptionDto): SubscriptionItem =
                SubscriptionItem(
                        id = data.id,
                        phase = data.phase?.let { PhaseItem.fromDto(it) },
                        autoRenewable = data.autorenew?.autorenewable == true,
                        renewAt = data.autorenew?.nextRenewDate?.let { DateFormatHelper.parseDateString(it, null) },
                        expiresAt = data.expiresAt?.let { DateFormatHelper.parseDateString(it, null) },
                        product = NamedItem.fromDto(data.plan.product),
                        cancelableInternal = data.cancellable,
                        isActive = data.status == "active",
                        isAccessGranted = data.accessGranted,
                        planId = data.plan.id
                )
    }
}
