/*
 * Boots the app under Robolectric, starts the API server, launches the screen through
 * StartSession.Screen, drives it with text commands and checks the front activity, a preference, a
 * content provider's rows or the screen print. Each test starts the server before launch, because
 * the launched screen shows the main page the server names. The @After hook stops the server and
 * restores the default locale after every test. StartWeb stands in for the web view's engine only
 * in the card-form test, which names it as a shadow.
 */
package com.talnemex.start;

import android.app.Application;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;

import com.talnemex.app.Page;
import com.talnemex.kanape.TvKanapeApplication;
import com.talnemex.pagemanager.PageManager;
import com.talnemex.smartphone.R;
import com.talnemex.utils.LogTv;
import com.talnemex.v3.activity.ResetPasswordEnterNewScreenActivity;
import com.talnemex.v3.activity.PlayerScreenActivity;
import com.talnemex.v3.activity.PromoProductsActivity;
import com.talnemex.v3.activity.SignInDefaultActivity;
import com.talnemex.v3.fragment.BlocksPageFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import server.ApiServer;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the manifest's Application, its init receivers, and the launcher handing over to the main page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Read when JUnit builds the test instance, before the test body runs, so it holds the locale
     * the test began with.
     */
    private final Locale initial = Locale.getDefault();

    @After
    public void stopServer() {
        // Every test starts a server, so stopping it here keeps the next test from meeting a
        // running one.
        ApiServer.stop();
        Locale.setDefault(initial);
    }

    @Test
    public void launcherHandsOverToThePageTheInitReceiversRegistered() throws Exception {
        // Robolectric builds the Application the manifest names, so this checks the manifest's
        // choice and not the class of a test double.
        assertTrue(RuntimeEnvironment.getApplication() instanceof TvKanapeApplication);
        // smartphone/LibraryInit, an init receiver, registers the page table
        assertTrue(PageManager.getInstance().hasPage(Page.LOAD_AND_SHOW_MAIN));
        StartSession.Screen.startServer();
        StartSession.Screen screen = StartSession.Screen.launch();
        // After launch the launcher is no longer in front; the main screen has taken over.
        assertTrue(screen.front() instanceof PlayerScreenActivity);
        // the main page the server names (a blocks page) shows in the main screen's page container
        assertTrue(((PlayerScreenActivity) screen.front()).getSupportFragmentManager()
                .findFragmentById(R.id.container) instanceof BlocksPageFragment);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = StartSession.TimedRenderNodeAnimator.class)
    public void theSearchOpensOnceItsRevealEndsAndACommandTypedThereReachesTheDevConsole() throws Exception {
        StartSession.Screen.startServer();
        StartSession.Screen screen = StartSession.Screen.launch();
        // The graphics mode and animator shadow above belong to this test only; the tap starts the
        // search's reveal.
        screen.command("tap Search");
        screen.command("type Search #log-disable");
        screen.command("enter");
        // The text typed into the search and sent with enter turns LogTv's enabled preference off.
        assertFalse(LogTv.getEnabledPreference().getValue());
    }

    @Test
    public void tapScrollsAListBackUpToAViewAboveItsShownPart() throws Exception {
        StartSession.Screen.startServer();
        StartSession.Screen screen = StartSession.Screen.launch();
        // Opening About and coming back leaves the menu list scrolled, so Sign in can sit above
        // the list's shown part and the tap has to scroll back up to reach it.
        screen.command("tap Open menu");
        screen.command("tap About");
        screen.command("back");
        screen.command("tap Open menu");
        screen.command("tap Sign in");
        assertTrue(screen.front() instanceof SignInDefaultActivity);
    }

    @Test
    public void theServersSmsReachesTheCodePageAsAnSms() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager reports telephony, so the app offers its SMS path.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        StartSession.Screen.startServer();
        StartSession.Screen screen = StartSession.Screen.launch();
        screen.command("page RESET_PASSWORD_CONFIRM_SMS phone=" + StartSession.Screen.DEMO_PHONE);
        // Grants the permission prompt that the code page raises.
        screen.command("allow");
        screen.command("sms " + StartSession.Screen.DEMO_PHONE);
        // The handover to the new-password screen does not happen at once, so the check waits on
        // the condition instead of reading front() a single time.
        assertTrue(screen.until(() -> screen.front() instanceof ResetPasswordEnterNewScreenActivity));
    }

    @Test
    public void aPromoCodeTypedUnderItsTwoWordHintIsSentByTheKeyboardsDone() throws Exception {
        StartSession.Screen.startServer();
        StartSession.Screen screen = StartSession.Screen.launch();
        screen.command("page PROMO_CODE");
        // The field is found by its two-word hint "Promo code", and the rest of the command,
        // WELCOME, is the text typed.
        screen.command("type Promo code WELCOME");
        screen.command("enter");
        assertTrue(screen.until(() -> screen.front() instanceof PromoProductsActivity));
    }

    @Test
    public void aReminderIsWrittenOnceTheCalendarPromptIsAllowedAndRemovedByASecondTap() throws Exception {
        // Calendar rows the app writes under CalendarContract.AUTHORITY land in Calendar.events,
        // which the two counts below read.
        Robolectric.setupContentProvider(StartSession.Screen.Calendar.class, CalendarContract.AUTHORITY);
        StartSession.Screen.startServer();
        StartSession.Screen screen = StartSession.Screen.launch();
        // the first programme of the day after tomorrow (the stand-in server's ids: channel.day.index)
        screen.command("page EVENT_DETAILS id=ch1." + (System.currentTimeMillis() / 86400000L + 2) + ".0");
        // the player over a programme not yet on air shows no blank buttons nor a play icon
        for (int id : new int[] {R.id.positiveButton, R.id.negativeButton, R.id.playButton}) assertFalse(screen.front().findViewById(id).isShown());
        // The first tap raises the calendar prompt and allow grants it, which writes one row. A
        // second tap on the same programme removes that row, leaving zero.
        screen.command("tap reminder");
        screen.command("allow");
        assertEquals(1, StartSession.Screen.Calendar.events.size());
        screen.command("tap reminder");
        assertEquals(0, StartSession.Screen.Calendar.events.size());
    }

    @Test
    @Config(shadows = StartSession.DeviceRestart.class)
    public void aLanguageChosenInSettingsShowsOnceTheAppHasStartedAgain() throws Exception {
        // Alarms set during the test fire instead of only being recorded.
        ShadowAlarmManager.setAutoSchedule(true);
        StartSession.Screen.startServer();
        StartSession.Screen screen = StartSession.Screen.launch();
        screen.command("page SETTINGS");
        screen.command("tap Language");
        screen.command("tap فارسی");
        screen.command("tap Choose");
        assertTrue(screen.until(() -> screen.front() instanceof PlayerScreenActivity));
        // The language is read from the configuration of whichever activity is in front once the
        // app is up again.
        assertTrue(screen.until(() -> "fa".equals(screen.front().getResources().getConfiguration().getLocales().get(0).getLanguage())));
    }

    @Test
    @Config(shadows = StartWeb.class)
    public void theCardFormRunsInTheWebViewWhereAWrongNumberIsAnsweredAndADeclinedCardShowsThePaymentError() throws Exception {
        // The payment path starts from a signed-in session.
        StartSession.Screen.startServerSignedIn();
        StartSession.Screen screen = StartSession.Screen.launch();
        for (String command : new String[] {"tap Open menu", "tap Subscriptions", "tap Basic", "tap 4.99 / month", "tap New card",
                "wait 2000", "type number 4242424242424241", "tap Pay"}) {
            screen.command(command);
        }
        // StartWeb.describe prints a page text line as page "…", so this finds the form's own
        // answer to the rejected number.
        assertTrue(screen.describe().contains("page \"The card number is not valid\""));
        screen.command("type number 4242424242424242");
        screen.command("tap Pay");
        // The second number gets through the form, and the declined payment shows the app's
        // payment error.
        assertTrue(screen.describe().contains("\"The payment did not go through\""));
    }
}
