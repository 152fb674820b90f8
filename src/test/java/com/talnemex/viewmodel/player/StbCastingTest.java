/*
 * Plays channel ch1 locally on the player screen, then opens the cast route chooser from the
 * player toolbar. The test picks the single route listed there and checks that playback moved to
 * the remote player. The StbSession taken from the shared CastContext must be connected and
 * playing ch1, and the local player must have gone idle.
 */
package com.talnemex.viewmodel.player;

import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.CastContext;
import com.talnemex.mediaroute.StbSession;
import com.talnemex.smartphone.R;
import com.talnemex.start.AppWork;
import com.talnemex.start.StartSession.Screen;
import com.talnemex.utils.CastContextFactory;
import com.talnemex.v3.activity.PlayerJobsTest;
import com.talnemex.v3.activity.PlayerScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import static com.talnemex.v3.activity.PlayerScreenTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// A sandbox of its own (a package list of its own gives one): the Cast context and androidx's MediaRouter are
// process-wide and would otherwise keep the platform MediaRouter of an earlier test, which Robolectric resets.
@Config(instrumentedPackages = "com.talnemex.mediaroute")
public class StbCastingTest {

    @Test
    public void theCastItemsChooserListsTheSetTopBoxAndChoosingItHandsItTheChannelPlayingLocally() throws Exception {
        // Gives every media source a 60000 ms duration and a 10 ms preparation delay, so local
        // playback can start under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
        Screen.startServerSignedIn();
        PlayerScreenActivity screen = PlayerJobsTest.open("ch1");
        PlayerController player = PlayerJobsTest.player(screen);
        // Local playback must be running first, so that the idle check at the end shows the
        // hand-off stopped it.
        assertTrue(player.getLocalPlayer().getState().isPlaying());

        Toolbar toolbar = screen.findViewById(R.id.playerToolbar);
        // Fires the cast menu item as a tap would; settle then lets the chooser dialog appear.
        toolbar.getMenu().performIdentifierAction(R.id.media_route_menu_item_chromecast, 0);
        settle(1000);
        // The route chooser lists the set-top box; the user chooses it.
        ListView routes = ShadowDialog.getLatestDialog().findViewById(androidx.mediarouter.R.id.mr_chooser_list);
        // Exactly one route is listed, so position 0 is the set-top box that gets clicked below.
        assertEquals(1, routes.getCount());
        assertEquals("STB", ((MediaRouter.RouteInfo) routes.getItemAtPosition(0)).getName());
        shadowOf(routes).performItemClick(0);
        // the set-top box asks the server for its own stream
        AppWork.runUntil(() -> player.getActivePlayer().isRemote() && player.getActivePlayer().getState().isPlaying());

        // Takes the shared CastContext the app uses, whose session manager holds the session the
        // chooser started; the cast requires that session to be an StbSession.
        CastContext castContext = CastContextFactory.INSTANCE.getSharedInstance(RuntimeEnvironment.getApplication());
        StbSession session = (StbSession) castContext.getSessionManager().getCurrentSession();
        assertTrue(session.isConnected());
        assertTrue(player.getActivePlayer().isRemote());
        assertEquals("STB", player.getActivePlayer().getPlayerName());
        // The set-top box got the same channel id that was playing locally.
        assertEquals("ch1", session.getPlaying().getId());
        assertTrue(player.getActivePlayer().getState().isPlaying());
        // The local player is idle, so the channel no longer plays on the phone as well as on the
        // set-top box.
        assertTrue(player.getLocalPlayer().getState().isIdle());
    }
}
