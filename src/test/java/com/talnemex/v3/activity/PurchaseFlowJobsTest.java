/*
 * Each test signs in against ApiServer and rebuilds the subscriptions API. It clears in-app
 * purchases, then drives the purchase screens with PurchaseScreens' helpers. Results are checked
 * through requests the server logged, the next started intent, or the page a WebView loaded.
 * Payment and ad pages reach the app through JavaScript interfaces, so the tests call those
 * interface objects' methods by reflection. paymentMethods opens the methods screen that most
 * tests start from.
 */
package com.talnemex.v3.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talnemex.api.ApiSubscriptions;
import com.talnemex.api.TokenAuthenticator;
import com.talnemex.app.Page;
import com.talnemex.pagemanager.PageManager;
import com.talnemex.utils.TvLocalBroadcastManager;
import com.talnemex.lib.R;
import com.talnemex.start.StartSession;
import com.talnemex.utils.bazaar.IabHelper;
import com.talnemex.utils.bazaar.Purchase;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.talnemex.v3.activity.PurchaseScreens.click;
import static com.talnemex.v3.activity.PurchaseScreens.find;
import static com.talnemex.v3.activity.PurchaseScreens.idleFor;
import static com.talnemex.v3.activity.PurchaseScreens.requested;
import static com.talnemex.v3.activity.PurchaseScreens.start;
import static com.talnemex.v3.activity.PurchaseScreens.waitFor;
import static com.talnemex.v3.activity.PurchaseScreens.waitForNextActivity;

import java.io.IOException;
import java.util.Collections;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The purchase jobs that go from screen to screen through the page table (smartphone/LibraryInit): subscriptions,
 * a plan's payment methods and pages, a known promo code's products; against the stand-in server, signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseFlowJobsTest {
    @Before
    public void signIn() throws IOException {
        StartSession.Screen.startServerSignedIn();
        // The subscriptions API is rebuilt after every signed-in start, so each test's
        // subscription calls begin from a new API object.
        ApiSubscriptions.recreateApi();
        // With no purchases, the in-app method has nothing to report until a test sets one.
        IabHelper.setPurchasesForTests(Collections.<Purchase>emptyList());
    }

    @After
    public void stopServer() {
        // The token is cleared so the next test does not inherit this test's signed-in session.
        TokenAuthenticator.getInstance().cleanAccessToken();
        ApiServer.stop();
    }

    @Test
    @Config(qualifiers = "h1000dp") // the methods, the demo account's two cards first, show without scrolling
    public void anUnpaidInAppPurchaseIsRefusedAndATestGrantedOneGoesThrough() throws JSONException {
        final Activity methods = paymentMethods();
        click(find(methods, methods.getString(R.string.payment_in_app)));
        // The wait gives a POST time to appear; its absence shows an unpaid in-app tap reaches the
        // server with nothing.
        idleFor(500);
        assertFalse(requested("POST /v1/payments/android_purchases.json"));

        // The purchase's product id is "basic_month", while the subscription checked below reports
        // the plan product "basic".
        IabHelper.setPurchasesForTests(Collections.singletonList(new Purchase("{\"productId\": \"basic_month\"}", "sig")));
        // From here the server accepts payments.
        ApiServer.setPaymentsSucceed(true);
        click(find(methods, methods.getString(R.string.payment_in_app)));
        waitFor(() -> requested("POST /v1/payments/android_purchases.json"));
        assertEquals("basic", new ApiSubscriptions().getSubscriptions().toBlocking().value().get(0).getPlan().getProduct().getId());
    }

    @Test
    public void aNewCardOpensTheServersCardFormAndADeclinedPaymentIsShown() {
        final Activity methods = paymentMethods();
        click(find(methods, methods.getString(R.string.payment_new_card)));
        final Intent next = waitForNextActivity(methods);
        assertEquals(NewCardPaymentActivity.class.getName(), next.getComponent().getClassName());

        final Activity card = start(NewCardPaymentActivity.class, next);
        final WebView form = webView(card);
        // The new-card form is the server's page, loaded into the screen's WebView.
        assertTrue(shadowOf(form).getLastLoadedUrl().contains("/payments/card/"));
        // the form's page reports the declined payment to the app
        final Object page = shadowOf(form).getJavascriptInterface("Android");
        // postMessage receives the page's JSON event, here a transaction error.
        invoke(page, "{\"event\": \"transaction-error\"}");
        idleFor(100);
        assertEquals(View.VISIBLE, card.findViewById(R.id.errorLayout).getVisibility());
    }

    @Test
    public void aDeclinedPaymentWithTheSavedCardShowsThePaymentError() {
        final Activity methods = paymentMethods();
        // "4242" fills the saved-card label's format, giving the label of the demo account's saved
        // card.
        click(find(methods, methods.getString(R.string.payment_existing_card, "4242")));
        // This waits for both the payment request and the error text on the methods screen.
        waitFor(() -> requested("POST /v1/payments/existing_card") && find(methods, methods.getString(R.string.payment_error)) != null);
    }

    @Test
    public void cashAndExternalPaymentsOpenTheirPages() {
        final Activity methods = paymentMethods();
        click(find(methods, methods.getString(R.string.payment_cash)));
        final Intent cash = waitForNextActivity(methods);
        final Activity cashPage = start(CashPaymentActivity.class, cash);
        // The cash page URL ends in a fragment of "inv" followed by digits.
        assertTrue(shadowOf(webView(cashPage)).getLastLoadedUrl().matches(".*/payments/cash#inv\\d+"));

        // The methods screen is still open after the cash page starts, so its next tap is taken
        // from the same activity.
        click(find(methods, methods.getString(R.string.payment_external)));
        final Intent external = waitForNextActivity(methods);
        final Activity externalPage = start(ExternalPaymentActivity.class, external);
        assertTrue(shadowOf(webView(externalPage)).getLastLoadedUrl().contains("/payments/external/basic-month"));
    }

    @Test
    public void theMethodsListKeepsOneDividerWhenItsMethodsArrive() {
        final Activity methods = paymentMethods();
        View list = find(methods, methods.getString(R.string.payment_new_card));
        while (!(list instanceof RecyclerView)) list = (View) list.getParent();
        // The loop climbs from the "new card" row's text up to the enclosing list. Exactly one
        // decoration must be left after the methods have loaded.
        assertEquals(1, ((RecyclerView) list).getItemDecorationCount());
    }

    @Test
    public void aKnownPromoCodeShowsItsProducts() {
        // The code is passed under the "code" extra; "WELCOME" is the one the server knows.
        final Activity promo = start(PromoCodeActivity.class, new Intent().putExtra("code", "WELCOME"));
        click(promo.findViewById(R.id.activatePromo));
        final Intent next = waitForNextActivity(promo);
        final Activity products = start(PromoProductsActivity.class, next);
        waitFor(() -> find(products, "Basic") != null);
    }

    @Test
    public void subscriptionsOpenForASignedInUserAndSendASignedOutOneToSignIn() {
        final Activity from = Robolectric.setupActivity(FragmentActivity.class);
        // The page table opens the subscriptions screen for a signed-in user when it receives this
        // page's local broadcast.
        TvLocalBroadcastManager.getInstance().sendBroadcast(new Intent(Page.SUBSCRIPTIONS));
        assertEquals(SubscriptionsScreenActivity.class.getName(), waitForNextActivity(from).getComponent().getClassName());

        TokenAuthenticator.getInstance().cleanAccessToken();
        TvLocalBroadcastManager.getInstance().sendBroadcast(new Intent(Page.SUBSCRIPTIONS));
        // the page launchers that earlier tests' application starts registered open the first page again; skip those
        final Intent[] signIn = new Intent[1];
        // Started activities are consumed until one carries the sign-in action. The result is kept
        // in an array because a lambda can only capture effectively final variables.
        waitFor(() -> (signIn[0] = shadowOf(from).getNextStartedActivity()) != null && Page.SIGN_IN.equals(signIn[0].getAction()));
        // The sign-in screen class is looked up in the page table rather than named directly.
        assertEquals(PageManager.getInstance().getActivityForPage(Page.SIGN_IN).getName(), signIn[0].getComponent().getClassName());
    }

    @Test
    public void theAdPlayersDisableAdsButtonOpensTheAdsOffProducts() {
        final Activity from = Robolectric.setupActivity(FragmentActivity.class);
        final Bundle channel = new Bundle();
        channel.putString("id", "ch1");
        // The channel details page for "ch1" opens the player screen, and its ad page is what the
        // test clicks through.
        PageManager.getInstance().showPage(from, Page.CHANNEL_DETAILS, channel);
        final Activity player = start(PlayerScreenActivity.class, waitForNextActivity(from));
        // the ad page's button reports the click to the app
        invoke(shadowOf(webView(player, R.id.adWebView)).getJavascriptInterface("adHost"), "postEvent", "disableAdsClick", null);
        final Intent next = waitForNextActivity(player);
        // The ad page's click leads to the ads-off products screen.
        assertEquals(DisableAdsScreenActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Opens the payment methods of the demo product's plan, as the details screen does for a plan with several. */
    private Activity paymentMethods() {
        final Activity details = start(FeaturedProductDetailsActivity.class, new Intent().putExtra("id", "basic"));
        waitFor(() -> find(details, "One month") != null);
        click(details.findViewById(R.id.priceButton));
        final Intent next = waitForNextActivity(details);
        assertEquals(PaymentMethodsActivity.class.getName(), next.getComponent().getClassName());
        final Activity methods = start(PaymentMethodsActivity.class, next);
        // The method returns only once the "new card" method is shown, so callers find the methods
        // loaded.
        waitFor(() -> find(methods, methods.getString(R.string.payment_new_card)) != null);
        return methods;
    }

    /** The page view inside the screen's ExtendedWebView. */
    private static WebView webView(Activity activity) {
        return webView(activity, R.id.webView);
    }

    /**
     * The id names a container whose first child is the WebView; the ad view is found the same
     * way.
     */
    private static WebView webView(Activity activity, int id) {
        return (WebView) ((ViewGroup) activity.findViewById(id)).getChildAt(0);
    }

    private static void invoke(Object javascriptInterface, String message) {
        // Single messages go to the interface's postMessage method.
        invoke(javascriptInterface, "postMessage", message);
    }

    private static void invoke(Object javascriptInterface, String method, String... args) {
        try {
            final Class<?>[] types = new Class<?>[args.length];
            java.util.Arrays.fill(types, String.class);
            // The lookup asks for a public method taking as many String parameters as there are
            // arguments. The cast to Object[] spreads the arguments rather than passing the array
            // as one value, and a null argument is passed as null. Any reflection failure is
            // rethrown as AssertionError.
            javascriptInterface.getClass().getMethod(method, types).invoke(javascriptInterface, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
