package com.talnemex.v3.activity;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.talnemex.api.Api;
import com.talnemex.api.ApiAuth;
import com.talnemex.api.ApiUser;
import com.talnemex.api.ServerUrl;
import com.talnemex.api.TokenAuthenticator;
import com.talnemex.lib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.Callable;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs of a signed-in user against the stand-in server: account details, cards and
 * the password.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    static final String PHONE = "15550000001";
    static final String PASSWORD = "secret1";

    @Before
    public void signIn() throws IOException {
        ServerUrl.getInstance().setValue("http://127.0.0.1:" + ApiServer.start(0));
        Api.recreate();
        ApiAuth.recreate();
        ApiUser.recreate();
        new ApiAuth().authorizeUser(PHONE, PASSWORD).toBlocking().single();
    }

    @After
    public void stopServer() {
        TokenAuthenticator.getInstance().cleanAccessToken();
        ApiServer.stop();
    }

    @Test
    public void theAccountDetailsAreEditedAndSavedOnBack() {
        final Activity activity = Robolectric.buildActivity(ManageAccountActivity.class).setup().get();
        final TextInputLayout email = activity.findViewById(R.id.email);
        waitFor(() -> email.getVisibility() == View.VISIBLE && activity.findViewById(R.id.content).getVisibility() == View.VISIBLE);

        email.getEditText().setText("not an e-mail");
        assertEquals(activity.getString(R.string.invalid_format_email), String.valueOf(email.getError()));
        email.getEditText().setText("demo@example.com");
        ((TextInputLayout) activity.findViewById(R.id.city)).getEditText().setText("Springfield");
        activity.onBackPressed();
        clickDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);

        waitFor(activity::isFinishing);
        assertEquals("Springfield", new ApiUser().getAccountInfo().toBlocking().single().getData().getCity());
    }

    @Test
    public void theBoundCardsAreListedAndOneIsDeleted() {
        final Activity activity = Robolectric.buildActivity(MyCardsActivity.class).setup().get();
        final ViewGroup list = activity.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() == 1);

        list.getChildAt(0).findViewById(R.id.delete).performClick();
        clickDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);

        waitFor(() -> activity.findViewById(R.id.noCardsStub).getVisibility() == View.VISIBLE);
        assertTrue(ApiServer.requests().stream().anyMatch(r -> r.startsWith("DELETE /v1/payments/payment_methods/")));
    }

    @Test
    public void aWrongOldPasswordAndAShortNewOneAreRefusedAndTheRightChangeSignsInWithTheNewPassword() {
        final Activity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        final EditText oldPassword = activity.findViewById(R.id.oldPassword);
        final EditText newPassword = activity.findViewById(R.id.newPassword);
        final Button save = find(activity.findViewById(R.id.root_container), Button.class);

        oldPassword.setText(PASSWORD);
        newPassword.setText("abc");
        save.performClick();
        idle();
        assertTrue(String.valueOf(layoutOf(newPassword).getError()).startsWith(activity.getString(R.string.password_should_contains_n_symbols, "").trim()));

        oldPassword.setText("wrong11");
        newPassword.setText("secret2");
        save.performClick();
        waitFor(() -> activity.getString(R.string.invalid_password_error).equals(String.valueOf(layoutOf(oldPassword).getError())));

        oldPassword.setText(PASSWORD);
        save.performClick();
        waitFor(activity::isFinishing);
        assertTrue(new ApiAuth().authorizeUser(PHONE, "secret2").toBlocking().single());
    }

    static TextInputLayout layoutOf(View view) {
        View parent = (View) view.getParent();
        while (!(parent instanceof TextInputLayout)) {
            parent = (View) parent.getParent();
        }
        return (TextInputLayout) parent;
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                final T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void clickDialogButton(int which) {
        idle();
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the server's answers have been shown. */
    static void waitFor(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 400; i++) {
                idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
            assertTrue("timed out", condition.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
