/*
 * Maps deep-link path patterns to actions on a Router, registering them all in the init block when
 * the object is first used. Every handler has the type (Router, Bundle) -> Unit and comes from one
 * of three factories: one ignores the arguments, one passes the bundle's id string, and one
 * ignores the router and sends a local broadcast instead. Channel, movie, episode and series
 * patterns are registered twice: once with an autoplay pair that opens the player, and once
 * without it, for detail screens.
 */
package com.talnemex.deeplink

import android.content.Intent
import android.os.Bundle
import com.talnemex.app.Page
import com.talnemex.utils.TvLocalBroadcastManager
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.navigation.Router

object Deeplink : DeeplinkBase<Router>() {

    /**
     * Function references let the registrations below read as broadcast(...), route { } and byId {
     * }.
     */
    val broadcast = ::createBroadcastRoute

    val route = ::createRoute

    val byId = ::createIdRoute

    init {
        // The extra pair sent with the player variants, with the value as the string "true".
        val pageRedirectedToPlayer = listOf("autoplay" to true.toString())

        // The bare {id} pattern is registered last, after every literal path.
        setDefaultAction(route { it.resumeMain() })
                .addPage("", route { it.showMainPage() })
                .addPage("main", route { it.showMainPage() })
                .addPage("about", route { it.showAbout() })
                .addPage("program_events/{id}", byId { r, id -> r.showEventDetails(id) })
                .addPage("products", route { it.subscriptions() })
                .addPage("channels/{id}", byId { r, id ->
                    r.showPlayer(ContentIdentity.channel(id))
                }, pageRedirectedToPlayer)
                .addPage("movies/{id}", byId { r, id ->
                    r.showPlayer(ContentIdentity.movie(id))
                }, pageRedirectedToPlayer)
                .addPage("episodes/{id}", byId { r, id ->
                    r.showPlayer(ContentIdentity.episode(id))
                }, pageRedirectedToPlayer)
                .addPage("series/{id}", byId { r, id ->
                    r.showPlayer(ContentIdentity.series(id))
                }, pageRedirectedToPlayer)
                .addPage("channels/{id}", byId { r, id -> r.showChannelDetails(id) })
                .addPage("movies/{id}", byId { r, id -> r.showMovieDetails(id) })
                .addPage("episodes/{episode_id}", broadcast(Page.SERIAL_DETAILS))
                .addPage("series/{id}", byId { r, id -> r.showSeriesDetails(id) })
                .addPage("series/{id}/{season_id}", byId { r, id -> r.showSeriesDetails(id) })
                .addPage("products/{id}", byId { r, id -> r.showProductDetails(id) })
                .addPage("promo", { router, args -> router.showPromoCode(args.getString("promo_code")) })
                .addPage("featured_products/{id}", byId { r, id -> r.showProductDetails(id) })
                .addPage("matches/{id}", byId { r, id -> r.showMatch(id) })
                .addPage("channels/{channel_id}/program_event/{id}", broadcast(Page.EVENT_DETAILS))
                .addPage("collections/{id}", byId { r, id -> r.showCollectionDetails(id) })
                .addPage("search", { router, args -> router.showSearch(args.getString("search")) })
                .addPage("pages/{id}", byId { r, id -> r.showPageById(id) })
                .addPage("blocks/{id}", broadcast(Page.LOAD_AND_SHOW_BLOCK))
                .addPage("onair", id("tv"), byId { r, id -> r.showPageById(id) })
                .addPage("channels", id("tv"), byId { r, id -> r.showPageById(id) })
                .addPage("{id}", byId { r, id -> r.showPageById(id) })
    }

    /**
     * Builds a fixed bundle whose id is the given string, the key that createIdRoute reads; onair
     * and channels use it with "tv".
     */
    private fun id(id: String) = Bundle().apply {
        putString("id", id)
    }

    /**
     * Discards the bundle, so these routes ignore any path or query values.
     */
    private fun createRoute(navigate: (Router) -> Unit): (Router, Bundle) -> Unit = { router, _ -> navigate(router) }

    private fun createIdRoute(navigate: (Router, String) -> Unit): (Router, Bundle) -> Unit {
        // A missing id is passed on as an empty string rather than null.
        return { router, args -> navigate(router, args.getString("id") ?: "") }
    }

    /**
     * The page string becomes the Intent action and the arguments are copied in as extras; the
     * router is unused.
     */
    private fun createBroadcastRoute(page: String): (Router, Bundle) -> Unit = { _: Router, args: Bundle ->
        TvLocalBroadcastManager.getInstance().sendBroadcast(Intent(page).putExtras(args))
    }
}
