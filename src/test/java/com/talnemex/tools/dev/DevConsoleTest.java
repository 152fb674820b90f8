/*
 * Drives DevConsole.processCommand with hash-prefixed commands under Robolectric, and checks each
 * one against the preference it sets, the toast it shows and, for the dev menu, the activity it
 * starts. An AppCompatActivity is set up first so that the shadows have a screen on which to
 * record started activities and toasts. The dev-menu unlock code is rebuilt from the current day
 * of month plus hour.
 */
package com.talnemex.tools.dev;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.talnemex.ad.AdPlayerUrlPreference;
import com.talnemex.tools.dev.console.DevConsole;
import com.talnemex.tools.dev.menu.DevMenu;
import com.talnemex.tools.dev.menu.DevMenuActivity;
import com.talnemex.utils.CurlLogEnabledPreference;
import com.talnemex.utils.LogTv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DevConsoleTest {

    @Test
    public void consoleCommandsSetWhatTheyNameAndOpenTheDevMenu() {
        final ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        final DevConsole console = DevConsole.getInstance();

        // A true result means the console handled the text as a command; plain text such as "news"
        // returns false.
        assertTrue(console.processCommand("#log-disable"));
        assertFalse(LogTv.getEnabledPreference().getValue());
        assertEquals("log disabled", ShadowToast.getTextOfLatestToast());
        assertTrue(console.processCommand("#log-enable"));
        assertTrue(LogTv.getEnabledPreference().getValue());

        // The dev menu opens only once unlocked by the code of the hour.
        assertTrue(console.processCommand("#dm-enable 0alwo0"));
        // The command is still accepted, but the day of month is at least 1, so the code computed
        // below is never 0 and "0alwo0" never matches.
        assertEquals("Wrong dev code!", ShadowToast.getTextOfLatestToast());
        console.processCommand("#dm");
        // While the menu is still locked, #dm starts no activity.
        assertNull(shadowOf(screen.get()).getNextStartedActivity());

        final Calendar now = Calendar.getInstance();
        // For example, the 12th at 9 o'clock gives 21, which is sent as "2alwo1": the tens digit,
        // then "alwo", then the units digit.
        final int code = now.get(Calendar.DAY_OF_MONTH) + now.get(Calendar.HOUR_OF_DAY);
        console.processCommand("#dm-enable " + code / 10 + "alwo" + code % 10);
        assertTrue(DevMenu.getInstance().isDevMenuEnabled());
        console.processCommand("#dm");
        final Intent started = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(DevMenuActivity.class.getName(), started.getComponent().getClassName());

        final DevMenuActivity menu = Robolectric.buildActivity(DevMenuActivity.class, started).setup().get();
        // Logging was re-enabled earlier in this test, so the menu lists it as enabled.
        assertTrue(listShows(menu, "Log enabled"));

        // Not a command: left to the search.
        assertFalse(console.processCommand("news"));
    }

    @Test
    public void devMenuInitCommandsSetTheCurlLogAndTheAdPlayerUrl() {
        Robolectric.buildActivity(AppCompatActivity.class).setup();
        final DevConsole console = DevConsole.getInstance();

        assertTrue(console.processCommand("#curl-log-enable"));
        assertTrue(CurlLogEnabledPreference.INSTANCE.getValue());
        assertEquals("cUrl log enabled", ShadowToast.getTextOfLatestToast());
        assertTrue(console.processCommand("#curl-log-disable"));
        assertFalse(CurlLogEnabledPreference.INSTANCE.getValue());

        // Everything after the command word is taken as the URL, stored as given and echoed in the
        // toast.
        assertTrue(console.processCommand("#set-ad-player http://127.0.0.1/ad.html"));
        assertEquals("http://127.0.0.1/ad.html", AdPlayerUrlPreference.INSTANCE.getValue());
        assertEquals("new url: http://127.0.0.1/ad.html", ShadowToast.getTextOfLatestToast());
    }

    /**
     * True when any view under the menu window's decor view has text containing the given string;
     * TextView's findViewsWithText compares case-insensitively.
     */
    private static boolean listShows(DevMenuActivity menu, String text) {
        final View root = menu.getWindow().getDecorView();
        final ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
