package com.talnemex.v3.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;

import com.talnemex.smartphone.R;
import com.talnemex.start.StartSession.Screen;
import com.talnemex.v3.fragment.CataloguePages;
import com.talnemex.viewmodel.player.PlayerController;
import com.talnemex.widgets.MinimizableLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {

    @Test
    public void aChannelOpenedByItsPagePlaysTheServersStreamWhichThePlayerControlsPauseAndResume() throws Exception {
        // Every stream the player opens lasts a minute and prepares 10 ms after it is asked to.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
        Screen.startServerSignedIn();
        PlayerController player = PlayerJobsTest.player(PlayerJobsTest.open("ch1"));
        assertTrue(player.getState().isPlaying());
        assertTrue(player.getContent().getStreamUrl().endsWith("/streams/channels/ch1.m3u8"));

        // The controls' pause and play buttons call these.
        player.getListeners().onPauseClickListener.onClick(null);
        settle(200);
        assertTrue(player.getState().isPaused());
        player.getListeners().onResumeClickListener.onClick(null);
        settle(200);
        assertTrue(player.getState().isPlaying());
    }

    @Test
    public void aPageOpenedWhileTheExpandedPlayerPlaysShowsAndThePlayerMinimizes() throws Exception {
        Screen.startServerSignedIn();
        Screen screen = Screen.launch();
        screen.command("page CHANNEL_DETAILS id=ch1");
        MinimizableLayout player = screen.front().findViewById(R.id.playerContainer);
        // the server's stream plays and the player slides to full size
        screen.until(() -> player.isMaximized() && PlayerJobsTest.player((PlayerScreenActivity) screen.front()).getState().isPlaying());
        assertTrue(player.isMaximized());

        screen.command("page MOVIES");
        assertNotNull(CataloguePages.await(screen.front(), "The Last Train"));
        assertTrue(player.isMinimized());
    }

    @Test
    public void aMovieStartedInTheStartPlaysItsCataloguesLengthSeeksWhereItsFullScreenTimelineIsDraggedAndSmallScreenStandsUpright() throws Exception {
        Screen.startServerSignedIn();
        Screen screen = Screen.launch();
        screen.command("page MOVIE_DETAILS id=m1");
        screen.command("tap playButton");
        PlayerController player = PlayerJobsTest.player((PlayerScreenActivity) screen.front());
        assertTrue(screen.until(() -> player.getState().isPlaying())); // its stream from the server
        assertEquals(5820000, player.getActivePlayer().getDuration());

        // The player's Full screen asks for landscape, where the timeline shows.
        screen.command("menu Full screen");
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, screen.front().getResources().getConfiguration().orientation);
        screen.command("seek 50");
        assertTrue(screen.until(() -> player.getActivePlayer().getCurrentPosition() >= 2910000, false)); // on the player's own thread
        assertTrue(player.getState().isPlaying());

        // Small screen asks for the user's orientation: the phone, held upright with its rotation locked, turns back.
        screen.command("menu Small screen");
        assertEquals(Configuration.ORIENTATION_PORTRAIT, screen.front().getResources().getConfiguration().orientation);
        // Shown again, the player screen asks for its own (the manifest's) portrait.
        screen.command("page ABOUT");
        screen.command("back");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.front().getRequestedOrientation());
        assertEquals(Configuration.ORIENTATION_PORTRAIT, screen.front().getResources().getConfiguration().orientation);
    }

    @Test
    public void aLiveChannelsFullScreenStopButtonStandsWhereATouchReachesItAndStopsTheChannel() throws Exception {
        Screen.startServerSignedIn();
        Screen screen = Screen.launch();
        screen.command("page CHANNEL_DETAILS id=ch1");
        PlayerController player = PlayerJobsTest.player((PlayerScreenActivity) screen.front());
        assertTrue(screen.until(() -> player.getState().isPlaying()));
        screen.command("menu Full screen");
        assertTrue(screen.until(() -> !player.getControls().isPlaybackControlsVisible()));
        screen.command("tap playerRoot");
        // a finger on the stop button, not on the player's bar drawn above the controls
        screen.command("tap Stop");
        assertTrue(screen.until(() -> !player.getState().isPlaying()));
    }

    public static void settle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
    }
}
