/*
 * Robolectric tests that drive sign-up and phone confirmation against an ApiServer that is started
 * before each test and stopped after it. The native sign-up tests fill the form, read the SMS that
 * the server recorded for the number and type its last word as the code. The call tests register
 * the user directly through ApiAuth and have the server receive a call from the number. Most tests
 * finish by waiting for the next page's action (RESUME_MAIN or SIGN_IN) and checking the token
 * authenticator, while one scripts the whole path with StartSession.Screen commands and checks the
 * front activity instead.
 */
package com.talnemex.v3.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.talnemex.api.ApiAuth;
import com.talnemex.api.ApiClient;
import com.talnemex.app.Page;
import com.talnemex.pagemanager.PageManager;
import com.talnemex.smartphone.R;
import com.talnemex.start.StartSession;
import com.talnemex.utils.ConfigManager;
import com.talnemex.utils.PageUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

import static com.talnemex.start.StartSession.Screen.find;
import static com.talnemex.v3.activity.AuthScreens.anyScreen;
import static com.talnemex.v3.activity.AuthScreens.click;
import static com.talnemex.v3.activity.AuthScreens.next;
import static com.talnemex.v3.activity.AuthScreens.peekNext;
import static com.talnemex.v3.activity.AuthScreens.type;
import static com.talnemex.v3.activity.AuthScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-up (SIGN_UP) creates the user, whose phone the SMS code then confirms (CONFIRM_USER), and
 * the user is signed in; confirmation by a call (CONFIRM_USER_CALL) does the same. The web sign-up
 * (SIGN_UP_WEB) opens the page the config names.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    /**
     * Every test signs up or calls with this number, and the ApiServer SMS lookup and simulated
     * call are keyed by it.
     */
    private static final String NEW_PHONE = "15550000077";

    @Before
    public void startServer() throws Exception {
        // Runs before every test, so each test works against a server started for it alone, paired
        // with ApiServer.stop in the @After method.
        StartSession.Screen.startServer();
        anyScreen();
    }

    @After
    public void stopServer() {
        // JUnit runs this after a failing test too, so a failure doesn't leave the server running
        // for the next test.
        ApiServer.stop();
    }

    @Test
    public void signUpCreatesTheUserAndTheSmsCodeConfirmsAndSignsIn() throws Exception {
        // The phone is handed to the page here, so the form below only needs the name and the
        // password typed.
        PageUtil.showSignUp(NEW_PHONE);
        final Activity signUp = next();
        type(signUp, R.id.name, "Ann");
        type(signUp, R.id.password, "secret7");
        click(signUp, R.string.sign_up);
        click(signUp, R.string.accept);

        final Activity confirm = next();
        assertTrue(confirm instanceof ConfirmUserBySmsScreenActivity);
        final String sms = ApiServer.lastSms(NEW_PHONE);
        // The code is the text after the last space of the SMS: an SMS ending "is 4821" gives
        // "4821". An SMS with no space gives lastIndexOf -1, so substring(0) keeps the whole text.
        type(confirm, R.id.codeEditText, sms.substring(sms.lastIndexOf(' ') + 1));
        click(confirm, R.string.confirm);

        // Only the action of the next started page is checked, not its class, so the wait ends as
        // soon as RESUME_MAIN is requested.
        waitUntil(() -> peekNext() != null && Page.RESUME_MAIN.equals(peekNext().getAction()));
        assertTrue(ApiClient.getTokenAuthenticator().isUserAuthorized());
    }

    @Test
    public void aSignUpFromTheStartEndsOnTheOneMainScreenWhichOneBackLeaves() throws Exception {
        final StartSession.Screen screen = StartSession.Screen.launch();
        screen.command("page SIGN_UP");
        screen.command("type name Ann");
        screen.command("type phone " + NEW_PHONE);
        screen.command("type password secret7");
        screen.command("tap Sign up");
        screen.command("tap Accept");
        // The SMS is read only after until reports that it has arrived; reading it earlier could
        // give null, and the substring call would then throw.
        assertTrue(screen.until(() -> ApiServer.lastSms(NEW_PHONE) != null));
        final String sms = ApiServer.lastSms(NEW_PHONE);
        screen.command("type codeEditText " + sms.substring(sms.lastIndexOf(' ') + 1));
        screen.command("tap Confirm");
        assertTrue(screen.until(() -> screen.front() instanceof PlayerScreenActivity));
        screen.command("back"); // the main screen was brought forward, the sign-up pages ended
        // A null front after one back means no activity is left under the main screen.
        assertNull(screen.front());
    }

    @Test
    public void aCallFromTheNewPhoneConfirmsItAndSignsIn() throws Exception {
        final Activity confirm = openCallConfirmationOfANewUser();

        ApiServer.receiveCall(NEW_PHONE);

        // The confirmation page first shows its completed view, and only then is the main page
        // requested.
        waitUntil(() -> confirm.findViewById(R.id.completed).isShown());
        waitUntil(() -> peekNext() != null && Page.RESUME_MAIN.equals(peekNext().getAction()));
        assertTrue(ApiClient.getTokenAuthenticator().isUserAuthorized());
    }

    @Test
    public void aCallConfirmedPhoneWhoseSignInFailsGoesOnToSignIn() throws Exception {
        openCallConfirmationOfANewUser();

        // Set before the call arrives, so the sign-in that follows confirmation gets a 500 from
        // /oauth/token and the flow has to fall back to the sign-in page.
        ApiServer.failPath("/oauth/token", 500, "server_error");
        ApiServer.receiveCall(NEW_PHONE);

        waitUntil(() -> peekNext() != null && Page.SIGN_IN.equals(peekNext().getAction()));
        assertFalse(ApiClient.getTokenAuthenticator().isUserAuthorized());
    }

    /** A new user signed up on the server, and the page that waits for their call. */
    private static Activity openCallConfirmationOfANewUser() throws Exception {
        // Blocks on the single result, so the user exists on the server before the confirmation
        // page opens and waits for the call.
        new ApiAuth().registerUser(NEW_PHONE, "secret7", "Ann", null).toBlocking().single();
        final Bundle extras = new Bundle();
        // The page gets the phone and password under these keys, the same values used to register.
        extras.putString("phone", NEW_PHONE);
        extras.putString("password", "secret7");
        PageManager.getInstance().showPage(Page.CONFIRM_USER_CALL, extras);
        final Activity confirm = next();
        assertTrue(confirm instanceof ConfirmUserByPhoneCallScreenActivity);
        return confirm;
    }

    @Test
    public void theWebSignUpPageOpensTheAddressTheConfigNames() throws Exception {
        PageManager.getInstance().showPage(Page.SIGN_UP_WEB);
        final Activity signUp = next();
        // find searches the view under R.id.webView for the WebView, and its shadow reports the
        // last URL loaded, which must be the config's web auth URL.
        final WebView web = find(signUp.findViewById(R.id.webView), WebView.class);
        assertEquals(ConfigManager.getInstance().getConfig().getWebAuthUrl(), shadowOf(web).getLastLoadedUrl());
    }
}
