/*
 * Drives the PIN screens of a signed-in user against the local API server and checks each outcome
 * on the server itself, through blocking ApiUser calls. Each test signs in before it runs and
 * stops the server afterwards. The tests that need an existing PIN create 1234 on the server
 * first. Digits are entered by type, which clicks the layout's numbered keys between looper idles,
 * and error lines are read back by text. The fingerprint test goes through the start session
 * instead, so every screen it checks is the one the session shows in front.
 */
package com.talnemex.v3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.api.ApiUser;
import com.talnemex.app.Page;
import com.talnemex.lib.R;
import com.talnemex.pagemanager.PageManager;
import com.talnemex.pininput.PinCodeLayout;
import com.talnemex.start.StartSession;
import com.talnemex.v3.entities.SecurityManager;
import com.talnemex.v3.utils.FingerprintManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

import static com.talnemex.v3.activity.AuthScreens.PASSWORD;
import static com.talnemex.v3.activity.AuthScreens.idle;
import static com.talnemex.v3.activity.AuthScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The PIN jobs: it is created (a differing repetition is refused), asked for before parental
 * control changes, changed and dropped, and kept for the fingerprint sensor.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityJobsTest {
    @Before
    public void signIn() throws Exception {
        StartSession.Screen.startServerSignedIn();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }


    @Test
    public void turningThePinOnOpensItsCreationWhichRefusesADifferingRepetition() throws Exception {
        final SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        // The switches are touched only after the content layout has become visible.
        waitUntil(() -> security.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);
        ((SwitchCompat) security.findViewById(R.id.pinCodeSwitch)).setChecked(true);
        final Intent next = shadowOf(security).getNextStartedActivity();
        // Turning the switch on must start the PIN creation page; the intent is compared by class
        // name with the activity the page manager maps CREATE_PIN to.
        assertEquals(PageManager.getInstance().getActivityForPage(Page.CREATE_PIN).getName(), next.getComponent().getClassName());

        // The creation activity is built from that same intent, so it receives whatever extras the
        // security screen put in it.
        final CreatePinCodeActivity create = Robolectric.buildActivity(CreatePinCodeActivity.class, next).setup().get();
        final PinCodeLayout pin = create.findViewById(R.id.pinInput);
        type(pin, "1234");
        type(pin, "1235");
        // 1234 followed by the differing 1235 must show pin_creation_error at once, without a
        // wait.
        assertEquals(create.getString(R.string.pin_creation_error), text(pin, R.id.error));
        // A matching pair after the error; the page must then finish, and the server must validate
        // 1234.
        type(pin, "1234");
        type(pin, "1234");

        waitUntil(create::isFinishing);
        assertTrue(new ApiUser().validatePin("1234").toBlocking().single().getData().getValid());
    }

    @Test
    public void parentalControlAsksForThePinThenChangesOnTheServer() throws Exception {
        new ApiUser().createNewPin("1234").toBlocking().single();
        // The PIN is created on the server first and onSecurityChanged is called before the screen
        // is built; the wait below requires the PIN switch to show as on.
        SecurityManager.INSTANCE.onSecurityChanged();
        final SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        waitUntil(() -> ((SwitchCompat) security.findViewById(R.id.pinCodeSwitch)).isChecked());

        ((SwitchCompat) security.findViewById(R.id.parentalControlSwitch)).setChecked(true);
        // Turning parental control on must first show the validator dialog, which is found by its
        // tag.
        waitUntil(() -> security.getSupportFragmentManager().findFragmentByTag("pinCodeValidatorDialog") != null);
        final PinCodeLayout pin = ((com.talnemex.v3.fragment.PinInputDialog) security.getSupportFragmentManager()
                .findFragmentByTag("pinCodeValidatorDialog")).getCodeLayout();
        type(pin, "9999");
        // The wrong PIN 9999 must bring up wrong_pin_code in the dialog before the right PIN is
        // typed.
        waitUntil(() -> security.getString(R.string.wrong_pin_code).equals(text(pin, R.id.error)));
        type(pin, "1234");

        // Passes once the server reports parental control as enabled.
        waitUntil(() -> new ApiUser().getSecuritySettings().toBlocking().single().getData().getParentalControlEnabled());
    }

    @Test
    public void aWrongOldPinIsShownThenThePinIsChangedThroughTheOldOneAndDroppedWithThePassword() throws Exception {
        new ApiUser().createNewPin("1234").toBlocking().single();
        final ChangePinCodeActivity change = Robolectric.buildActivity(ChangePinCodeActivity.class).setup().get();
        final PinCodeLayout pin = change.findViewById(R.id.pinLayout);
        type(pin, "9999");
        type(pin, "5678");
        type(pin, "5678");
        // The wrong old PIN 9999 is followed by the full new pair, and the wait requires the error
        // line to be both shown and reading wrong_pin_code.
        waitUntil(() -> pin.findViewById(R.id.error).isShown() && change.getString(R.string.wrong_pin_code).equals(text(pin, R.id.error)));
        type(pin, "1234");
        type(pin, "5678");
        type(pin, "5678");
        waitUntil(change::isFinishing);
        // The server must now accept 5678.
        assertTrue(new ApiUser().validatePin("5678").toBlocking().single().getData().getValid());

        final DropPinCodeActivity drop = Robolectric.buildActivity(DropPinCodeActivity.class).setup().get();
        // Forgot PIN switches to the password path. A wrong password must show passwordError
        // before the account password is used.
        drop.findViewById(R.id.forgotPinCode).performClick();
        ((android.widget.EditText) drop.findViewById(R.id.password)).setText("wrong11");
        drop.findViewById(R.id.continueWithPassword).performClick();
        waitUntil(() -> drop.findViewById(R.id.passwordError).getVisibility() == View.VISIBLE);
        ((android.widget.EditText) drop.findViewById(R.id.password)).setText(PASSWORD);
        drop.findViewById(R.id.continueWithPassword).performClick();
        waitUntil(drop::isFinishing);
        // Once the drop page has finished, the server must report the PIN as off.
        assertFalse(new ApiUser().getSecuritySettings().toBlocking().single().getData().getPinEnabled());
    }

    @Test
    public void fingerprintIsTurnedOnWithTheRightPinAndAWrongOldPinStillShowsItsError() throws Exception {
        new ApiUser().createNewPin("1234").toBlocking().single();
        // The sensor is set up before launch; the wait below needs the fingerprint switch on the
        // security page to be shown.
        StartSession.Screen.fingerprintSensor();
        final StartSession.Screen screen = StartSession.Screen.launch();
        screen.command("page SECURITY");
        waitUntil(() -> screen.front().findViewById(R.id.fingerprintSwitch).isShown());

        ((SwitchCompat) screen.front().findViewById(R.id.fingerprintSwitch)).setChecked(true);
        // Lets the session settle for 500 before the PIN layout is looked up on the front screen.
        screen.settle(500);
        final PinCodeLayout pin = screen.front().findViewById(R.id.pinLayout);
        type(pin, "9999");
        waitUntil(() -> screen.front().getString(R.string.wrong_pin_code).equals(text(pin, R.id.error)));
        type(pin, "1234");

        // The asserts after until repeat its three conditions, because its result is not checked
        // here and each assert names the condition that fails.
        screen.until(() -> screen.front() instanceof SecurityActivity && FingerprintManager.INSTANCE.hasSavedPin()
                && ((SwitchCompat) screen.front().findViewById(R.id.fingerprintSwitch)).isChecked());
        assertTrue(screen.front() instanceof SecurityActivity);
        assertTrue(FingerprintManager.INSTANCE.hasSavedPin());
        assertTrue(((SwitchCompat) screen.front().findViewById(R.id.fingerprintSwitch)).isChecked());

        // with the sensor listening, a wrong old PIN still shows its error
        screen.command("tap Change PIN code");
        // The change page's layout is looked up only after the tap, on the new front screen.
        final PinCodeLayout change = screen.front().findViewById(R.id.pinLayout);
        type(change, "9999");
        type(change, "5678");
        type(change, "5678");
        waitUntil(() -> change.findViewById(R.id.error).isShown() && screen.front().getString(R.string.wrong_pin_code).equals(text(change, R.id.error)));
    }

    /**
     * Clicks one key per digit, found by the id name "num" plus the digit, so "1234" clicks num1,
     * num2, num3 and num4. The main looper is idled before the clicks so pending work runs first,
     * and after them so the page has reacted to the last key when type returns.
     */
    static void type(PinCodeLayout pin, String code) {
        idle();
        for (char digit : code.toCharArray()) {
            pin.findViewById(pin.getResources().getIdentifier("num" + digit, "id", pin.getContext().getPackageName())).performClick();
        }
        idle();
    }

    /**
     * Reads the text of the TextView with this id inside the layout; used for the error lines.
     */
    static String text(ViewGroup layout, int id) {
        return ((android.widget.TextView) layout.findViewById(id)).getText().toString();
    }
}
