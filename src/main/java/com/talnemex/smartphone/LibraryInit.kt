/*
 * Sets up the app's navigation and background services when this receiver gets a broadcast.
 * onReceive runs the init steps in a fixed order. initPages fills the PageManager and
 * SupportFragmentPageRegistry singletons, mapping page keys to activities, or to fragments hosted
 * in PlayerScreenActivity. initReceivers then hooks PagesLauncher and other receivers to the
 * in-process broadcast manager, so later page requests arrive as local broadcasts. The remaining
 * steps register callbacks for push, billing, reminders and casting on other shared singletons;
 * every step works on global state, and none of them reads the intent.
 */
package com.talnemex.smartphone

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.app.Fragment

import com.norvolin.tv.push.v2.interfaces.PushManager
import com.norvolin.tv.push.v2.interfaces.PushTokenManager
import com.talnemex.activity.AboutActivity
import com.talnemex.activity.ExtraVideoActivity
import com.talnemex.activity.FeedbackActivity
import com.talnemex.activity.NewFeaturesActivity
import com.talnemex.activity.SettingsActivity
import com.talnemex.activity.StubActivity
import com.talnemex.app.Page
import com.talnemex.app.TvApplication
import com.talnemex.fragment.TvGuidePageFragment
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.libfeedback.FeedbackReceiver
import com.talnemex.mediaroute.StbMediaRouteProvider
import com.talnemex.pagemanager.FragmentPageRegistryBase
import com.talnemex.pagemanager.PageManager
import com.talnemex.pagemanager.PagesLauncher
import com.talnemex.pagemanager.SupportFragmentPageRegistry
import com.talnemex.tools.dev.menu.DevMenuActivity
import com.talnemex.utils.ConfigManager
import com.talnemex.utils.ConnectionManager
import com.talnemex.utils.PageAuthRequirementWall
import com.talnemex.utils.PushDataHandlerImpl
import com.talnemex.utils.PushTokenRegistrationCallbackImpl
import com.talnemex.utils.TvLocalBroadcastManager
import com.talnemex.utils.UrlContentReceiver
import com.talnemex.utils.lifecycle.ActivityLifecycleCompat
import com.talnemex.v3.activity.AccountActivity
import com.talnemex.v3.activity.AnswerActivity
import com.talnemex.v3.activity.CashPaymentActivity
import com.talnemex.v3.activity.ChangePasswordActivity
import com.talnemex.v3.activity.ChangePinCodeActivity
import com.talnemex.v3.activity.ChannelDetailsStubActivity
import com.talnemex.v3.activity.ChannelsByProductActivity
import com.talnemex.v3.activity.CollectionDetailsFragment
import com.talnemex.v3.activity.ConfirmUserByPhoneCallScreenActivity
import com.talnemex.v3.activity.ConfirmUserBySmsScreenActivity
import com.talnemex.v3.activity.CreatePinCodeActivity
import com.talnemex.v3.activity.CurrentProfileEditorActivity
import com.talnemex.v3.activity.DisableAdsScreenActivity
import com.talnemex.v3.activity.DropPinCodeActivity
import com.talnemex.v3.activity.EnableFingerprintActivity
import com.talnemex.v3.activity.ExternalPaymentActivity
import com.talnemex.v3.activity.FaqActivity
import com.talnemex.v3.activity.FeaturedProductDetailsActivity
import com.talnemex.v3.activity.GeoRestrictionActivity
import com.talnemex.v3.activity.ManageAccountActivity
import com.talnemex.v3.activity.MovieDetailsStubActivity
import com.talnemex.v3.activity.MoviesByProductActivity
import com.talnemex.v3.activity.MyCardsActivity
import com.talnemex.v3.activity.NewCardPaymentActivity
import com.talnemex.v3.activity.PaymentMethodsActivity
import com.talnemex.v3.activity.PlayerScreenActivity
import com.talnemex.v3.activity.ProfileEditorActivity
import com.talnemex.v3.activity.ProfilesListActivity
import com.talnemex.v3.activity.PromoCodeActivity
import com.talnemex.v3.activity.PromoProductsActivity
import com.talnemex.v3.activity.ResetPasswordConfirmByPhoneCallScreenActivity
import com.talnemex.v3.activity.ResetPasswordConfirmBySmsScreenActivity
import com.talnemex.v3.activity.ResetPasswordEnterNewScreenActivity
import com.talnemex.v3.activity.ResetPasswordLoginScreenActivity
import com.talnemex.v3.activity.SecurityActivity
import com.talnemex.v3.activity.SeriesByProductActivity
import com.talnemex.v3.activity.SeriesDetailsStubActivity
import com.talnemex.v3.activity.SignInDefaultActivity
import com.talnemex.v3.activity.SignInSimpleActivity
import com.talnemex.v3.activity.SignUpActivity
import com.talnemex.v3.activity.SignUpWebActivity
import com.talnemex.v3.activity.SocialSignInActivity
import com.talnemex.v3.activity.SubscriptionsScreenActivity
import com.talnemex.v3.entities.ItemsUpdaterSettings
import com.talnemex.v3.entities.RemindersManager
import com.talnemex.v3.fragment.BlocksPageFragment
import com.talnemex.v3.fragment.ChannelsPageFragment
import com.talnemex.v3.fragment.ChannelsSearchResultFragment
import com.talnemex.v3.fragment.CompetitionEventsCalendarFragment
import com.talnemex.v3.fragment.CompetitionMatchesCalendarFragment
import com.talnemex.v3.fragment.ContinueWatchingPageFragment
import com.talnemex.v3.fragment.EventsSearchResultFragment
import com.talnemex.v3.fragment.FavoriteChannelsFragment
import com.talnemex.v3.fragment.FavoriteMoviesFragment
import com.talnemex.v3.fragment.FeaturedProductsPageFragment
import com.talnemex.v3.fragment.GroupTablesScreenFragment
import com.talnemex.v3.fragment.MoviesPageFragment
import com.talnemex.v3.fragment.MoviesSearchResultFragment
import com.talnemex.v3.fragment.SearchResultFragment
import com.talnemex.v3.fragment.SeriesPageFragment
import com.talnemex.v3.fragment.SeriesSearchResultFragment
import com.talnemex.v3.fragment.SingleTableStageScreenFragment
import com.talnemex.v3.utils.InAppBillingLifecycleCallback

import kotlin.reflect.KClass

/**
 * Runs as a BroadcastReceiver, so all registrations below take place on whichever thread delivers
 * the broadcast, normally the main thread.
 */
class LibraryInit : BroadcastReceiver() {

    /**
     * Neither the intent's action nor its extras are read, so any broadcast routed here runs the
     * whole sequence. initPages comes first so that the page registries are filled before
     * initReceivers asks PageManager for its intent filter.
     */
    override fun onReceive(context: Context, intent: Intent) {
        initPages(context)
        initDeeplink()
        initReceivers()
        initPush()
        initBilling()
        initReminders()
        initSharing(context)
    }

    /**
     * Defers reminder setup until the device is online and the config has loaded, but installs the
     * reminder lookup hook at once.
     */
    private fun initReminders() {
        // The chain only proceeds once waitUntilOnline completes and then configAsync completes.
        // RemindersManager.init() runs in the subscriber only if both succeed; subscribeBy is
        // given no error handler here.
        ConnectionManager.getInstance().waitUntilOnline()
                .andThen(ConfigManager.getInstance().configAsync)
                .subscribeBy { RemindersManager.init() }
        // This assignment runs synchronously, before the async chain above finishes.
        // ItemsUpdaterSettings can therefore call observeEventsIdsWithReminders while
        // RemindersManager.init() has not run yet.
        ItemsUpdaterSettings.observeEventsReminders = RemindersManager::observeEventsIdsWithReminders
    }

    /**
     * Attaches one in-app billing lifecycle callback to the application, scoped to the screens
     * where purchases can start.
     */
    private fun initBilling() {
        // The four activities handed to InAppBillingLifecycleCallback. A new purchase screen would
        // have to be added to this set as well as registered as a page.
        val classes = setOf<KClass<out Activity>>(
                PlayerScreenActivity::class,
                SubscriptionsScreenActivity::class,
                FeaturedProductDetailsActivity::class,
                PaymentMethodsActivity::class)
        // Registered on the TvApplication singleton rather than the received context, so the
        // callback sees every activity lifecycle in the process.
        ActivityLifecycleCompat.registerActivityLifecycleCallbacks(TvApplication.getInstance(), InAppBillingLifecycleCallback(classes))
    }

    /**
     * Wires the push library's singletons to this app's token callback, handling activity and data
     * handler.
     */
    private fun initPush() {
        PushTokenManager.getInstance().setPushTokenRegistrationCallback(PushTokenRegistrationCallbackImpl())
        // PlayerScreenActivity is the one activity registered with the push manager to handle push
        // data, which matches its role as the main activity in initPages.
        PushManager.getInstance().registerPushDataHandlingActivity(PlayerScreenActivity::class.java)
        PushManager.getInstance().setPushDataHandler(PushDataHandlerImpl())
    }



    /**
     * All four receivers go on the app's local broadcast manager, so they only receive broadcasts
     * sent within this process.
     */
    private fun initReceivers() {
        val localBroadcastManager = TvLocalBroadcastManager.getInstance()
        // PagesLauncher gets a filter built by the same PageManager that initPages has just
        // filled, so page requests broadcast by other code are turned into launches here.
        localBroadcastManager.registerReceiver(PagesLauncher(), PageManager.getInstance().createIntentFilter())
        // Web links (RouterImpl.launchWebLink) come as the broadcast-only WEB_VIEW action.
        localBroadcastManager.registerReceiver(UrlContentReceiver(), IntentFilter(Page.WEB_VIEW))
        // The feedback page's "sent" step asks for the log upload.
        localBroadcastManager.registerReceiver(FeedbackReceiver(), IntentFilter(FeedbackReceiver.INTENT_FILTER_SEND_LOG))
        // Any local broadcast with this action opens Page.FEEDBACK, which initPages maps to
        // FeedbackActivity.
        localBroadcastManager.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                PageManager.getInstance().showPage(Page.FEEDBACK)
            }
        }, IntentFilter("UserVoteHelper.action_show_vote_for_us"))
    }

    /**
     * Builds the page table. Each page key maps either to an activity, with optional launch flags,
     * or to a fragment plus the activity that hosts it. One key, WEB_VIEW, is instead registered
     * as an intent action.
     */
    private fun initPages(context: Context) {
        val manager = PageManager.getInstance()
        // The fragment registry is attached before any registerFragment call, because
        // registerFragment writes into this same SupportFragmentPageRegistry singleton.
        manager.setFragmentPageRegistry(SupportFragmentPageRegistry.getInstance())
        // PlayerScreenActivity is the main activity, and most content pages below are hosted in it
        // either as fragments or as activity targets.
        manager.registerMainActivity(PlayerScreenActivity::class.java)

        // Each registerFragment call records the fragment class for the key and then registers
        // PlayerScreenActivity for the same key. For example, Page.SEARCH resolves to
        // SearchResultFragment inside PlayerScreenActivity.
        registerFragment(Page.SEARCH, PlayerScreenActivity::class, SearchResultFragment::class)
        registerFragment(Page.SEARCH_CHANNELS_LIST, PlayerScreenActivity::class, ChannelsSearchResultFragment::class)
        registerFragment(Page.SEARCH_MOVIES_LIST, PlayerScreenActivity::class, MoviesSearchResultFragment::class)
        registerFragment(Page.SEARCH_SERIALS_LIST, PlayerScreenActivity::class, SeriesSearchResultFragment::class)
        registerFragment(Page.SEARCH_ONLINE_EVENTS_LIST, PlayerScreenActivity::class, EventsSearchResultFragment::class)
        registerFragment(Page.FEATURED_PRODUCTS, PlayerScreenActivity::class, FeaturedProductsPageFragment::class)
        registerFragment(Page.COMPETITION_EVENTS, PlayerScreenActivity::class, CompetitionEventsCalendarFragment::class)
        registerFragment(Page.COMPETITION_MATCHES, PlayerScreenActivity::class, CompetitionMatchesCalendarFragment::class)
        registerFragment(Page.COMPETITION_TABLES, PlayerScreenActivity::class, GroupTablesScreenFragment::class)
        registerFragment(Page.SINGLE_STAGE_TABLE, PlayerScreenActivity::class, SingleTableStageScreenFragment::class)

        // These detail and player pages have no fragment entry and map straight to
        // PlayerScreenActivity.
        registerActivity(Page.RESUME_MAIN, PlayerScreenActivity::class)
        registerActivity(Page.CHANNEL_DETAILS, PlayerScreenActivity::class)
        registerActivity(Page.MOVIE_DETAILS, PlayerScreenActivity::class)
        registerActivity(Page.SERIAL_DETAILS, PlayerScreenActivity::class)
        registerActivity(Page.EVENT_DETAILS, PlayerScreenActivity::class)
        registerActivity(Page.MATCH_DETAILS, PlayerScreenActivity::class)
        registerActivity(Page.NEWS_DETAILS, PlayerScreenActivity::class)
        registerActivity(Page.MAIN_PLAYER, PlayerScreenActivity::class)

        // The load-and-show keys also open the main activity.
        registerActivity(Page.LOAD_AND_SHOW_PAGE, PlayerScreenActivity::class)
        registerActivity(Page.LOAD_AND_SHOW_BLOCK, PlayerScreenActivity::class)
        registerActivity(Page.LOAD_AND_SHOW_MAIN, PlayerScreenActivity::class)

        // The stub variants of channel, movie and series details get their own activities, not
        // PlayerScreenActivity.
        registerActivity(Page.CHANNEL_DETAILS_STUB, ChannelDetailsStubActivity::class)
        registerActivity(Page.MOVIE_DETAILS_STUB, MovieDetailsStubActivity::class)
        registerActivity(Page.SERIAL_DETAILS_STUB, SeriesDetailsStubActivity::class)

        registerActivity(Page.SETTINGS, SettingsActivity::class)
        registerActivity(Page.ABOUT, AboutActivity::class)
        registerActivity(Page.FEEDBACK, FeedbackActivity::class)
        registerActivity(Page.FAQ, FaqActivity::class)
        registerActivity(Page.ANSWER, AnswerActivity::class)
        // CLEAR_TASK together with NEW_TASK makes the geo restriction screen the root of a fresh
        // task, and the activities already in that task are removed.
        registerActivity(Page.GEO_RESTRICT, GeoRestrictionActivity::class, Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)

        registerActivity(Page.RESET_PASSWORD, ResetPasswordLoginScreenActivity::class)
        registerActivity(Page.RESET_PASSWORD_CONFIRM_DIAL, ResetPasswordConfirmByPhoneCallScreenActivity::class)
        registerActivity(Page.RESET_PASSWORD_CONFIRM_SMS, ResetPasswordConfirmBySmsScreenActivity::class)
        registerActivity(Page.RESET_PASSWORD_ENTER_NEW, ResetPasswordEnterNewScreenActivity::class)

        registerActivity(Page.SIGN_UP, SignUpActivity::class)
        registerActivity(Page.SOCIAL_SIGN_IN, SocialSignInActivity::class)
        registerActivity(Page.SIGN_UP_WEB, SignUpWebActivity::class)
        registerActivity(Page.CONFIRM_USER, ConfirmUserBySmsScreenActivity::class)
        registerActivity(Page.CONFIRM_USER_CALL, ConfirmUserByPhoneCallScreenActivity::class)
        registerActivity(Page.PAYMENT_METHODS, PaymentMethodsActivity::class)
        registerActivity(Page.PAYMENT_NEW_CARD, NewCardPaymentActivity::class)
        registerActivity(Page.PAYMENT_CASH, CashPaymentActivity::class)
        registerActivity(Page.USER_PROFILES, ProfilesListActivity::class)
        registerActivity(Page.EDIT_PROFILE, ProfileEditorActivity::class)
        // EDIT_PROFILE and NEW_PROFILE share ProfileEditorActivity, so the two cases are told
        // apart by the page key or the extras passed to the activity, not by the class.
        registerActivity(Page.NEW_PROFILE, ProfileEditorActivity::class)
        registerActivity(Page.CURRENT_PROFILE, CurrentProfileEditorActivity::class)
        registerActivity(Page.PAYMENT_EXTERNAL, ExternalPaymentActivity::class)
        registerActivity(Page.PRODUCT_DETAILS, FeaturedProductDetailsActivity::class)
        registerActivity(Page.PROMO_CODE, PromoCodeActivity::class)
        registerActivity(Page.PROMO_PRODUCTS, PromoProductsActivity::class)

        // WEB_VIEW gets no activity. It is registered as an intent action, and initReceivers sends
        // it to UrlContentReceiver.
        manager.registerIntentAction(Page.WEB_VIEW)

        registerActivity(Page.CHANNELS_BY_PRODUCT, ChannelsByProductActivity::class)
        registerActivity(Page.MOVIES_BY_PRODUCT, MoviesByProductActivity::class)
        registerActivity(Page.SERIALS_BY_PRODUCT, SeriesByProductActivity::class)

        registerActivity(Page.NEW_FEATURES, NewFeaturesActivity::class)

        // TRAILER and HIGHLIGHT both open ExtraVideoActivity.
        registerActivity(Page.TRAILER, ExtraVideoActivity::class)
        registerActivity(Page.HIGHLIGHT, ExtraVideoActivity::class)

        registerActivity(Page.CHANGE_PASSWORD, ChangePasswordActivity::class)

        // The tab-like content pages below are fragments inside PlayerScreenActivity, registered
        // the same way as the search pages.
        registerFragment(Page.TV, PlayerScreenActivity::class, ChannelsPageFragment::class)
        registerFragment(Page.EPG, PlayerScreenActivity::class, TvGuidePageFragment::class)
        registerFragment(Page.MOVIES, PlayerScreenActivity::class, MoviesPageFragment::class)
        registerFragment(Page.SERIALS, PlayerScreenActivity::class, SeriesPageFragment::class)
        registerFragment(Page.BLOCKS_PAGE, PlayerScreenActivity::class, BlocksPageFragment::class)
        registerFragment(Page.CONTINUE_WATCHING, PlayerScreenActivity::class, ContinueWatchingPageFragment::class)
        registerFragment(Page.COLLECTION, PlayerScreenActivity::class, CollectionDetailsFragment::class)
        registerFragment(Page.FAVORITE_CHANNELS, PlayerScreenActivity::class, FavoriteChannelsFragment::class)
        registerFragment(Page.FAVORITE_MOVIES, PlayerScreenActivity::class, FavoriteMoviesFragment::class)

        registerActivity(Page.STUB_PAGE, StubActivity::class)
        registerActivity(Page.DEV_MENU, DevMenuActivity::class)

        registerActivity(Page.SUBSCRIPTIONS, SubscriptionsScreenActivity::class)
        registerActivity(Page.ACCOUNT, AccountActivity::class)
        registerActivity(Page.CARDS, MyCardsActivity::class)
        registerActivity(Page.MANAGE_ACCOUNT, ManageAccountActivity::class)
        registerActivity(Page.SECURITY, SecurityActivity::class)
        registerActivity(Page.CREATE_PIN, CreatePinCodeActivity::class)
        registerActivity(Page.DROP_PIN, DropPinCodeActivity::class)
        registerActivity(Page.CHANGE_PIN, ChangePinCodeActivity::class)
        registerActivity(Page.ENABLE_FINGERPRINT, EnableFingerprintActivity::class)
        registerActivity(Page.DISABLE_ADS, DisableAdsScreenActivity::class)

        // The resource flag picks the sign-in screen at runtime: true maps SIGN_IN and
        // PHONE_SIGN_IN to SignInSimpleActivity, and false maps them to SignInDefaultActivity.
        // CLEAR_TOP means that if the sign-in activity is already in the task, the activities
        // above it are finished instead of a second copy being stacked.
        if (context.resources.getBoolean(R.bool.use_password_by_sms_flow)) {
            registerActivity(Page.SIGN_IN, SignInSimpleActivity::class, Intent.FLAG_ACTIVITY_CLEAR_TOP)
            registerActivity(Page.PHONE_SIGN_IN, SignInSimpleActivity::class, Intent.FLAG_ACTIVITY_CLEAR_TOP)

        } else {
            registerActivity(Page.SIGN_IN, SignInDefaultActivity::class, Intent.FLAG_ACTIVITY_CLEAR_TOP)
            registerActivity(Page.PHONE_SIGN_IN, SignInDefaultActivity::class, Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }

    /**
     * Creates the auth wall for the subscriptions page.
     */
    private fun initDeeplink() {
        // The instance is not kept in a variable, so whatever it does comes from its construction
        // alone. Its set holds one page, Page.SUBSCRIPTIONS.
        PageAuthRequirementWall(setOf(Page.SUBSCRIPTIONS))
    }

    /**
     * Initialises the set-top-box cast route with the received context.
     */
    private fun initSharing(context: Context) {
        StbMediaRouteProvider.castToSTB.init(context)
    }

    /**
     * Stores the fragment class in SupportFragmentPageRegistry, then registers the host activity
     * for the same page in PageManager. Both calls must use one key so the host can look the
     * fragment up again.
     */
    private fun registerFragment(page: String, activityClass: KClass<out Activity>,
                         fragmentClass: KClass<out Fragment>) {
        SupportFragmentPageRegistry.getInstance().registerFragment(page, fragmentClass.java)
        registerActivity(page, activityClass)
    }

    /**
     * Same as the overload above, but also passes a PageIdProvider to the fragment registry.
     */
    private fun registerFragment(page: String, activityClass: KClass<out Activity>,
                                 fragmentClass: KClass<out Fragment>, pageIdProvider: FragmentPageRegistryBase.PageIdProvider) {
        SupportFragmentPageRegistry.getInstance().registerFragment(page, fragmentClass.java, pageIdProvider)
        registerActivity(page, activityClass)
    }


    /**
     * Converts the Kotlin class to its Java class, because PageManager takes Class objects, and
     * registers it with no launch flags.
     */
    private fun registerActivity(page: String, activityClass: KClass<out Activity>) {
        PageManager.getInstance().registerActivity(page, activityClass.java)
    }

    /**
     * Same as the overload above, but with launch flags that PageManager records for the page,
     * such as the CLEAR_TOP used for sign-in.
     */
    private fun registerActivity(page: String, activityClass: KClass<out Activity>, flags: Int) {
        PageManager.getInstance().registerActivity(page, activityClass.java, flags)
    }
}
