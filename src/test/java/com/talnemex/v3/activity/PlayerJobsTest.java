package com.talnemex.v3.activity;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.databinding.DataBindingUtil;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talnemex.ad.AdWebPlayerHolder;
import com.talnemex.app.Page;
import com.talnemex.pagemanager.PageManager;
import com.talnemex.smartphone.R;
import com.talnemex.smartphone.databinding.PlayerBinding;
import com.talnemex.start.AppWork;
import com.talnemex.start.StartSession.Screen;
import com.talnemex.utils.hud.HudPlayer;
import com.talnemex.utils.hud.HudPlayerService;
import com.talnemex.viewmodel.player.PlayerContentWrapper;
import com.talnemex.viewmodel.player.PlayerController;
import com.talnemex.viewmodel.player.PlayerOverlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;

import server.ApiServer;

import static com.talnemex.v3.activity.PlayerScreenTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player's jobs beside playback: the pre-roll ad of a channel whose stream asks for ads (ch2 on the stand-in
 * server), the stream's heartbeat and analytics, the mini player.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {

    @Before
    public void signIn() throws Exception {
        // Every source the player opens gets media info, so no stream fails for lack of it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
        Screen.startServerSignedIn();
    }

    /** Opens the channel's page as smartphone.LibraryInit registers it. */
    public static PlayerScreenActivity open(String channelId) {
        // showPage can open CHANNEL_DETAILS only once it is registered.
        PageManager.getInstance().registerActivity(Page.CHANNEL_DETAILS, PlayerScreenActivity.class);
        FragmentActivity from = Robolectric.setupActivity(FragmentActivity.class);
        Bundle args = new Bundle();
        args.putString("id", channelId);
        // showPage must accept the page; the intent it starts is taken from the shadow below.
        assertTrue(PageManager.getInstance().showPage(from, Page.CHANNEL_DETAILS, args));
        Intent intent = shadowOf(from).getNextStartedActivity();
        PlayerScreenActivity screen = Robolectric.buildActivity(PlayerScreenActivity.class, intent).setup().get();
        Screen.showSurface(screen.getWindow().getDecorView());
        // the stream comes from the server: the player plays it, says why not, or first loads its ad
        PlayerController player = player(screen);
        // Any one of the three ends the wait; each test then checks which one happened.
        AppWork.runUntil(() -> player.getState().isPlaying() || player.getOverlay().getMessageVisibility().get() || shadowOf(adWebView(screen)).getLastLoadedUrl() != null);
        return screen;
    }

    public static PlayerController player(PlayerScreenActivity screen) {
        // The controller is the model bound to the playerRoot layout.
        return ((PlayerBinding) DataBindingUtil.findBinding(screen.findViewById(R.id.playerRoot))).getModel();
    }

    private static WebView adWebView(PlayerScreenActivity screen) {
        // The ad WebView is the first child of the adWebView container.
        return (WebView) ((ViewGroup) screen.findViewById(R.id.adWebView)).getChildAt(0);
    }

    @Test
    public void theConfigsWebAdPlayerPlaysItsAdBeforeTheStream() {
        PlayerScreenActivity screen = open("ch2");
        PlayerController player = player(screen);
        WebView ad = adWebView(screen);

        // The stream waits for the ad. The config's ad player page, once loaded, asks for its parameters: the VAST
        // request to the config's ad server for this channel; the ad shows.
        assertFalse(player.getState().isPlaying());
        // The ad page talks to the app through the "adHost" JavaScript interface; calling it here
        // plays the part of the page's script.
        AdWebPlayerHolder.JsInterface page = (AdWebPlayerHolder.JsInterface) shadowOf(ad).getJavascriptInterface("adHost");
        JsonObject params = new Gson().fromJson(page.getParams(), JsonObject.class);
        String vast = params.get("url").getAsString();
        // The URL is the failure message, so a mismatch shows what was requested.
        assertTrue(vast, vast.contains("/ads/vast?") && vast.contains("placement=ch2"));
        assertEquals(1, params.get("count").getAsInt());
        settle(100);
        // The ad view shows once the page has its parameters.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.adWebView).getVisibility());

        page.postEvent("adItemStarted", null);
        settle(500);
        // A started ad item does not start the stream; only the ad's end does.
        assertFalse(player.getState().isPlaying());
        page.postEvent("adFinished", null);
        // Playback starts on the ad's end but on the main looper, so wait for it.
        AppWork.runUntil(() -> player.getState().isPlaying());
        assertTrue(player.getState().isPlaying());
        assertTrue(player.getContent().getStreamUrl().endsWith("/streams/channels/ch2.m3u8"));
    }

    @Test
    public void aSubscriberOfTheAdsOffProductSeesNoAd() {
        // The "basic" subscription is the product that turns ads off.
        ApiServer.grantSubscription(Screen.DEMO_PHONE, "basic");
        PlayerScreenActivity screen = open("ch2");

        assertTrue(player(screen).getState().isPlaying());
        // No ad page was loaded at all.
        assertNull(shadowOf(adWebView(screen)).getLastLoadedUrl());
    }

    @Test
    public void thePlayedStreamSendsItsHeartbeatAndPlayerAnalytics() {
        PlayerScreenActivity screen = open("ch1");
        assertTrue(player(screen).getState().isPlaying());

        // requested waits, since these requests come from other threads.
        assertTrue(requested("GET /v1/heartbeats/") && requested("action=start"));
        assertTrue(requested("POST /player_analytics"));
        // As the screen's back stops it when the screen goes.
        player(screen).stop();
        assertTrue(requested("action=end"));
    }

    @Test
    public void theMiniPlayerTakesOverThePlayersStreamWhenTheScreenIsLeft() {
        Application app = RuntimeEnvironment.getApplication();
        // The user lets the app draw over others and read the phone state; the system binds the mini player's
        // service (here Robolectric hands over its binder).
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        HudPlayerService service = Robolectric.buildService(HudPlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HudPlayerService.class),
                service.onBind(new Intent(app, HudPlayerService.class)));
        PlayerScreenActivity screen = open("ch1");

        Toolbar toolbar = screen.findViewById(R.id.playerToolbar);
        // Performs the toolbar's mini player item as a tap would.
        toolbar.getMenu().performIdentifierAction(R.id.hud, 0);
        settle(500);

        // The mini player plays the player's stream over the home screen the app goes to.
        assertTrue(HudPlayer.getInstance().isHudActive());
        assertTrue(service.getStreamUrl().endsWith("/streams/channels/ch1.m3u8"));
        // The app sends the user to the home screen.
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // Closed so no active mini player is left for the next test.
        HudPlayer.getInstance().closeHudAndReleasePlayer();
        // The app's process goes with the test: its binding to the service ends (the mini player is one per process).
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            // Robolectric does not end bindings on its own, so each connection is told here.
            connection.onServiceDisconnected(new ComponentName(app, HudPlayerService.class));
        }
    }

    @Test
    public void aStreamRefusedForTooManyViewersIsNotPlayedAndThePlayerSaysWhy() {
        // The server answers the stream request with 403 and this error code.
        ApiServer.failPath("/v1/channels/ch1/stream.json", 403, "concurrent_views_limit_reached");
        PlayerScreenActivity screen = open("ch1");
        PlayerOverlay overlay = player(screen).getOverlay();

        assertFalse(player(screen).getState().isPlaying());
        assertTrue(overlay.getMessageVisibility().get());
        // The message is the string named after the server's error code.
        assertEquals(screen.getString(R.string.concurrent_views_limit_reached), overlay.getMessage().get());
    }

    @Test
    public void aStreamWhoseDataKeepsFailingIsReloadedUpToTheLimitThenReleased() {
        // Every stream the player opens fails to read its data 100 ms into playback.
        int[] opened = {0};
        // Counts each stream the player opens.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            opened[0]++;
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 10);
            // An IO error 100 ms into playback, as a read failure would raise.
            info.scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_IO, 0);
            return info;
        });
        PlayerScreenActivity screen = open("ch1");
        // the channel's stream comes from the server, later on a busy machine; then no more tries follow
        AppWork.runUntil(() -> opened[0] > PlayerContentWrapper.MAX_TRY_TO_PLAY_TIMES);
        // Leaves time for any further reload, so the count below proves none came.
        settle(5000);

        // The first play plus MAX_TRY_TO_PLAY_TIMES reloads.
        assertEquals(1 + PlayerContentWrapper.MAX_TRY_TO_PLAY_TIMES, opened[0]);
        // After the last failure the player is released to idle.
        assertTrue(player(screen).getState().isIdle());
    }

    /** Whether the server sees a request with this part (the heartbeat's come from the heartbeat service's own thread). */
    private static boolean requested(String part) {
        return AppWork.runUntil(() -> ApiServer.requests().stream().anyMatch(r -> r.contains(part)), false);
    }
}
