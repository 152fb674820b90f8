/*
 * Declares the navigation actions the app's screens can request, from sign-in and profiles through
 * payments, sports tables, search and downloads, as one interface that callers use without knowing
 * how screens are opened. Parameters carry either an id string or an item that is already loaded,
 * and several actions are overloaded to accept both. Only showProductPurchaseFlow has a body, and
 * it passes its arguments unchanged to showProductDetails. withSharedElementTransitions returns a
 * Router, so a transition setting can be chained in front of any other call.
 */
package com.talnemex.v3.navigation

import android.view.View
import com.talnemex.v3.items.ApplicationItem
import com.talnemex.v3.items.CompetitionCalendarInfo
import com.talnemex.v3.items.ContentByProductSegment
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.FeaturedProductCompactItem
import com.talnemex.v3.items.FeaturedProductFullItem
import com.talnemex.v3.items.MatchHighlightItem
import com.talnemex.v3.items.NamedItem
import com.talnemex.v3.items.NewsItem
import com.talnemex.v3.items.PageItem
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.PlanItem
import com.talnemex.v3.items.PlayableContentInfo
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.ProfileItem
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.v3.items.PromoCodeItem
import com.talnemex.v3.items.QuestionItem
import com.talnemex.v3.items.ShortBannerItem
import com.talnemex.v3.items.ShortCollectionItem
import com.talnemex.v3.items.SocialType
import com.talnemex.v3.items.TrailerItem
import com.talnemex.v3.items.payments.IndirectPaymentItem
import java.util.Date

interface Router {
    fun showSocialSignIn(type: SocialType)
    /**
     * Default values declared here apply to every implementation, because Kotlin forbids an
     * overriding function from redeclaring them; changing a default changes each caller that omits
     * the argument.
     */
    fun showProfileCreation(bindToSwitchCode: String? = null)
    fun showProfileEditor(profile: ProfileItem)
    fun showCurrentProfileEditor()
    fun showPage(page: PageItem, showWelcomeFor: String? = null, clean: Boolean = false)
    fun showMainPage()
    fun showPageById(id: String)
    fun signIn(phone: String? = null)
    fun signUp(phone: String? = null)
    fun showPasswordResetEnterNewPage(phone: String, code: String? = null)
    fun showPasswordResetPhoneConfirmBySmsPage(phone: String)
    fun showPasswordResetPhoneConfirmByDialPage(phone: String)
    fun showFaqSections(platform: String)
    fun showFaqSectionQuestions(platform: String, section: String)
    fun showFaqAnswer(item: QuestionItem)

    fun showFeedback()
    fun showPaymentMethods(product: ProductItem, plan: PlanItem, promo: PromoCodeItem?)
    fun showStub()
    fun subscriptions()
    fun showPromoProducts(promo: PromoCodeItem)
    fun showProductContent(item: ContentByProductSegment)
    fun showProductContent(product: NamedItem)
    fun showDisableAdsProducts()
    fun showPromoCode(code: String? = null)
    /**
     * This is the target of showProductPurchaseFlow's default body, so an override here also
     * changes that path unless the implementation overrides showProductPurchaseFlow as well.
     */
    fun showProductDetails(id: String, promoCode: PromoCodeItem? = null)
    // The payment flow (smartphone) names the product page above showProductPurchaseFlow; rents and products
    // by content open with the content under "item" (and the plan type's name under "type").
    fun showProductPurchaseFlow(productId: String, promo: PromoCodeItem? = null) = showProductDetails(productId, promo)
    /**
     * Rents need a plan type as well as the content, unlike showProductsByContent, which takes the
     * content alone.
     */
    fun showRentsByContent(content: ContentToPurchase, planType: PaymentPlan.RentPlan.Type)
    fun showProductsByContent(content: ContentToPurchase)
    fun showAbout()
    fun showTrailerPlayer(trailer: TrailerItem)
    /**
     * These four take the same IndirectPaymentItem, and the method the caller picks decides which
     * payment screen is requested; nothing here inspects the item to choose.
     */
    fun showNewCardPayment(payment: IndirectPaymentItem)
    fun showExternalPayment(payment: IndirectPaymentItem)
    fun showCashPayment(payment: IndirectPaymentItem)
    fun showMellatPaymentPage(payment: IndirectPaymentItem)
    fun openApplication(app: ApplicationItem)
    fun showNews(news: NewsItem)
    fun showMatch(id: String)
    fun showCompetitionEventsCalendar(competitionId: String)
    /**
     * The overloads take either an id or a loaded item, and the compiler picks one by argument
     * type, so a String argument resolves to the id form.
     */
    fun showCompetitionEventsCalendar(info: CompetitionCalendarInfo)
    fun showCompetitionMatchesList(competitionId: String)
    fun showHighlight(highlight: MatchHighlightItem)
    fun showPlayer(content: ContentIdentity)
    fun showEventPlayerOrDetails(item: ProgramEventItem)
    fun showEventDetails(id: String)
    fun showSeriesDetails(id: String)
    fun showSeriesDetailsStub(id: String)
    fun showMovieDetails(id: String)
    fun showMovieDetailsStub(id: String)
    fun showFeaturedProduct(item: FeaturedProductFullItem)
    fun showFeaturedProduct(item: FeaturedProductCompactItem)
    fun resumeMain()
    fun showChannelDetails(id: String)
    fun showChannelDetailsStub(id: String)
    fun share(message: String)
    fun showWatchHistory()
    fun showProductsByContent(content: PlayableContentInfo)
    fun showFavoriteMovies()
    fun showFavoriteChannels()
    fun showSearch(query: String? = null)
    /**
     * A call such as showSearch() or showSearch(text) resolves to the one-argument overload, so
     * the date-range form is reached only by passing all three arguments, nulls allowed.
     */
    fun showSearch(query: String?, startDate: Date?, endDate: Date?)
    fun showMoviesSearchResult(query: String)
    fun showChannelsSearchResult(query: String)
    fun showEventsSearchResult(query: String)
    fun showSeriesSearchResult(query: String)
    fun showRating()
    fun eulaAcceptance()
    fun adultCheck()
    fun showCollectionDetails(id: String)
    fun showCollectionDetails(item: ShortCollectionItem)
    /**
     * This returns a Router rather than Unit so the next navigation call can be made on the
     * result, for example withSharedElementTransitions(views).showMovieDetails(id).
     */
    fun withSharedElementTransitions(sharedViews: List<View>): Router
    fun openBanner(item: ShortBannerItem)
    fun showSignleTableStage(competitionId: String, stageId: String)
    fun showTournamentGroupTable(competitionId: String, stageId: String, tableId: String? = null)

    // Downloads (smartphone): screens opened straight by their activity, with the content id as "id".
    fun showDownloads()
    fun showDownloadsSettings()
    fun showSeriesDownloads(id: String)
    fun showAudioshowDownloads(id: String)
    fun playOffline(id: String)
}
