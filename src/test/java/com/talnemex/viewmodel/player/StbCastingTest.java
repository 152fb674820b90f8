package com.talnemex.viewmodel.player;

import android.content.Context;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.CastContext;
import com.talnemex.mediaroute.StbSession;
import com.talnemex.start.StartSession.Screen;
import com.talnemex.utils.CastContextFactory;
import com.talnemex.v3.activity.PlayerJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import static com.talnemex.v3.activity.PlayerScreenTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
// A sandbox of its own (a package list of its own gives one): the Cast context and androidx's MediaRouter are
// process-wide and would otherwise keep the platform MediaRouter of an earlier test, which Robolectric resets.
@Config(instrumentedPackages = "com.talnemex.mediaroute")
public class StbCastingTest {

    @Test
    public void selectingTheSetTopBoxRouteHandsTheChannelPlayingLocallyToItsSession() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
        Screen.startServerSignedIn();
        PlayerController player = PlayerJobsTest.player(PlayerJobsTest.open("ch1"));
        assertTrue(player.getLocalPlayer().getState().isPlaying());

        // The routes a media route chooser lists: those that match the Cast context's merged selector.
        Context app = RuntimeEnvironment.getApplication();
        CastContext castContext = CastContextFactory.INSTANCE.getSharedInstance(app);
        MediaRouteSelector selector = castContext.getMergedSelector();
        List<MediaRouter.RouteInfo> routes = new ArrayList<>();
        for (MediaRouter.RouteInfo route : MediaRouter.getInstance(app).getRoutes()) {
            if (!route.isDefault() && route.isEnabled() && route.matchesSelector(selector)) {
                routes.add(route);
            }
        }
        assertEquals(1, routes.size());
        assertEquals("STB", routes.get(0).getName());

        routes.get(0).select();
        settle(2000);

        StbSession session = (StbSession) castContext.getSessionManager().getCurrentSession();
        assertTrue(session.isConnected());
        assertTrue(player.getActivePlayer().isRemote());
        assertEquals("STB", player.getActivePlayer().getPlayerName());
        assertEquals("ch1", session.getPlaying().getId());
        assertTrue(player.getActivePlayer().getState().isPlaying());
        assertTrue(player.getLocalPlayer().getState().isIdle());
    }
}
