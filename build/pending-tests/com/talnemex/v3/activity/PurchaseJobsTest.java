package com.talnemex.v3.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.talnemex.api.Api;
import com.talnemex.api.ApiAuth;
import com.talnemex.api.ApiSubscriptions;
import com.talnemex.api.ApiUser;
import com.talnemex.api.TokenAuthenticator;
import com.talnemex.lib.R;
import com.talnemex.start.StartSession;
import com.talnemex.utils.bazaar.IabHelper;
import com.talnemex.utils.bazaar.Purchase;
import com.talnemex.v3.items.NamedItem;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.Callable;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The purchase jobs (subscriptions, product details, payment methods and pages, promo codes, ads off)
 * through their screens against the stand-in server (stubs/server), signed in as the demo account.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {
    private static final String PHONE = "15550000001";
    private static final String PASSWORD = "secret1";

    @Before
    public void signIn() throws IOException {
        StartSession.Screen.startServer();
        Api.recreate();
        ApiAuth.recreate();
        ApiUser.recreate();
        ApiSubscriptions.recreateApi();
        IabHelper.setPurchasesForTests(Collections.<Purchase>emptyList());
        new ApiAuth().authorizeUser(PHONE, PASSWORD).toBlocking().single();
    }

    @After
    public void stopServer() {
        TokenAuthenticator.getInstance().cleanAccessToken();
        ApiServer.stop();
    }

    @Test
    public void theSubscriptionsScreenShowsTheProductsTheServerHas() {
        final Activity screen = Robolectric.buildActivity(SubscriptionsScreenActivity.class).setup().get();

        waitFor(() -> find(screen, "Basic") != null);
        assertTrue(find(screen, screen.getString(R.string.no_subscriptions)) != null);
    }

    @Test
    public void aProductOpensItsContentLists() {
        final Activity details = start(FeaturedProductDetailsActivity.class, new Intent().putExtra("id", "basic"));
        waitFor(() -> find(details, "Movies (2)") != null);

        click(find(details, "Movies (2)"));
        final Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(MoviesByProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("basic", ((NamedItem) next.getSerializableExtra("item")).getId());

        final Activity movies = start(MoviesByProductActivity.class, next);
        waitFor(() -> find(movies, "Two brothers") != null || requested("filter[products_id_in]=basic"));
        assertTrue(requested("/v1/movies.json") && requested("filter[products_id_in]=basic"));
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
    public void aKnownPromoCodeShowsItsProductsAndAnUnknownOneTheError() {
        final Activity promo = start(PromoCodeActivity.class, new Intent().putExtra("code", "NOSUCH"));
        click(promo.findViewById(R.id.activatePromo));
        final TextInputLayout input = promo.findViewById(R.id.promoCode);
        waitFor(() -> input.getError() != null && input.getError().length() > 0);
        assertEquals(promo.getString(R.string.promo_invalid), input.getError().toString());

        ((EditText) input.getEditText()).setText("WELCOME");
        click(promo.findViewById(R.id.activatePromo));
        final Intent next = waitForNextActivity(promo);
        final Activity products = start(PromoProductsActivity.class, next);
        waitFor(() -> find(products, "Basic") != null);
    }

    @Test
    public void theAdsOffScreenOffersTheProductsThatTurnAdsOff() {
        final Activity screen = Robolectric.buildActivity(DisableAdsScreenActivity.class).setup().get();
        waitFor(() -> find(screen, "Basic") != null);
        assertTrue(requested("filter[included_add_on_products_id_in]=ads_off"));
    }

    // ---- helpers

    /** Opens the payment methods of the demo product's plan, as the details screen does for a plan with several. */
    private Activity paymentMethods() {
        final Activity details = start(FeaturedProductDetailsActivity.class, new Intent().putExtra("id", "basic"));
        waitFor(() -> find(details, "One month") != null);
        click(find(details, "4.99"));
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

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, new Intent(intent).setClassName("com.talnemex.kanape", type.getName())).setup().get();
    }

    private static Intent waitForNextActivity(Activity from) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private static boolean requested(String part) {
        for (String request : ApiServer.requests()) {
            if (request.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** The shown view whose text is the one given, or null. */
    private static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view, or the nearest ancestor that takes clicks. */
    private static void click(View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void invoke(Object javascriptInterface, String message) {
        try {
            javascriptInterface.getClass().getMethod("postMessage", String.class).invoke(javascriptInterface, message);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void idleFor(long millis) {
        final long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    private static void waitFor(Callable<Boolean> condition) {
        final long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out; requests: " + ApiServer.requests());
                }
                shadowOf(Looper.getMainLooper()).idle();
                sleep();
            }
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new AssertionError(e);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
