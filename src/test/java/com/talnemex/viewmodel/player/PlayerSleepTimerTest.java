package com.talnemex.viewmodel.player;

import android.databinding.DataBindingUtil;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

import com.talnemex.app.Page;
import com.talnemex.pagemanager.PageManager;
import com.talnemex.smartphone.R;
import com.talnemex.smartphone.databinding.PlayerBinding;
import com.talnemex.start.StartSession.Screen;
import com.talnemex.tv.player.info.PlayerInfoUtils;
import com.talnemex.v3.activity.PlayerScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static com.talnemex.v3.activity.PlayerScreenTest.settle;
import static com.talnemex.v3.activity.PlayerScreenTest.showSurface;
import static com.talnemex.v3.fragment.CataloguePages.shown;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sleep timer of the fullscreen (landscape) player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class PlayerSleepTimerTest {
    private PlayerScreenActivity screen;
    private PlayerController player;

    @Test
    public void theSleepTimerSendsTheAppHomeWhenItRunsOut() throws Exception {
        openChannel();
        menu(R.id.sleep_timer);
        shown(screen, screen.getString(R.string.sleep_30_minutes)).performClick();
        settle(100);
        assertTrue(SleepTimer.isStarted());
        assertFalse(player.getControls().isSleepTimerControlsVisible());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(SleepTimer.isStarted());
    }

    private void open(String page, String id) throws Exception {
        // Every stream lasts ten minutes and prepares 10 ms after it is asked to.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 10));
        Screen.startServerSignedIn();
        // The app's first start stores the player that the server's filters choose for the device (the extended
        // one, catalogue.json); the preferences, unlike the app's singletons, do not outlive a test.
        PlayerInfoUtils.setPlayerType("extended_vlc", "mc");
        FragmentActivity from = Robolectric.setupActivity(FragmentActivity.class);
        Bundle args = new Bundle();
        args.putString("id", id);
        assertTrue(PageManager.getInstance().showPage(from, page, args));
        screen = Robolectric.buildActivity(PlayerScreenActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        showSurface(screen.getWindow().getDecorView());
        settle(3000);
        // A device's display draws frames, which run the player's slide to full size.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            screen.getWindow().getDecorView().draw(canvas);
            settle(50);
        }
        player = ((PlayerBinding) DataBindingUtil.findBinding(screen.findViewById(R.id.playerRoot))).getModel();
    }

    private void openChannel() throws Exception {
        open(Page.CHANNEL_DETAILS, "ch1");
        assertTrue(player.getState().isPlaying());
    }

    private void menu(int id) {
        // A tap on the fullscreen picture shows the controls with the toolbar.
        player.getControls().toggleControlsVisibility();
        settle(200);
        Toolbar toolbar = screen.findViewById(R.id.playerToolbar);
        assertTrue(toolbar.isShown());
        assertTrue(toolbar.getMenu().findItem(id).isVisible());
        // The toolbar's listener reports the click as not consumed, so the result is false.
        toolbar.getMenu().performIdentifierAction(id, 0);
        settle(200);
    }
}
