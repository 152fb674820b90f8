/*
 * Holds the state model for an audio show details screen: a view receives either a loading state
 * or content that carries the item, its availability and the lambdas to call on user actions.
 * Overlays describe per-part action menus or download errors, and the view also exposes a router.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.WatchAvailabilityState
import com.talnemex.v3.navigation.Router

object AudioshowDetailsContract {

    sealed class State {
        object Loading : State()
        /**
         * Each user action arrives as a lambda, so a view can render and call back without holding
         * a presenter.
         */
        class Content(
            val item: AudioshowDetailsItem,
            val availability: Availability,
            val onPartPlayClick: (AudioshowDetailsItem.Part) -> Unit,
            val onPartDownloadClick: (AudioshowDetailsItem.Part) -> Unit,
            val onPartClick: (AudioshowDetailsItem.Part) -> Unit,
            val onPartPauseClick: (AudioshowDetailsItem.Part) -> Unit,
            val onDownloadAllClick: () -> Unit,
            val onVoteUp: () -> Unit,
            val onVoteDown: () -> Unit,
            val overlay: Overlay?,
            val canDownloadAllParts: Boolean,
            val playingItemId: String?
        ) : State()

    }

    sealed class Overlay {
        /**
         * Each action lambda is nullable, while dismiss must always be supplied.
         */
        data class PartActions(
            val pause: (() -> Unit)?,
            val resume: (() -> Unit)?,
            val download: (() -> Unit)?,
            val playOffline: (() -> Unit)?,
            val playOnline: (() -> Unit)?,
            val delete: (() -> Unit)?,
            val dismiss: () -> Unit
        ) : Overlay()

        data class DownloadError(val message: String, val dismiss: () -> Unit) : Overlay()
    }

    /**
     * Pairs the watch availability state with the navigation, consent and detail callbacks that go
     * with it.
     */
    data class Availability(
        val state: WatchAvailabilityState,
        val goToPurchases: () -> Unit,
        val goToProducts: () -> Unit,
        val goToRents: () -> Unit,
        val onAdultCheckAccepted: () -> Unit,
        val onAdultCheckDeclined: () -> Unit,
        val onEulaAccepted: () -> Unit,
        val goToSignIn: () -> Unit,
        val goToSubscriptions: () -> Unit,
        val showProductDetails: (ProductItem) -> Unit,
        val showRentDetails: (PaymentPlan.RentPlan) -> Unit
    )

    interface View {
        val router: Router
        fun renderState(state: State)
    }

    /**
     * Declares no members.
     */
    interface Presenter
}
