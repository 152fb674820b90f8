package com.talnemex.v3.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talnemex.api.ApiSubscriptions;
import com.talnemex.api.TokenAuthenticator;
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
        ApiSubscriptions.recreateApi();
        IabHelper.setPurchasesForTests(Collections.<Purchase>emptyList());
    }

    @After
    public void stopServer() {
        TokenAuthenticator.getInstance().cleanAccessToken();
        ApiServer.stop();
    }

    @Test
    public void anUnpaidInAppPurchaseIsRefusedAndATestGrantedOneGoesThrough() throws JSONException {
        final Activity methods = paymentMethods();
        click(find(methods, methods.getString(R.string.payment_in_app)));
        idleFor(500);
        assertFalse(requested("POST /v1/payments/android_purchases.json"));

        IabHelper.setPurchasesForTests(Collections.singletonList(new Purchase("{\"productId\": \"basic_month\"}", "sig")));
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
        assertTrue(shadowOf(form).getLastLoadedUrl().contains("/payments/card/"));
        // the form's page reports the declined payment to the app
        final Object page = shadowOf(form).getJavascriptInterface("Android");
        invoke(page, "{\"event\": \"transaction-error\"}");
        idleFor(100);
        assertEquals(View.VISIBLE, card.findViewById(R.id.errorLayout).getVisibility());
    }

    @Test
    public void cashAndExternalPaymentsOpenTheirPages() {
        final Activity methods = paymentMethods();
        click(find(methods, methods.getString(R.string.payment_cash)));
        final Intent cash = waitForNextActivity(methods);
        final Activity cashPage = start(CashPaymentActivity.class, cash);
        assertTrue(shadowOf(webView(cashPage)).getLastLoadedUrl().matches(".*/payments/cash#inv\\d+"));

        click(find(methods, methods.getString(R.string.payment_external)));
        final Intent external = waitForNextActivity(methods);
        final Activity externalPage = start(ExternalPaymentActivity.class, external);
        assertTrue(shadowOf(webView(externalPage)).getLastLoadedUrl().contains("/payments/external/basic-month"));
    }

    @Test
    public void aKnownPromoCodeShowsItsProducts() {
        final Activity promo = start(PromoCodeActivity.class, new Intent().putExtra("code", "WELCOME"));
        click(promo.findViewById(R.id.activatePromo));
        final Intent next = waitForNextActivity(promo);
        final Activity products = start(PromoProductsActivity.class, next);
        waitFor(() -> find(products, "Basic") != null);
    }

    /** Opens the payment methods of the demo product's plan, as the details screen does for a plan with several. */
    private Activity paymentMethods() {
        final Activity details = start(FeaturedProductDetailsActivity.class, new Intent().putExtra("id", "basic"));
        waitFor(() -> find(details, "One month") != null);
        click(details.findViewById(R.id.priceButton));
        final Intent next = waitForNextActivity(details);
        assertEquals(PaymentMethodsActivity.class.getName(), next.getComponent().getClassName());
        final Activity methods = start(PaymentMethodsActivity.class, next);
        waitFor(() -> find(methods, methods.getString(R.string.payment_new_card)) != null);
        return methods;
    }

    /** The page view inside the screen's ExtendedWebView. */
    private static WebView webView(Activity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(R.id.webView)).getChildAt(0);
    }

    private static void invoke(Object javascriptInterface, String message) {
        try {
            javascriptInterface.getClass().getMethod("postMessage", String.class).invoke(javascriptInterface, message);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
