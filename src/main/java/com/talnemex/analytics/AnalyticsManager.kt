/*
 * Turns screen navigation, sign-in, purchase, vote and playback activity into page views and
 * category/action/label events sent to Analytics, with debug logging through LogTv. Content pages
 * are deduplicated by remembering the last slug reported. Any plain page view clears that memory,
 * so the same content is reported again after another page. Deeplink URIs are reduced to a path
 * that becomes an event label. All of this state lives in mutable fields of the singleton and is
 * shared by every caller.
 */
package com.talnemex.analytics

import android.net.Uri
import android.text.TextUtils

import com.talnemex.app.Analytics
import com.talnemex.app.TvApplication
import com.talnemex.lib.R
import com.talnemex.utils.LogTv
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.items.SocialType

object AnalyticsManager {

    const val PAGE_SERIES = "Series"
    const val PAGE_MATCH = "Match"
    const val PAGE_MOVIE = "Movie"
    const val PAGE_CATCHUP = "Catchup"
    const val PAGE_TV_CHANNELS = "TV Channels"
    const val PAGE_CHANNEL = "Channel"
    const val PAGE_EPG = "TV Guide"
    const val PAGE_SEARCH = "Search"
    const val PAGE_MOVIES = "Movies"
    const val PAGE_ONLINE = "On Air"
    const val PAGE_ABOUT = "About"
    const val PAGE_FEEDBACK = "Feedback"

    const val CHANNELS = "Channels"
    const val EPG_ITEM = "EPG item"
    const val VOD = "VOD"
    const val STREAMING = "Streaming"
    const val PLAY = "Play"
    const val PREROLL = "preroll"

    /**
     * Resolved from app resources on first access to the object, so the TvApplication instance
     * must already exist by then.
     */
    private val DEEPLINK_SCHEME = TvApplication.getInstance().getString(R.string.deeplink_scheme)
    private val DEEPLINK_WEB_HOST = TvApplication.getInstance().getString(R.string.deeplink_web_host)

    /**
     * Content types that eventPlay reports under the VOD category.
     */
    private val vodContentTypes = listOf(
        PlayableContent.Type.MOVIE,
        PlayableContent.Type.EPISODE,
        PlayableContent.Type.CATCHUP
    )

    /**
     * Slug of the last content page reported. It starts as null and every showPage resets it to an
     * empty string.
     */
    private var playingContentSlug: String? = null

    private var isPlayerIdle = true

    fun setPlayerState(isIdle: Boolean) {
        isPlayerIdle = isIdle
    }

    /**
     * Re-sends the page stored in lastPlayerDependentPage, if one is set.
     */
    fun closePlayerInMinimizableLayout() {
        handlePlayerIdleState()
    }

    @JvmStatic
    fun sendEventWithAppUri(category: String, action: String, uri: Uri) {
        // Only app links give a path. An http or https URI on the web deeplink host gives its
        // encoded path. A deeplink-scheme URI whose scheme-specific part is //movie/abc gives
        // /movie/abc. Any other URI gives null.
        val path = when (uri.scheme) {
            "http", "https" -> if (uri.authority == DEEPLINK_WEB_HOST) uri.encodedPath else null
            DEEPLINK_SCHEME -> uri.encodedSchemeSpecificPart.replace("//", "/")
            else -> null
        }
        // Dropping a trailing slash makes /movie/abc/ and /movie/abc send the same label. A null
        // path sends no event.
        path?.removeSuffix("/")?.let {
            sendEvent(category, action, it)
        }
    }

    private var lastPlayerDependentPage: String? = null

    /**
     * TextUtils.isEmpty treats both null and an empty string as unset. The page is blanked after
     * it is sent, so a second call sends nothing.
     */
    private fun handlePlayerIdleState() {
        if (!TextUtils.isEmpty(lastPlayerDependentPage)) {
            showPage(lastPlayerDependentPage!!)
            lastPlayerDependentPage = ""
        }
    }

    fun showChannel(slug: String) {
        showContentPageInternal(slug, PAGE_CHANNEL)
    }

    fun showMovie(slug: String) {
        showContentPageInternal(slug, PAGE_MOVIE)
    }

    fun showSeries(slug: String) {
        showContentPageInternal(slug, PAGE_SERIES)
    }

    fun showCatchup(id: String) {
        showContentPageInternal(id, PAGE_CATCHUP)
    }

    fun showMatch(id: String) {
        showContentPageInternal(id, PAGE_MATCH)
    }

    /**
     * The slug is stored after showPage because showPage clears it. showMovie("abc") twice sends
     * Movie/abc only once. Page types share this memory, so showMovie("x") followed by
     * showSeries("x") sends no Series view.
     */
    private fun showContentPageInternal(slug: String, pageName: String) {
        if (!slug.equals(playingContentSlug)) {
            showPage("$pageName/$slug")
            playingContentSlug = slug
        }
    }

    fun showAbout() {
        showPage(PAGE_ABOUT)
    }

    fun showFeedback() {
        showPage(PAGE_FEEDBACK)
    }

    fun showMoviesPage() {
        showPage(PAGE_MOVIES)
    }

    fun showSeriesPage() {
        showPage(PAGE_SERIES)
    }

    fun showTvGuide() {
        showPage(PAGE_EPG)
    }

    /**
     * Every view clears the content slug memory, so the next content page is always reported.
     */
    private fun showPage(pageName: String) {
        LogTv.d(AnalyticsManager, pageName)
        Analytics.sendView(pageName)
        playingContentSlug = ""
    }

    /**
     * The purchase events share the subscription category and use the product ID as label.
     */
    fun showProduct(productId: String) {
        sendEvent("subscription", "open", productId)
    }

    fun initiatePurchase(productId: String) {
        sendEvent("subscription", "payment/start", productId)
    }

    fun completePurchase(productId: String) {
        sendEvent("subscription", "payment/finish", productId)
    }

    /**
     * A null tracking ID makes the call do nothing, with neither an event nor a user ID set. A
     * missing social type sends an empty label.
     */
    fun trackAuthSuccessfulLogin(trackingID: String?, type: SocialType? = null) {
        trackingID ?: return
        sendAuthEvent("Login", type?.value ?: "")
        setUserID(trackingID)
    }

    fun trackAuthPasswordReset() {
        sendAuthEvent("PasswordReset", "")
    }

    fun trackAuthSuccessfulAccountConfirmation() {
        sendAuthEvent("Account Confirmation", "")
    }

    fun trackAuthAccountCreation() {
        sendAuthEvent("Account Creation", "")
    }

    fun trackAuthLoginOnProfile() {
        sendAuthEvent("Not Authorized", "Profile")
    }

    fun sendVoteAction(action: String, positive: Boolean) {
        sendEvent("Vote", action, if (positive) "yes" else "no")
    }

    private fun sendAuthEvent(action: String, label: String) {
        sendEvent("Authentication", action, label)
    }

    /**
     * CHANNEL maps to the Channels category and the VOD list maps to VOD. Any other type sends no
     * event. The slug is used as the label.
     */
    fun eventPlay(content: PlayableContent) {
        when {
            content.type == PlayableContent.Type.CHANNEL -> CHANNELS
            vodContentTypes.contains(content.type) -> VOD
            else -> null
        }?.let { sendEvent(it, PLAY, content.slug) }
    }

    /**
     * value defaults to 0 and is widened to Long for Analytics. Every call in this object uses
     * that default.
     */
    private fun sendEvent(category: String, action: String, label: String, value: Int = 0) {
        LogTv.d(AnalyticsManager, "send event. $category.$action.$label.$value")
        Analytics.sendAction(category, action, label, value.toLong())
    }

    private fun setUserID(userID: String) {
        LogTv.d(AnalyticsManager, "set user id. ", userID)
        Analytics.setUserId(userID)
    }
}
