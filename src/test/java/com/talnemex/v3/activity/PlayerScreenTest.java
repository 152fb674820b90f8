package com.talnemex.v3.activity;

import android.os.Looper;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.smartphone.R;
import com.talnemex.start.StartSession.Screen;
import com.talnemex.v3.fragment.CataloguePages;
import com.talnemex.viewmodel.player.PlayerController;
import com.talnemex.widgets.MinimizableLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;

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
        screen.settle(3000);
        MinimizableLayout player = screen.front().findViewById(R.id.playerContainer);
        assertTrue(player.isMaximized());

        screen.command("page MOVIES");
        assertNotNull(CataloguePages.await(screen.front(), "The Last Train"));
        assertTrue(player.isMinimized());
    }

    /** A device's display gives the player's surface view its surface; Robolectric's does not by itself. */
    public static void showSurface(View view) {
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                showSurface(((ViewGroup) view).getChildAt(i));
            }
        }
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
