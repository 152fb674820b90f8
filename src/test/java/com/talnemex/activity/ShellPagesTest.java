/*
 * Drives the main screen through StartSession.Screen's text commands against the ApiServer test
 * server, which each test starts and the @After hook stops. Most tests open the drawer, pick an
 * entry and check the page that comes to the front. These pages are About, a server page inside
 * the main screen's container, Settings with its language and find-remote items, and the Feedback
 * web form. Two tests open match or movie details directly and check that a video plays at full
 * width in the extra video page.
 */
package com.talnemex.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnemex.smartphone.R;
import com.talnemex.smartphone.databinding.PlayerBinding;
import com.talnemex.start.StartSession;
import com.talnemex.v3.activity.PlayerScreenActivity;
import com.talnemex.v3.fragment.BlocksPageFragment;
import com.talnemex.v3.fragment.MoviesPageFragment;
import com.talnemex.viewmodel.player.PlayerController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's drawer opens the simple pages, and back returns to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ShellPagesTest {

    @After
    public void stopServer() {
        // Pairs with the startServer call that every test makes, either through fromTheDrawer or
        // directly.
        ApiServer.stop();
    }

    /**
     * Starts the server, launches the main screen, taps the drawer's menu button and then the
     * entry with the given visible label, and returns the screen for further commands.
     */
    private static StartSession.Screen fromTheDrawer(String entry) throws Exception {
        StartSession.Screen.startServer();
        StartSession.Screen screen = StartSession.Screen.launch();
        screen.command("tap Open menu");
        screen.command("tap " + entry);
        return screen;
    }

    /**
     * Returns the fragment in the main screen's container, which is where both server pages and
     * the main page show; the cast expects the front activity to be a FragmentActivity.
     */
    private static Object page(Activity screen) {
        return ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void drawerOpensAboutWithTheAppsVersionAndBackReturns() throws Exception {
        StartSession.Screen screen = fromTheDrawer("About");
        assertTrue(screen.front() instanceof AboutActivity);
        assertEquals("About", screen.front().getTitle().toString());
        assertEquals("Version 1.0", ((TextView) screen.front().findViewById(R.id.version)).getText().toString());

        screen.command("back");
        assertTrue(screen.front() instanceof PlayerScreenActivity);
    }

    @Test
    public void aServerPageFromTheDrawerShowsInTheMainScreenAndBackReturnsToTheMainPage() throws Exception {
        StartSession.Screen screen = fromTheDrawer("Movies");
        Activity main = screen.front();
        assertTrue(page(main) instanceof MoviesPageFragment);
        // until polls the condition, and find returns null until the page's list from the server
        // has shown the title.
        assertTrue(screen.until(() -> screen.find("The Quiet Harbour") != null));

        screen.command("back");
        // Back stays in the same activity: the container swaps the movies page for the blocks page
        // instead of finishing.
        assertTrue(screen.front() == main && page(main) instanceof BlocksPageFragment);
    }

    @Test
    public void settingsFromTheDrawerSaveTheChosenLanguageAndSayTheAppRestarts() throws Exception {
        StartSession.Screen screen = fromTheDrawer("Settings");
        assertTrue(screen.front() instanceof SettingsActivity);
        assertEquals("Settings", screen.front().getTitle().toString());
        ((ListView) screen.front().findViewById(android.R.id.list)).performItemClick(null, 0, 0); // "Language"
        // Lets the screen settle so that the dialog opened by the click exists when
        // getLatestDialog reads it.
        screen.settle(0);
        AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
        languages.getListView().performItemClick(null, 1, 1); // the second of en, fa
        // Choose; the restart it asks for a second later (a process's kill) is no part of this run.
        languages.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's queued tasks, so the saved choice and the toast are in place
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // The preference key is the text of the switch_language string resource; picking item 1 of
        // the list stored fa.
        assertEquals("fa", PreferenceManager.getDefaultSharedPreferences(screen.front())
                .getString(screen.front().getString(R.string.switch_language), null));
        assertEquals(screen.front().getString(R.string.app_will_be_restarted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void findMyRemoteInSettingsAsksTheServerToSignalTheRemote() throws Exception {
        StartSession.Screen screen = fromTheDrawer("Settings");
        ((ListView) screen.front().findViewById(android.R.id.list)).performItemClick(null, 2, 2); // "Find my remote"
        screen.settle(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server's request log is passed as the failure message; until polls until the server
        // has logged the find-remote POST.
        assertTrue(ApiServer.requests().toString(), screen.until(() -> ApiServer.requests().toString().contains("POST /v1/find_my_remote")));
    }

    @Test
    public void feedbackFromTheDrawerLoadsTheFeedbackFormForThisAppAndLanguage() throws Exception {
        StartSession.Screen screen = fromTheDrawer("Feedback");
        assertTrue(screen.front() instanceof FeedbackActivity);
        // The loaded page lives in the first child of the webView container, not in the container
        // itself.
        WebView web = (WebView) ((ViewGroup) screen.front().findViewById(R.id.webView)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL must hold the en language segment and the version 1.0 followed by an opening
        // parenthesis, and must contain no $ character.
        assertTrue(url, url.contains("/feedback/en/") && url.contains("/1.0(") && !url.contains("$"));

        // the form's "sent" step (its submit leads to the ticket-sent page) has the app upload its log to the
        // feedback service, whose stand-in sees the upload
        String hash = url.split("/")[7];
        // hash is the eighth slash-separated piece of the form URL, where the empty piece after
        // the scheme's double slash also counts. The sent-ticket URL is built on the same base, as
        // base + /bug/sent/ticket/ + hash, and is reported as finished.
        shadowOf(web).getWebViewClient().onPageFinished(web, url.substring(0, url.indexOf("/feedback/")) + "/bug/sent/ticket/" + hash);
        // Polls the server's log until the log upload carrying that same hash appears.
        assertTrue(ApiServer.requests().toString(), screen.until(() -> ApiServer.requests().toString().contains("POST /logs/submit?hash=" + hash)));
    }

    @Test
    @Config(qualifiers = "h1200dp") // the match's highlights show below its details
    public void aMatchHighlightPlaysInTheExtraVideoPageAndBackReturns() throws Exception {
        StartSession.Screen.startServer();
        StartSession.Screen screen = StartSession.Screen.launch();
        screen.command("page MATCH_DETAILS id=mt1");
        screen.command("tap Goals: North Port - South Bay");
        assertPlaysInTheExtraVideoPage(screen, "/highlights/hl1.m3u8");

        screen.command("back");
        assertTrue(screen.front() instanceof PlayerScreenActivity);
    }

    @Test
    @Config(qualifiers = "h1200dp") // the trailer shows below the movie's details
    public void aMoviesTrailerPlaysInTheExtraVideoPageAlsoFullScreen() throws Exception {
        StartSession.Screen.startServer();
        StartSession.Screen screen = StartSession.Screen.launch();
        screen.command("page MOVIE_DETAILS id=m3");
        screen.command("tap Paper Lanterns: trailer");
        assertPlaysInTheExtraVideoPage(screen, "/extra_videos/tr1.m3u8");

        // Its player's Full screen turns the screen, and the trailer plays on.
        screen.command("menu Full screen");
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, screen.front().getResources().getConfiguration().orientation);
        // Checks again in landscape: the extra video page is still in front, the same stream is
        // still playing, and the picture is still as wide as the window.
        assertPlaysInTheExtraVideoPage(screen, "/extra_videos/tr1.m3u8");
    }

    /**
     * Shared check for both video tests. The front activity must be the extra video page, and its
     * player controller, taken from the binding at playerRoot, must reach the playing state within
     * until's wait. The stream URL must also end with the given path, and the player's visible
     * rectangle must be as wide as the window.
     */
    private static void assertPlaysInTheExtraVideoPage(StartSession.Screen screen, String stream) {
        assertTrue(screen.front() instanceof ExtraVideoActivity);

        PlayerController player = ((PlayerBinding) DataBindingUtil.findBinding(screen.front().findViewById(R.id.playerRoot))).getModel();
        assertTrue(screen.until(() -> player.getState().isPlaying()));
        assertTrue(player.getContent().getStreamUrl(), player.getContent().getStreamUrl().endsWith(stream));
        // The picture shows across the screen.
        Rect shown = new Rect();
        assertTrue(screen.front().findViewById(R.id.playerContainer).getGlobalVisibleRect(shown));
        assertEquals(screen.window().getWidth(), shown.width());
    }
}
