/*
 * Models each result of checking whether an item can be watched as a closed set of cases, so an
 * exhaustive `when` must handle them all; most cases carry the data needed to show or resolve the
 * block.
 */
package com.talnemex.v3.items

import com.talnemex.utils.SentenceWithLinks

sealed class WatchAvailabilityState {
    object Loading : WatchAvailabilityState()
    /**
     * Both fields have defaults, so ReadyToWatch() means no PIN and no known progress.
     */
    data class ReadyToWatch(
        val pinRequired: Boolean = false,
        val watchedPercents: Int? = null
    ) : WatchAvailabilityState()
    data class AdultCheckRequired(val minAge: Int) : WatchAvailabilityState()
    data class BlockedByAgeRestriction(val minAge: Int) : WatchAvailabilityState()
    object AuthRequired : WatchAvailabilityState()
    data class RestrictedForPlatform(val platforms: List<String>) : WatchAvailabilityState()
    data class SubscriptionRequired(val availableInProducts: List<ProductItem>) : WatchAvailabilityState()
    data class UnpaidSubscription(val subscription: SubscriptionItem) : WatchAvailabilityState()
    data class EulaAcceptanceRequired(val sentence: SentenceWithLinks) : WatchAvailabilityState()
    data class Unavailable(val message: String? = null) : WatchAvailabilityState()
}
