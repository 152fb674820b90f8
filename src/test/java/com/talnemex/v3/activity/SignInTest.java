/*
 * Checks sign-in against the local API server, which is started before each test and stopped after
 * it. The tests sign in from the drawer through the start session's text commands, on the SIGN_IN
 * page with a missing and a wrong password, with a password the server sends by SMS, and through
 * the social web page. Success is judged by the token authenticator reporting an authorized user
 * and by the page that follows. Failures are judged by the error on the password field and by the
 * authenticator still reporting no user.
 */
package com.talnemex.v3.activity;

import android.Manifest;
import android.databinding.DataBindingUtil;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.talnemex.api.ApiClient;
import com.talnemex.app.Page;
import com.talnemex.pagemanager.PageManager;
import com.talnemex.smartphone.R;
import com.talnemex.smartphone.databinding.ActivityPageSignInSimpleBinding;
import com.talnemex.start.StartSession;
import com.talnemex.utils.PageUtil;
import com.talnemex.v3.items.SocialType;
import com.talnemex.v3.view.SignInSimpleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

import static com.talnemex.start.StartSession.Screen.find;
import static com.talnemex.v3.activity.AuthScreens.PASSWORD;
import static com.talnemex.v3.activity.AuthScreens.PHONE;
import static com.talnemex.v3.activity.AuthScreens.anyScreen;
import static com.talnemex.v3.activity.AuthScreens.click;
import static com.talnemex.v3.activity.AuthScreens.error;
import static com.talnemex.v3.activity.AuthScreens.next;
import static com.talnemex.v3.activity.AuthScreens.peekNext;
import static com.talnemex.v3.activity.AuthScreens.type;
import static com.talnemex.v3.activity.AuthScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-in page (SIGN_IN: the password form, R.bool.use_password_by_sms_flow off) and the
 * phone sign-in with a password sent by SMS (SignInSimpleActivity), and the social sign-in web page
 * (SOCIAL_SIGN_IN), whose finish page hands over the provider's code.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Before
    public void startServer() throws Exception {
        StartSession.Screen.startServer();
        anyScreen();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void theRightPasswordSignsInFromTheDrawerWhichThenShowsTheUser() throws Exception {
        // through the start's session, which follows each page the app opens (a sign-in page opening itself again shows)
        final StartSession.Screen screen = StartSession.Screen.launch();
        // The commands open the drawer, go to the sign-in page, fill the phone and password
        // fields, then press Sign in.
        screen.command("tap Open menu");
        screen.command("tap Sign in");
        screen.command("type phone " + PHONE);
        screen.command("type password " + PASSWORD);
        screen.command("tap Sign in");

        // until returns whether its condition came true, so each wait is asserted.
        assertTrue(screen.until(() -> screen.front() instanceof PlayerScreenActivity));
        assertTrue(ApiClient.getTokenAuthenticator().isUserAuthorized());
        assertTrue(screen.until(() -> "Demo".contentEquals(((TextView) screen.find("menu_fragment").findViewById(R.id.name)).getText())));
    }

    @Test
    public void aWrongPasswordAndAnEmptyOneShowTheirErrors() throws Exception {
        PageUtil.showSignIn();
        final Activity signIn = next();
        type(signIn, R.id.phone, PHONE);
        click(signIn, R.string.sign_in);
        // An empty password is caught on the page itself: the error is there right after the
        // click, without waiting.
        assertEquals(signIn.getString(R.string.empty_password_error), error(signIn, R.id.password));

        type(signIn, R.id.password, "wrong1");
        click(signIn, R.string.sign_in);

        final String expected = signIn.getString(R.string.invalid_phone_or_password_error);
        // A wrong password needs the server's answer, so its error is waited for. Afterwards the
        // page must stay open and no user must be signed in.
        waitUntil(() -> expected.equals(error(signIn, R.id.password)));
        assertFalse(signIn.isFinishing());
        assertFalse(ApiClient.getTokenAuthenticator().isUserAuthorized());
    }

    @Test
    public void phoneSignInSendsAPasswordBySmsAndSignsInWithIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        // Built directly rather than through the page manager, with RECEIVE_SMS granted just
        // above.
        final Activity signIn = Robolectric.buildActivity(SignInSimpleActivity.class).setup().get();
        type(signIn, R.id.phone, PHONE);
        click(signIn, R.string.get_password_by_sms);

        // The app clears the password field once the server has answered, when the resend countdown starts.
        final SignInSimpleView view = ((ActivityPageSignInSimpleBinding) DataBindingUtil.findBinding(
                signIn.findViewById(R.id.phone))).getModel();
        waitUntil(() -> !view.getSendPasswordTimer().isStopped().get());
        // The SMS is read only after the timer has started; the password typed is its last
        // space-separated word.
        final String sms = ApiServer.lastSms(PHONE);
        type(signIn, R.id.digitPassword, sms.substring(sms.lastIndexOf(' ') + 1));
        click(signIn, R.string.sign_in);

        // The finished page marks success, and the authenticator check confirms it.
        waitUntil(signIn::isFinishing);
        assertTrue(ApiClient.getTokenAuthenticator().isUserAuthorized());
    }

    @Test
    public void theSocialPageOpensTheServersOauthAddressAndTheProvidersCodeSignsIn() throws Exception {
        final Bundle extras = new Bundle();
        extras.putSerializable("type", SocialType.VK);
        // The VK type must lead the web page to the server's vkontakte OAuth path, which the URL
        // check below requires.
        PageManager.getInstance().showPage(Page.SOCIAL_SIGN_IN, extras);
        final Activity social = next();
        // The WebView is searched for inside the webView view.
        final WebView web = find(social.findViewById(R.id.webView), WebView.class);
        final String url = shadowOf(web).getLastLoadedUrl();
        // The URL must carry the client id and end with the finish page's address,
        // percent-encoded, as the origin.
        assertTrue(url, url.contains("/oauth/vkontakte?rosing_client_id=kanape_android&")
                && url.endsWith("&origin=https%3A%2F%2Fsocial.finish.page"));

        final String finish = "https://social.finish.page/?social_auth_success=true&social_auth_code=";
        // The finish address, carrying the code the server issues for this phone, is handed to the
        // web client as if the page had navigated there; the client must claim the load by
        // returning true.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, finish + ApiServer.socialSignIn(PHONE)));

        // Sign-in then hands on to the RESUME_MAIN page.
        waitUntil(() -> peekNext() != null && Page.RESUME_MAIN.equals(peekNext().getAction()));
        assertTrue(ApiClient.getTokenAuthenticator().isUserAuthorized());
    }
}
