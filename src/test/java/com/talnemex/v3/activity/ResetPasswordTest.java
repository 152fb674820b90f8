/*
 * Drives the password reset pages against the local API server, which is started before each test
 * with RECEIVE_SMS granted and stopped after it, and checks where each page leads. The SMS test
 * walks the pages one by one through the AuthScreens helpers and types a refused code and a
 * refused password before the accepted ones. The start-session test replays the same chain as text
 * commands and ends on the player screen. The call test opens the call-confirm page directly and
 * lets the server simulate the incoming call.
 */
package com.talnemex.v3.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.talnemex.api.ApiAuth;
import com.talnemex.app.Page;
import com.talnemex.pagemanager.PageManager;
import com.talnemex.smartphone.R;
import com.talnemex.start.StartSession;
import com.talnemex.utils.PageUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

import static com.talnemex.v3.activity.AuthScreens.PHONE;
import static com.talnemex.v3.activity.AuthScreens.anyScreen;
import static com.talnemex.v3.activity.AuthScreens.click;
import static com.talnemex.v3.activity.AuthScreens.error;
import static com.talnemex.v3.activity.AuthScreens.next;
import static com.talnemex.v3.activity.AuthScreens.peekNext;
import static com.talnemex.v3.activity.AuthScreens.type;
import static com.talnemex.v3.activity.AuthScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The password reset chain: the phone (RESET_PASSWORD), the code sent by SMS
 * (RESET_PASSWORD_CONFIRM_SMS) or a call from the phone (RESET_PASSWORD_CONFIRM_DIAL), the new
 * password (RESET_PASSWORD_ENTER_NEW), then sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
    @Before
    public void startServer() throws Exception {
        StartSession.Screen.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        anyScreen();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void theSmsCodeLetsTheUserSetANewPasswordAndSignInWithIt() throws Exception {
        PageUtil.showPasswordReset(PHONE);
        final Activity login = next();
        click(login, R.string.password_reset_next);

        final Activity sms = next();
        assertTrue(sms instanceof ResetPasswordConfirmBySmsScreenActivity);
        // The SMS is read from the server only after one has been recorded for this phone, so
        // lastSms below is not null.
        waitUntil(() -> ApiServer.lastSms(PHONE) != null);
        // This code must be refused: the page has to show the write_valid_code error on the code
        // field before the real code is typed.
        type(sms, R.id.code_input, "0000");
        click(sms, R.string.password_reset_next);
        waitUntil(() -> sms.getString(R.string.write_valid_code).equals(error(sms, R.id.code_input)));
        final String code = ApiServer.lastSms(PHONE);
        // The code is the last space-separated word of the SMS text. For a message ending in "code
        // 4821", lastIndexOf(' ') finds the space and substring keeps "4821".
        type(sms, R.id.code_input, code.substring(code.lastIndexOf(' ') + 1));
        click(sms, R.string.password_reset_next);

        final Activity enterNew = next();
        assertTrue(enterNew instanceof ResetPasswordEnterNewScreenActivity);
        type(enterNew, R.id.password_input, "new");
        click(enterNew, R.string.password_reset_done);
        // "new" is refused without waiting for the server, so the error is asserted right after
        // the click.
        assertEquals(enterNew.getString(R.string.write_valid_password), error(enterNew, R.id.password_input));
        type(enterNew, R.id.password_input, "secret9");
        click(enterNew, R.string.password_reset_done);

        final Activity signIn = next();
        // The reset ends on the sign-in page, with the phone passed along as the "phone" extra.
        assertEquals(Page.SIGN_IN, signIn.getIntent().getAction());
        assertEquals(PHONE, signIn.getIntent().getStringExtra("phone"));
        // single() on the blocking observable rethrows a failed sign-in, so the test fails unless
        // the server now accepts the new password.
        new ApiAuth().authorizeUser(PHONE, "secret9").toBlocking().single();
    }

    @Test
    public void theNewPasswordSignsInFromTheStartAndTheMainScreenFollows() throws Exception {
        // through the start's session: the sign-in page the reset ends on replaces the one it began from (CLEAR_TOP)
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        final StartSession.Screen screen = StartSession.Screen.launch();
        // The commands run in order: through the menu, the sign-in page, the reset request, the
        // SMS step and the new password, then a second sign-in with the phone and the new password
        // on the page the reset ends on.
        for (String command : new String[] {"tap Open menu", "tap Sign in", "type phone " + PHONE, "tap Forgot password?",
                "tap Next", "wait 1000", "sms " + PHONE, "type password_input secret9", "tap Done", "type phone " + PHONE,
                "type password secret9", "tap Sign in"}) {
            screen.command(command);
        }
        assertTrue(screen.front() instanceof PlayerScreenActivity);
        // contentEquals is used because getText returns a CharSequence; the drawer's name field
        // must come to read Demo.
        waitUntil(() -> "Demo".contentEquals(((TextView) screen.find("menu_fragment").findViewById(R.id.name)).getText()));
    }

    @Test
    public void aCallFromThePhoneLeadsToTheNewPassword() throws Exception {
        final Bundle extras = new Bundle();
        extras.putString("phone", PHONE);
        // Opens the call-confirm page directly, with only the phone in its extras.
        PageManager.getInstance().showPage(Page.RESET_PASSWORD_CONFIRM_DIAL, extras);
        assertTrue(next() instanceof ResetPasswordConfirmByPhoneCallScreenActivity);

        // The server plays the incoming call from the phone; nothing is typed on the page.
        ApiServer.receiveCall(PHONE);

        // Passes once the next started intent carries the new-password page's action; its phone
        // extra must then match the phone given.
        waitUntil(() -> peekNext() != null && Page.RESET_PASSWORD_ENTER_NEW.equals(peekNext().getAction()));
        assertEquals(PHONE, peekNext().getStringExtra("phone"));
    }
}
