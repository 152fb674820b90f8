/*
 * Robolectric tests of the HUD mini player. Each test first binds HudPlayerService through the
 * shadow application, then drives the HudPlayer singleton with showHUD, closeHud, bringHud and
 * closeHudAndReleasePlayer. After each step the main looper is idled so that posted work has run
 * before anything is asserted. The first test counts overlay windows through the shadow window
 * manager, and the second reads the player's listener list by reflection. HudPlayer holds one
 * instance per process, so the second test restores the player type and disconnects the bound
 * connections in its finally block.
 */
package com.talnemex.utils.hud;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.tv.player.MediaPlayerEventsListenersCollector;
import com.talnemex.tv.player.PlayerHeartbeatService;
import com.talnemex.tv.player.PlayerUtils;
import com.talnemex.tv.player.TalneMexMediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HudPlayerTest {

    /**
     * Each overlay the HUD adds shows up as one more view in the shadow window manager, so a
     * difference in this count measures windows opened or closed.
     */
    private static int windows(Context context) {
        final ShadowWindowManagerImpl wm = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews().size();
    }

    private static final String CHANNEL_URL = "http://127.0.0.1:8080/streams/channels/ch-1.m3u8";

    /** The channel's stream plays, and the system binds the service the HUD asks for: here Robolectric hands over its binder. */
    private static void bindService(Application app) {
        // ShadowMediaPlayer only prepares data sources it has media info for. This registers the
        // channel URL with a duration of 0 and a preparation delay of 10 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CHANNEL_URL), new ShadowMediaPlayer.MediaInfo(0, 10));
        final HudPlayerService service = Robolectric.buildService(HudPlayerService.class).create().get();
        // From here on, a bindService call for this component hands the connection the binder of
        // the service created above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HudPlayerService.class),
                service.onBind(new Intent(app, HudPlayerService.class)));
    }

    @Test
    public void theMiniPlayerOpensAnOverlayWindowWithThePlayerAndClosesIt() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final String url = CHANNEL_URL;
        bindService(app);
        // The baseline is taken after binding, so the assertion below checks that showHUD alone
        // adds exactly one window.
        final int windowsBefore = windows(app);

        final TalneMexMediaPlayer player = ApplicationBase.getInstance().createMediaPlayer();
        HudPlayer.getInstance().showHUD(app, new Intent(), player, "ch-1", "Channel One", 0, 0, url, true);
        // Runs the main-thread work that showHUD posted, so the window and the active state exist
        // before they are asserted.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(HudPlayer.getInstance().isHudActive());
        assertEquals(windowsBefore + 1, windows(app));

        HudPlayer.getInstance().closeHudAndReleasePlayer();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(HudPlayer.getInstance().isHudActive());
        assertFalse(HudPlayer.getInstance().hasHudPlayer());
    }

    @Test
    public void reopeningTheMiniPlayerWithItsKeptPlayerAddsNoHeartbeat() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final String url = CHANNEL_URL;
        bindService(app);
        // A player type whose player the mini player keeps when it closes, as on its double tap.
        PlayerUtils.setTemporaryPlayerType(PlayerUtils.PLAYER_TYPE_MEDIACODEC);
        try {
            // The player screen hands over its playing player.
            final TalneMexMediaPlayer player = ApplicationBase.getInstance().createMediaPlayer();
            player.setDataSource(url);
            player.prepareAsync();
            shadowOf(Looper.getMainLooper()).idle();
            HudPlayer.getInstance().showHUD(app, new Intent(), player, "ch-1", "Channel One", 0, 0, url, true);
            shadowOf(Looper.getMainLooper()).idle();
            // Baseline taken once the HUD is first shown. Any heartbeat listener that reopening
            // adds would raise this count.
            final int heartbeats = heartbeats(player);

            // Two close-and-reopen cycles. If bringHud registered a heartbeat each time, a
            // baseline of 1 would end at 3 and the assertion after the loop would fail.
            for (int i = 0; i < 2; i++) {
                HudPlayer.getInstance().closeHud();
                // Unlike closeHudAndReleasePlayer, closeHud keeps the player, so bringHud can
                // reopen the HUD with it.
                assertTrue(HudPlayer.getInstance().hasHudPlayer());
                HudPlayer.getInstance().bringHud();
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(HudPlayer.getInstance().isHudActive());
            }
            assertEquals(heartbeats, heartbeats(player));
            HudPlayer.getInstance().closeHudAndReleasePlayer();
        } finally {
            // Restores the undefined type so that later tests in the same process do not create
            // players of the temporary type.
            PlayerUtils.setTemporaryPlayerType(PlayerUtils.PLAYER_TYPE_UNDEFINED);
            // The binding to the service ends with the test's app (the mini player is one per process).
            for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
                // Without this, the singleton could keep a connection from this test's application
                // into the next test.
                connection.onServiceDisconnected(new ComponentName(app, HudPlayerService.class));
            }
        }
    }

    /** The heartbeat services among the player's event listeners. */
    private static int heartbeats(TalneMexMediaPlayer player) throws Exception {
        // Both names must match private fields of TalneMexMediaPlayer and
        // MediaPlayerEventsListenersCollector. Otherwise getDeclaredField throws
        // NoSuchFieldException and the test errors.
        final Field collector = TalneMexMediaPlayer.class.getDeclaredField("mListeners");
        collector.setAccessible(true);
        final Field listeners = MediaPlayerEventsListenersCollector.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        int count = 0;
        // Casts the collector's field to a List and counts only PlayerHeartbeatService instances
        // among the listeners.
        for (Object listener : (List<?>) listeners.get(collector.get(player))) {
            if (listener instanceof PlayerHeartbeatService) count++;
        }
        return count;
    }
}
