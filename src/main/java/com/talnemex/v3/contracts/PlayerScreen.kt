/*
 * Defines the player screen contract. The View renders one State and exposes the payment, related
 * content, player and search widget views plus a Router. The Presenter takes user actions and
 * lifecycle events such as minimize, maximize and dismiss. State bundles watch availability, the
 * shown Content, idle and screen status, playable content and whether a home screen shortcut can
 * be added.
 */
package com.talnemex.v3.contracts

import com.talnemex.v3.contract.PaymentFlow
import com.talnemex.v3.contract.RelatedContent
import com.talnemex.v3.items.ChannelDetailsItem
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.EventDetailsItem
import com.talnemex.v3.items.MatchDetailsItem
import com.talnemex.v3.items.MovieDetailsItem
import com.talnemex.v3.items.NewsDetailsItem
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.ProgramEventInfoItem
import com.talnemex.v3.items.SeriesDetailsItem
import com.talnemex.v3.items.WatchAvailabilityState
import com.talnemex.v3.navigation.Router

object PlayerScreen {
    interface View {
        val paymentFlowView: PaymentFlow.View
        val relatedContentView: RelatedContent.View
        /**
         * Player and SearchWidget are not imported, so they resolve from this package, unlike
         * PaymentFlow and RelatedContent.
         */
        val playerView: Player.View
        val searchWidgetView: SearchWidget.View
        val router: Router
        fun renderState(state: State)
    }

    interface Presenter {
        fun playWithPinCheckIfNeeded()
        fun onEulaAccepted()
        fun addToFavorites()
        fun removeFromFavorites()
        fun toggleReminder(event: ProgramEventInfoItem)
        fun showProductDetails(product: ProductItem)
        fun startPaymentFlow(product: ProductItem)
        fun onMinimized()
        fun onMaximized()
        fun onPlayerDismissed()
        /**
         * These two report the answer to the adult content check, accepted or declined.
         */
        fun onAdultCheckAccepted()
        fun onAdultCheckDeclined()
        fun addShortcutToHomeScreen()
    }

    enum class ScreenStatus { NORMAL, MINIMIZED, HIDDEN }

    /**
     * Each case passes its payload to the generic content property, so code can read it without
     * matching on the subtype; Loading holds only an identity and Offline holds Unit.
     */
    sealed class Content<T>(val content: T) {
        data class Loading(val identity: ContentIdentity) : Content<ContentIdentity>(identity)
        object Offline : Content<Unit>(Unit)
        data class Channel(val item: ChannelDetailsItem) : Content<ChannelDetailsItem>(item)
        data class Movie(val item: MovieDetailsItem) : Content<MovieDetailsItem>(item)
        data class Match(val item: MatchDetailsItem) : Content<MatchDetailsItem>(item)
        data class Event(val item: EventDetailsItem) : Content<EventDetailsItem>(item)
        data class Series(val item: SeriesDetailsItem) : Content<SeriesDetailsItem>(item)
        data class News(val item: NewsDetailsItem) : Content<NewsDetailsItem>(item)
    }

    data class State(
        val watchAvailability: WatchAvailabilityState,
        val content: Content<*>?,
        val isPlayerIdle: Boolean = true,
        val screenStatus: ScreenStatus,
        val playableContent: PlayableContent? = null,
        val canAddToHomeScreen: Boolean = false
    ) {
        companion object {
            /**
             * Only watchAvailability and screenStatus lack defaults; here playableContent stays
             * null and canAddToHomeScreen stays false through the parameter defaults.
             */
            val Default = State(
                watchAvailability = WatchAvailabilityState.Unavailable(),
                content = null,
                isPlayerIdle = true,
                screenStatus = ScreenStatus.HIDDEN
            )
        }
    }
}
