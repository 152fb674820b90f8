/*
 * Checks the purchase screens against the local API server, signed in as the demo account: the
 * product list, a product's details and content, a series' buy offer, promo codes, the ads-off
 * screen and unsubscribing. Each test starts its activity with the extras the screen reads, then
 * waits with waitFor until text from the server shows up, because loading is asynchronous. The
 * checks combine visible text (find) with the server's request log (requested), which shows that
 * the screen sent the expected filter or path. Some tests first grant the demo phone a
 * subscription on the server to reach the subscriber's state. After each test the access token is
 * cleared and the server stopped.
 */
package com.talnemex.v3.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;

import com.talnemex.api.Api;
import com.talnemex.api.ApiSubscriptions;
import com.talnemex.api.TokenAuthenticator;
import com.talnemex.lib.R;
import com.talnemex.start.StartSession;
import com.talnemex.v3.items.NamedItem;
import com.talnemex.v3.items.PromoCodeItem;
import com.talnemex.v3.fragment.CataloguePages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import server.ApiServer;

import static com.talnemex.v3.activity.PurchaseScreens.click;
import static com.talnemex.v3.activity.PurchaseScreens.find;
import static com.talnemex.v3.activity.PurchaseScreens.requested;
import static com.talnemex.v3.activity.PurchaseScreens.start;
import static com.talnemex.v3.activity.PurchaseScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The purchase screens (product details, a product's content, promo codes, ads off) against the stand-in server
 * (stubs/server), signed in as the demo account, each started with the extras its route puts in.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {

    @Before
    public void signIn() throws IOException {
        StartSession.Screen.startServerSignedIn();
        // Rebuilt once the server is running and signed in, before any screen here uses it.
        ApiSubscriptions.recreateApi();
    }

    @After
    public void stopServer() {
        // The token is cleared before the server stops, so it does not carry over to the next
        // test's sign-in.
        TokenAuthenticator.getInstance().cleanAccessToken();
        ApiServer.stop();
    }

    @Test
    public void theSubscriptionsScreenShowsTheProductsTheServerHas() {
        final Activity screen = Robolectric.buildActivity(SubscriptionsScreenActivity.class).setup().get();

        // Waits for one product to show; after that, everything the screen loaded can be checked
        // directly.
        waitFor(() -> find(screen, "Basic") != null);
        assertTrue(find(screen, "Cinema") != null);
        // The demo account holds no subscription here, so the screen also says it has none.
        assertTrue(find(screen, screen.getString(R.string.no_subscriptions)) != null);
    }

    @Test
    public void aProductShowsItsPlanAndTheContentItHolds() {
        // The screen reads the product's id from the "id" extra.
        final Activity details = start(FeaturedProductDetailsActivity.class, new Intent().putExtra("id", "basic"));
        waitFor(() -> find(details, "Mountain Road") != null);

        // The plan's name and price come from the server's data for "basic".
        assertTrue(find(details, "One month") != null && find(details, "4.99 / month") != null);
        assertTrue(find(details, "Channels (1)") != null && find(details, "Movies (2)") != null);
        // The content is fetched as movies filtered by product id, as the request log shows.
        assertTrue(requested("/v1/movies.json") && requested("filter[products_id_in]=basic"));
        // the product has a banner: its toolbar shows over it with the name and the back arrow
        final Toolbar toolbar = details.findViewById(R.id.toolbarForBanner);
        // A featured product shows its name and the back arrow on the toolbar over the banner.
        assertTrue(toolbar.isShown() && "Basic".contentEquals(toolbar.getTitle()) && toolbar.getNavigationIcon() != null);
    }

    @Test
    public void aProductThatIsNotFeaturedShowsItsContentUnderAPlainToolbar() {
        // "cinema" has no banner, so the plain toolbar holds its title.
        final Activity details = start(FeaturedProductDetailsActivity.class, new Intent().putExtra("id", "cinema"));
        waitFor(() -> find(details, "Night Ferry") != null);

        assertTrue(find(details, "2.99 / month") != null && find(details, "Movies (1)") != null);
        final Toolbar toolbar = details.findViewById(R.id.toolbarNoBanner);
        assertTrue(toolbar.isShown() && "Cinema".contentEquals(toolbar.getTitle()));
        // The banner toolbar exists but stays hidden for this product.
        assertFalse(details.findViewById(R.id.toolbarForBanner).isShown());
    }

    @Test
    public void aPaidSeriesOpenedFromTheSeriesPageOffersItToBuy() throws Exception {
        final StartSession.Screen screen = StartSession.Screen.launch();
        // Opens the series page through the running app, the way a user reaches it.
        screen.command("page SERIALS");
        // Waits for the series to load before tapping it by name.
        CataloguePages.await(screen.front(), "City Gardens");
        screen.command("tap City Gardens");

        // The series' products, asked for by its season's id, under the player's offer.
        assertTrue(screen.describe(), CataloguePages.await(screen.front(), screen.front().getString(R.string.for_watching_buy)) != null);
        // The product that sells the series shows its price under the buy offer.
        assertTrue(find(screen.front(), "4.99 / month") != null);
        // The series' episodes are listed below the offer.
        assertTrue(find(screen.front(), "Seeds") != null); // and its episodes below
    }

    @Test
    public void aProductsMoviesListShowsTheMoviesOfThatProduct() {
        // Unlike the details screen, this list reads the product as a NamedItem under "item".
        final Activity movies = start(MoviesByProductActivity.class, new Intent().putExtra("item", new NamedItem("basic", "Basic")));
        waitFor(() -> find(movies, "Mountain Road") != null);

        assertTrue(find(movies, "The Last Train") != null);
        // A movie outside "basic" must not show, so the list is filtered by product.
        assertNull(find(movies, "Paper Lanterns"));
    }

    @Test
    public void anEmptyPromoCodeCannotBeSentAndAnUnknownOneShowsTheError() {
        final Activity promo = start(PromoCodeActivity.class, new Intent());
        final TextInputLayout input = promo.findViewById(R.id.promoCode);
        // The activate button stays disabled while the field is empty, so an empty code is never
        // sent.
        assertFalse(promo.findViewById(R.id.activatePromo).isEnabled());

        input.getEditText().setText("NOSUCH");
        // Clicking sends the code, which the server does not know.
        click(promo.findViewById(R.id.activatePromo));

        // Waits for a non-empty error, since the reply arrives asynchronously.
        waitFor(() -> input.getError() != null && input.getError().length() > 0);
        assertEquals(promo.getString(R.string.promo_invalid), input.getError().toString());
        // The code goes in the request path, which proves the lookup reached the server.
        assertTrue(requested("/v1/promo_codes/NOSUCH.json"));
    }

    @Test
    public void aKnownPromoCodeShowsTheProductsItAppliesTo() {
        // The promo's data is fetched with a blocking call and turned into the "promo_description"
        // extra, as the screen expects its promo given rather than looked up.
        final PromoCodeItem promo = PromoCodeItem.Companion.fromData("WELCOME", new Api().getPromoCodeInfo("WELCOME").toBlocking().value());
        final Activity products = start(PromoProductsActivity.class, new Intent().putExtra("promo_description", promo));
        waitFor(() -> find(products, "Basic") != null);

        // The code itself is shown next to its products.
        assertTrue(find(products, "WELCOME") != null);
        // a free first month, then the plan's price
        assertTrue(find(products, products.getString(R.string.subscribe_for_free)) != null && find(products, "4.99 / month") != null);
        // The request log also holds the fetch made when the extra was built.
        assertTrue(requested("/v1/promo_codes/WELCOME.json"));
    }

    @Test
    public void theAdsOffScreenOffersTheProductsThatTurnAdsOff() {
        // Takes no extras: it asks the server for products whose add-ons include "ads_off".
        final Activity screen = Robolectric.buildActivity(DisableAdsScreenActivity.class).setup().get();
        waitFor(() -> find(screen, "Basic") != null);
        // The filter shows that products are chosen by the add-on they include.
        assertTrue(requested("filter[included_add_on_products_id_in]=ads_off"));
    }

    @Test
    public void aSubscriberOfAProductThatTurnsAdsOffIsToldAdsAreOff() {
        // Subscribing the demo phone to "basic", which turns ads off, changes what this screen
        // shows.
        ApiServer.grantSubscription(StartSession.Screen.DEMO_PHONE, "basic");
        final Activity screen = Robolectric.buildActivity(DisableAdsScreenActivity.class).setup().get();
        waitFor(() -> find(screen, screen.getString(R.string.ads_disabled)) != null);
        // A subscriber is not offered products anymore.
        assertNull(find(screen, "Basic"));
    }

    @Test
    public void aSubscriberUnsubscribesFromTheProductsDetailsOnceTheyConfirm() {
        // Granted first, so the details screen offers Unsubscribe instead of a purchase.
        ApiServer.grantSubscription(StartSession.Screen.DEMO_PHONE, "basic");
        final Activity details = start(FeaturedProductDetailsActivity.class, new Intent().putExtra("id", "basic"));
        waitFor(() -> find(details, details.getString(R.string.unsubscribe)) != null);
        // Only asks; nothing is sent before the dialog is confirmed.
        click(find(details, details.getString(R.string.unsubscribe)));

        // The confirmation is the latest dialog, shown by the click.
        final Dialog question = ShadowDialog.getLatestDialog();
        // The question names the product, formatted from unsubscribe_question.
        assertTrue(CataloguePages.shown(question.getWindow().getDecorView(), details.getString(R.string.unsubscribe_question, "Basic")) != null);
        // button1 is the dialog's positive button, which confirms.
        click(question.findViewById(android.R.id.button1));
        // The DELETE request shows the unsubscribe reached the server once confirmed.
        waitFor(() -> requested("DELETE /v1/subscriptions/"));
    }
}
