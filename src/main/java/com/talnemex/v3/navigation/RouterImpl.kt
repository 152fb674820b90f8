/*
 * Turns navigation requests into screen launches. Most methods choose a page key and fill a
 * Bundle, then pass it to the PageManager singleton through showPageInternal, which adds a
 * "transition" bundle to each page it opens. Some requests go elsewhere. The web view, the main
 * page and pages by id are reached through TvLocalBroadcastManager broadcasts. Sharing, external
 * apps, the browser and the downloads screens start activities directly. Banner links are routed
 * by URI scheme, either to the web view or to Deeplink, which is handed this router back. The
 * instance holds no mutable state; withSharedElementTransitions returns a new router instead of
 * changing this one.
 */
package com.talnemex.v3.navigation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.util.Pair
import android.view.View
import android.widget.Toast
import com.talnemex.analytics.AnalyticsManager
import com.talnemex.api.Ntp
import com.talnemex.app.Page
import com.talnemex.baselib.activity.ActivityAbout
import com.talnemex.deeplink.Deeplink
import com.talnemex.externallink.UrlContentHelper
import com.talnemex.kotlin.extensions.utils.bundleOf
import com.talnemex.kotlin.extensions.view.getTransitionKeyOrName
import com.talnemex.lib.R
import com.talnemex.pagemanager.PageManager
import com.talnemex.utils.TvLocalBroadcastManager
import com.talnemex.utils.lifecycle.LastStartedActivityLink
import com.talnemex.v3.items.ApplicationItem
import com.talnemex.v3.items.CompetitionCalendarInfo
import com.talnemex.v3.items.ContentByProductSegment
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.EventType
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

class RouterImpl @JvmOverloads constructor(
        private val activity: Activity,
        private val useStubsForContent: Boolean = false,
        private val useTransition: Bundle? = null
) : Router {
    /**
     * The page item supplies its own page key through pageAction, so this one method can open any
     * page an item describes.
     */
    override fun showPage(page: PageItem, showWelcomeFor: String?, clean: Boolean) {
        showPageInternal(page.pageAction, applyArgs = PageArgs(page, clean, showWelcomeFor))
    }

    /**
     * The same choice applies to the movie and series overloads below. With the flag set, a
     * channel id opens CHANNEL_DETAILS_STUB instead of CHANNEL_DETAILS.
     */
    override fun showChannelDetails(id: String) {
        showPageWithContentId(if (useStubsForContent) Page.CHANNEL_DETAILS_STUB else Page.CHANNEL_DETAILS, id)
    }

    override fun showMovieDetails(id: String) {
        showPageWithContentId(if (useStubsForContent) Page.MOVIE_DETAILS_STUB else Page.MOVIE_DETAILS, id)
    }

    override fun showSeriesDetails(id: String) {
        showPageWithContentId(if (useStubsForContent) Page.SERIAL_DETAILS_STUB else Page.SERIAL_DETAILS, id)
    }

    /**
     * The time comes from Ntp rather than the device clock. copyWithValidType recomputes the
     * event's type against that time. A CATCHUP or CURRENT result opens the player with the
     * original item's identity. Any other type opens the event details page by id.
     */
    override fun showEventPlayerOrDetails(item: ProgramEventItem) {
        val time = Ntp.getInstance(activity.applicationContext).currentTimeMillis
        val event = item.copyWithValidType(Date(time))
        when (event.type) {
            EventType.CATCHUP, EventType.CURRENT -> showPlayer(item.identity)
            else -> showPageWithContentId(Page.EVENT_DETAILS, item.id)
        }
    }

    override fun showEventDetails(id: String) = showPageWithContentId(Page.EVENT_DETAILS, id)

    override fun showCollectionDetails(id: String) = showPageWithContentId(Page.COLLECTION, id)

    /**
     * Unlike the id overload above, this one passes the whole collection item through
     * CollectionDetailsArgs.
     */
    override fun showCollectionDetails(item: ShortCollectionItem) = showPageInternal(Page.COLLECTION, applyArgs = CollectionDetailsArgs(item))

    /**
     * These stub methods open stub pages whether or not useStubsForContent is set.
     */
    override fun showChannelDetailsStub(id: String) = showPageWithContentId(Page.CHANNEL_DETAILS_STUB, id)

    override fun showMovieDetailsStub(id: String) = showPageWithContentId(Page.MOVIE_DETAILS_STUB, id)

    override fun showSeriesDetailsStub(id: String) = showPageWithContentId(Page.SERIAL_DETAILS_STUB, id)

    override fun showFavoriteChannels() = showPageInternal(Page.FAVORITE_CHANNELS)

    override fun showFavoriteMovies() = showPageInternal(Page.FAVORITE_MOVIES)

    override fun showWatchHistory() = showPageInternal(Page.CONTINUE_WATCHING)

    override fun showSearch(query: String?) = showPageInternal(Page.SEARCH, applyArgs = RouterImplShowSearch1(query))

    /**
     * The dates go into the page's arguments as epoch milliseconds under the keys the date filter
     * uses; the search page lists by query alone.
     */
    override fun showSearch(query: String?, startDate: Date?, endDate: Date?) = showPageInternal(Page.SEARCH) {
        // Calling the query lambda on this receiver gives both showSearch overloads the same query
        // arguments. The date keys are then added on top.
        RouterImplShowSearch1(query).invoke(this)
        // A null date is left out of the bundle rather than stored, so the page sees no key for
        // that bound.
        startDate?.let { putLong("start_date", it.time) }
        endDate?.let { putLong("end_date", it.time) }
    }

    override fun showChannelsSearchResult(query: String) = showPageInternal(Page.SEARCH_CHANNELS_LIST, applyArgs = ChannelsSearchResultArgs(query))

    override fun showMoviesSearchResult(query: String) = showPageInternal(Page.SEARCH_MOVIES_LIST, applyArgs = MoviesSearchResultArgs(query))

    override fun showSeriesSearchResult(query: String) =
            showPageInternal(Page.SEARCH_SERIALS_LIST, applyArgs = RouterImplShowSeriesSearchResult1(query))

    override fun showEventsSearchResult(query: String) = showPageInternal(Page.SEARCH_ONLINE_EVENTS_LIST, applyArgs = EventsSearchResultArgs(query))

    override fun showFeaturedProduct(item: FeaturedProductFullItem) =
            showPageInternal(Page.PRODUCT_DETAILS, applyArgs = FeaturedProductArgs(item))

    override fun showFeaturedProduct(item: FeaturedProductCompactItem) =
            showPageInternal(Page.PRODUCT_DETAILS, applyArgs = FeaturedProductCompactArgs(item))

    override fun showProductDetails(id: String, promoCode: PromoCodeItem?) =
            showPageInternal(Page.PRODUCT_DETAILS, applyArgs = RouterImplShowProductDetails1(id, promoCode))

    /**
     * The when is used as an expression, so it must cover every Type. A new Type value needs a
     * page here before this compiles.
     */
    override fun showProductContent(item: ContentByProductSegment) = showPageInternal(
            when (item.type) {
                ContentByProductSegment.Type.CHANNELS -> Page.CHANNELS_BY_PRODUCT
                ContentByProductSegment.Type.MOVIES -> Page.MOVIES_BY_PRODUCT
                ContentByProductSegment.Type.SERIES -> Page.SERIALS_BY_PRODUCT
            },
            applyArgs = RouterImplShowProductContent1(item)
    )

    override fun showProductContent(product: NamedItem) =
            showPageInternal(Page.PRODUCT_CONTENT, applyArgs = RouterImplShowProductContent2(product))

    override fun share(message: String) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        with(shareIntent) {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, message)
        }
        // The chooser starts from the last started activity, not the router's own activity. If
        // LastStartedActivityLink returns null, nothing happens. The chooser title still comes
        // from the router's activity resources.
        LastStartedActivityLink.getActivity()?.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share_via)))
    }

    override fun showTrailerPlayer(trailer: TrailerItem) =
            showPageInternal(Page.TRAILER, applyArgs = RouterImplShowTrailerPlayer1(trailer))

    override fun showPlayer(content: ContentIdentity) = showPageInternal(Page.MAIN_PLAYER, applyArgs = RouterImplShowPlayer1(content))

    override fun eulaAcceptance() = showPageInternal(Page.EULA_ACCEPTANCE)

    override fun adultCheck() = showPageInternal(Page.ARE_YOU_ADULT)

    override fun showProductsByContent(content: PlayableContentInfo) =
            showPageInternal(Page.PRODUCT_BY_CONTENT, applyArgs = RouterImplShowProductsByContent1(content)
    )

    /**
     * The purchase content goes in as Serializable under "item", with no args helper in between.
     */
    override fun showProductsByContent(content: ContentToPurchase) =
            showPageInternal(Page.PRODUCT_BY_CONTENT) { putSerializable("item", content) }

    override fun showRentsByContent(content: ContentToPurchase, planType: PaymentPlan.RentPlan.Type) =
            showPageInternal(Page.RENT_DETAILS) {
                putSerializable("item", content)
                // The plan type is stored by its enum name, so the receiving page must read it
                // back with the same name.
                putString("type", planType.name)
            }

    override fun showStub() = showPageInternal(Page.STUB_PAGE)

    override fun showCompetitionEventsCalendar(info: CompetitionCalendarInfo) {
        showPageInternal(Page.COMPETITION_EVENTS, applyArgs = CompetitionEventsCalendarInfoArgs(info))
    }

    override fun showCompetitionEventsCalendar(competitionId: String) {
        showPageInternal(Page.COMPETITION_EVENTS, applyArgs = CompetitionEventsCalendarIdArgs(competitionId))
    }

    override fun showCompetitionMatchesList(competitionId: String) {
        showPageWithContentId(Page.COMPETITION_MATCHES, competitionId)
    }

    override fun showTournamentGroupTable(competitionId: String, stageId: String, tableId: String?) {
        showPageInternal(Page.COMPETITION_TABLES, applyArgs = RouterImplShowTournamentGroupTable1(competitionId, stageId, tableId))
    }

    override fun showSignleTableStage(competitionId: String, stageId: String) {
        showPageInternal(Page.SINGLE_STAGE_TABLE, applyArgs = RouterImplShowSignleTableStage1(competitionId, stageId))
    }

    override fun showMatch(id: String) {
        showPageWithContentId(Page.MATCH_DETAILS, id)
    }

    override fun showHighlight(highlight: MatchHighlightItem) {
        // Here a ready-made bundle is passed as args. showPageInternal still adds the "transition"
        // entry to it.
        showPageInternal(Page.HIGHLIGHT, bundleOf("item" to highlight))
    }

    override fun openBanner(item: ShortBannerItem) {
        // http(s) links go to the web view, everything else is handled as a deeplink
        item.deeplink?.takeIf { it.isNotEmpty() }?.let {
            val uri = Uri.parse(it)
            // The check is an exact match against the lower-case "http" and "https". A URI with no
            // scheme, or any other scheme, counts as a deeplink. Only deeplinks are reported to
            // AnalyticsManager; web links are not.
            if (webLinkSchemes.contains(uri.scheme))
                launchWebLink(uri)
            else {
                AnalyticsManager.sendEventWithAppUri("Deeplink", "banner", uri)
                launchDeeplink(uri)
            }
        }
    }

    override fun signIn(phone: String?) = showPageInternal(Page.SIGN_IN, applyArgs = RouterImplSignIn1(phone))

    override fun subscriptions() = showPageInternal(Page.SUBSCRIPTIONS)

    /**
     * Each view is paired with its transition key or name to build the scene animation. The new
     * router keeps the same activity and stub flag, and this router is left unchanged.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun withSharedElementTransitions(sharedViews: List<View>): Router = RouterImpl(activity,
            useStubsForContent,
            ActivityOptionsCompat.makeSceneTransitionAnimation(activity, *sharedViews.map { Pair(it, it.getTransitionKeyOrName()) }.toTypedArray()).toBundle()
    )

    private fun launchDeeplink(uri: Uri) {
        // Deeplink receives this router, so the target a deeplink resolves to opens through the
        // same methods, with the same stub and transition settings.
        Deeplink.launch(uri, this)
    }

    /**
     * The web view is reached by a local broadcast carrying the URL string under "url". It does
     * not go through PageManager, so no transition bundle is attached.
     */
    private fun launchWebLink(uri: Uri) {
        TvLocalBroadcastManager.getInstance().sendBroadcast(
                Intent(Page.WEB_VIEW).apply {
                    putExtra("url", uri.toString())
                }
        )
    }

    override fun showFaqSections(platform: String) {
        showPageInternal(Page.FAQ_SECTIONS, applyArgs = FaqSectionsArgs(platform))
    }

    override fun showFaqSectionQuestions(platform: String, section: String) {
        showPageInternal(Page.QUESTIONS, applyArgs = FaqSectionQuestionsArgs(platform, section))
    }

    override fun showFaqAnswer(item: QuestionItem) {
        showPageInternal(Page.ANSWER, applyArgs = FaqAnswerArgs(item))
    }

    override fun showFeedback() {
        // Like resumeMain, showDisableAdsProducts and showAbout, this calls PageManager directly,
        // so the page gets no "transition" bundle.
        PageManager.getInstance().showPage(Page.FEEDBACK)
    }

    override fun showRating() {
        ActivityAbout.showGooglePlay(activity)
    }

    override fun showNews(news: NewsItem) =
            showPageInternal(Page.NEWS_DETAILS, applyArgs = NewsArgs(news))

    override fun showSocialSignIn(type: SocialType) {
        // The social type is passed as the only argument, with no transition bundle.
        PageManager.getInstance().showPage(Page.SOCIAL_SIGN_IN, bundleOf("type" to type))
    }

    override fun resumeMain() {
        PageManager.getInstance().showPage(Page.RESUME_MAIN)
    }

    override fun showDisableAdsProducts() {
        PageManager.getInstance().showPage(Page.DISABLE_ADS)
    }

    override fun showProfileCreation(bindToSwitchCode: String?) =
            showPageInternal(Page.NEW_PROFILE, applyArgs = RouterImplShowProfileCreation1(bindToSwitchCode))

    override fun showProfileEditor(profile: ProfileItem) =
            showPageInternal(Page.EDIT_PROFILE, applyArgs = RouterImplShowProfileEditor1(profile))

    override fun showCurrentProfileEditor() {
        showPageInternal(Page.CURRENT_PROFILE)
    }

    override fun openApplication(app: ApplicationItem) {
        // No launch is made while the activity is finishing. FLAG_ACTIVITY_NEW_TASK sets flags by
        // assignment, so it is the only flag on the intent.
        if (!activity.isFinishing) {
            activity.startActivity(Intent(Intent.ACTION_MAIN).apply {
                // The package and class come from app.info.activityInfo, so this opens that exact
                // activity rather than resolving the intent by action.
                setClassName(app.info.activityInfo.packageName, app.info.activityInfo.name)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
        }
    }

    override fun showPromoCode(code: String?) = showPageInternal(Page.PROMO_CODE, applyArgs = RouterImplShowPromoCode1(code))

    override fun showPromoProducts(promo: PromoCodeItem) = showPageInternal(Page.PROMO_PRODUCTS, applyArgs = RouterImplShowPromoProducts1(promo))

    /**
     * PaymentMethodsArgs takes the plan before the product, the reverse of this method's parameter
     * order.
     */
    override fun showPaymentMethods(product: ProductItem, plan: PlanItem, promo: PromoCodeItem?) =
            showPageInternal(Page.PAYMENT_METHODS, applyArgs = PaymentMethodsArgs(plan, product, promo))

    override fun showMellatPaymentPage(payment: IndirectPaymentItem) {
        // launchBrowser reports whether the payment URL opened. On false, a long toast shows
        // payment_message_mellat with the web_url string put into it.
        val result = UrlContentHelper.launchBrowser(activity, payment.paymentUrl)
        if (result.not()) {
            val message = activity.getString(R.string.payment_message_mellat, activity.getString((R.string.web_url)))
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        }
    }

    override fun showCashPayment(payment: IndirectPaymentItem) = showPageInternal(Page.PAYMENT_CASH, applyArgs = CashPaymentArgs(payment))

    override fun showNewCardPayment(payment: IndirectPaymentItem) = showPageInternal(Page.PAYMENT_NEW_CARD, applyArgs = NewCardPaymentArgs(payment))

    override fun showExternalPayment(payment: IndirectPaymentItem) = showPageInternal(Page.PAYMENT_EXTERNAL, applyArgs = ExternalPaymentArgs(payment))

    override fun showAbout() {
        PageManager.getInstance().showPage(Page.ABOUT)
    }

    private fun showPageWithContentId(page: String, id: String) {
        showPageInternal(page, applyArgs = PageWithContentIdArgs(id))
    }

    /**
     * The order matters. applyArgs runs first, then "transition" is written, so any "transition"
     * value set by applyArgs is overwritten. The default args is a new Bundle on each call.
     * Without useTransition, the transition is a scene animation with no shared elements.
     */
    private fun showPageInternal(page: String, args: Bundle = Bundle(), applyArgs: Bundle.() -> Unit = {}) {
        val pageManager = PageManager.getInstance()
        args.applyArgs()
        args.putBundle("transition",
                useTransition ?: ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle()
        )
        pageManager.showPage(page, args)
    }

    override fun showMainPage() {
        // The main page is requested by broadcast, not through PageManager. Whichever receiver
        // handles LOAD_AND_SHOW_MAIN does the loading.
        TvLocalBroadcastManager.getInstance().sendBroadcast(
                Intent(Page.LOAD_AND_SHOW_MAIN)
        )
    }

    /**
     * The confirm-by-dial, confirm-by-SMS and enter-new-password pages each take the phone number
     * through their own args helper. The last one also takes a code, which may be null.
     */
    override fun showPasswordResetPhoneConfirmByDialPage(phone: String) {
        showPageInternal(Page.RESET_PASSWORD_CONFIRM_DIAL, applyArgs = PasswordResetPhoneConfirmByDialArgs(phone))
    }

    override fun showPasswordResetPhoneConfirmBySmsPage(phone: String) {
        showPageInternal(Page.RESET_PASSWORD_CONFIRM_SMS, applyArgs = PasswordResetPhoneConfirmBySmsArgs(phone))
    }

    override fun showPasswordResetEnterNewPage(phone: String, code: String?) {
        showPageInternal(Page.RESET_PASSWORD_ENTER_NEW, applyArgs = PasswordResetEnterNewPageArgs(phone, code))
    }

    override fun signUp(phone: String?) {
        showPageInternal(Page.SIGN_UP, applyArgs = RouterImplSignUp1(phone))
    }

    override fun showPageById(id: String) {
        // The page id travels as the "id" extra. The receiver of LOAD_AND_SHOW_PAGE loads the page
        // before showing it.
        TvLocalBroadcastManager.getInstance().sendBroadcast(
                Intent(Page.LOAD_AND_SHOW_PAGE)
                        .apply { putExtra("id", id) }
        )
    }

    companion object {
        /**
         * Schemes are compared exactly, so an upper-case scheme such as "HTTPS" does not match and
         * is treated as a deeplink.
         */
        private val webLinkSchemes = listOf("http", "https")
    }

    // The downloads screens are named, not imported, so the router does not wait on the downloads
    // classes to compile.
    override fun showDownloads() = startWithId("downloads.main.DownloadsScreenActivity", null)

    override fun showDownloadsSettings() = startWithId("downloads.settings.DownloadsSettingsActivity", null)

    /**
     * The series id is passed to the downloaded-episodes screen as its "id" extra.
     */
    override fun showSeriesDownloads(id: String) = startWithId("downloads.episodes.DownloadedEpisodesScreenActivity", id)

    override fun showAudioshowDownloads(id: String) = startWithId("downloads.audioshow.DownloadedAudioshowPartsActivity", id)

    /**
     * Offline playback takes the downloaded item's id the same way the downloads screens do.
     */
    override fun playOffline(id: String) = startWithId("offlineplayer.OfflinePlayerScreenActivity", id)

    /**
     * The screen name is appended to the fixed package prefix. For example,
     * showSeriesDownloads("42") starts
     * com.talnemex.smartphone.screens.downloads.episodes.DownloadedEpisodesScreenActivity with
     * extra "id" = "42". A null id is still put as an extra. The class must exist in this app's
     * package, or startActivity throws ActivityNotFoundException.
     */
    private fun startWithId(screen: String, id: String?) {
        activity.startActivity(Intent().setClassName(activity, "com.talnemex.smartphone.screens.$screen").putExtra("id", id))
    }
}
