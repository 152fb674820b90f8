/*
 * Exercises a signed-in user's account screens against the local ApiServer: editing details,
 * deleting a saved card and changing the password. Each test drives real activities under
 * Robolectric and waits on the main looper through AuthScreens.waitUntil until the expected view
 * state appears. It then confirms the outcome by querying the server itself. signIn starts the
 * server with the demo account signed in before each test, and stopServer shuts it down
 * afterwards, so no server state carries over between tests.
 */
package com.talnemex.v3.activity;

import android.app.Activity;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.talnemex.api.ApiAuth;
import com.talnemex.api.ApiUser;
import com.talnemex.lib.R;
import com.talnemex.start.StartSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

import static com.talnemex.start.StartSession.Screen.find;
import static com.talnemex.v3.activity.AuthScreens.PASSWORD;
import static com.talnemex.v3.activity.AuthScreens.PHONE;
import static com.talnemex.v3.activity.AuthScreens.clickDialogButton;
import static com.talnemex.v3.activity.AuthScreens.idle;
import static com.talnemex.v3.activity.AuthScreens.layoutOf;
import static com.talnemex.v3.activity.AuthScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The account jobs of a signed-in user against the stand-in server: account details, cards and
 * the password.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Before
    public void signIn() throws Exception {
        StartSession.Screen.startServerSignedIn();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void theAccountDetailsAreEditedAndSavedOnBack() throws Exception {
        final Activity activity = Robolectric.buildActivity(ManageAccountActivity.class).setup().get();
        final TextInputLayout email = activity.findViewById(R.id.email);
        // Editing waits until the loaded form is visible; waitUntil fails if the app's work
        // settles before that.
        waitUntil(() -> email.getVisibility() == View.VISIBLE && activity.findViewById(R.id.content).getVisibility() == View.VISIBLE);

        email.getEditText().setText("not an e-mail");
        // The format error appears as soon as the text changes, without any save.
        assertEquals(activity.getString(R.string.invalid_format_email), String.valueOf(email.getError()));
        email.getEditText().setText("demo@example.com");
        ((TextInputLayout) activity.findViewById(R.id.city)).getEditText().setText("Springfield");
        // Pressing back with unsaved changes opens a dialog, whose positive button saves them.
        activity.onBackPressed();
        clickDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);

        waitUntil(activity::isFinishing);
        // The city is read back from the server, which shows it was really saved and not only
        // displayed.
        assertEquals("Springfield", new ApiUser().getAccountInfo().toBlocking().single().getData().getCity());
    }

    @Test
    public void theBoundCardsAreListedAndOneIsDeleted() throws Exception {
        final Activity activity = Robolectric.buildActivity(MyCardsActivity.class).setup().get();
        final ViewGroup list = activity.findViewById(R.id.list);
        // the demo account's two cards (catalogue.json)
        waitUntil(() -> list.getChildCount() == 2);

        list.getChildAt(0).findViewById(R.id.delete).performClick();
        // The delete goes through a confirmation dialog.
        clickDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);

        waitUntil(() -> list.getChildCount() == 1);
        // ApiServer.requests holds request lines as the method followed by the path, so this check
        // matches the DELETE of any card id.
        assertTrue(ApiServer.requests().stream().anyMatch(r -> r.startsWith("DELETE /v1/payments/payment_methods/")));
        // With one card left, the empty-list stub stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.noCardsStub).getVisibility());
    }

    @Test
    public void aWrongOldPasswordAndAShortNewOneAreRefusedAndTheRightChangeSignsInWithTheNewPassword() throws Exception {
        final Activity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        final EditText oldPassword = activity.findViewById(R.id.oldPassword);
        final EditText newPassword = activity.findViewById(R.id.newPassword);
        final Button save = find(activity.findViewById(R.id.root_container), Button.class);

        oldPassword.setText(PASSWORD);
        // Three characters is too short for the new-password rule.
        newPassword.setText("abc");
        save.performClick();
        idle();
        assertEquals(layoutOf(oldPassword).getWidth(), oldPassword.getWidth()); // its label shows whole
        // The message is formatted with an empty count and then trimmed, so only its leading words
        // are compared, whatever minimum it names.
        assertTrue(String.valueOf(layoutOf(newPassword).getError()).startsWith(activity.getString(R.string.password_should_contains_n_symbols, "").trim()));

        oldPassword.setText("wrong11");
        newPassword.setText("secret2");
        save.performClick();
        // The server checks the old password, so its refusal arrives later as the old field's
        // error.
        waitUntil(() -> activity.getString(R.string.invalid_password_error).equals(String.valueOf(layoutOf(oldPassword).getError())));

        // The new field still holds secret2 from the previous try.
        oldPassword.setText(PASSWORD);
        save.performClick();
        waitUntil(() -> PurchaseScreens.find(activity, activity.getString(R.string.password_changed)) != null);
        waitUntil(activity::isFinishing);
        // Signing in with the new password succeeds, which shows the change reached the server.
        assertTrue(new ApiAuth().authorizeUser(PHONE, "secret2").toBlocking().single());
    }
}
