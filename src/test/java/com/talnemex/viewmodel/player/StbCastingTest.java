package com.talnemex.viewmodel.player;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.CastContext;
import com.talnemex.app.Page;
import com.talnemex.mediaroute.StbSession;
import com.talnemex.pagemanager.PageManager;
import com.talnemex.smartphone.R;
import com.talnemex.smartphone.databinding.PlayerBinding;
import com.talnemex.start.StartSession.Screen;
import com.talnemex.utils.CastContextFactory;
import com.talnemex.v3.activity.PlayerScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import static com.talnemex.v3.activity.PlayerScreenTest.settle;
import static com.talnemex.v3.activity.PlayerScreenTest.showSurface;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// A sandbox of its own (a package list of its own gives one): the Cast context and androidx's MediaRouter are
// process-wide and would otherwise keep the platform MediaRouter of an earlier test, which Robolectric resets.
@Config(instrumentedPackages = "com.talnemex.mediaroute")
public class StbCastingTest {

    @Test
    public void selectingTheSetTopBoxRouteHandsTheChannelPlayingLocallyToItsSession() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
        Screen.startServerSignedIn();
        PageManager.getInstance().registerActivity(Page.CHANNEL_DETAILS, PlayerScreenActivity.class);
        FragmentActivity from = Robolectric.setupActivity(FragmentActivity.class);
        Bundle args = new Bundle();
        args.putString("id", "ch1");
        assertTrue(PageManager.getInstance().showPage(from, Page.CHANNEL_DETAILS, args));
        Intent intent = shadowOf(from).getNextStartedActivity();
        PlayerScreenActivity screen = Robolectric.buildActivity(PlayerScreenActivity.class, intent).setup().get();
        showSurface(screen.getWindow().getDecorView());
        settle(3000);
        PlayerController player = ((PlayerBinding) DataBindingUtil.findBinding(screen.findViewById(R.id.playerRoot))).getModel();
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
