/*
 * Robolectric tests, in landscape, of the fullscreen player's toolbar menu: track and quality
 * choices, related content, seeking and the sleep timer. open() fixes every stream at ten minutes,
 * starts a signed-in server, asks PageManager to open the page from a plain activity and builds
 * PlayerScreenActivity from the intent that activity started. It then reads the PlayerController
 * from the data binding and draws frames until the test's ready condition holds. Each test opens
 * first, because the screen and player fields that menu, row, checked and playing use are only set
 * there. Time moves on through settle and AppWork.runUntil.
 */
package com.talnemex.viewmodel.player;

import android.databinding.DataBindingUtil;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talnemex.app.Page;
import com.talnemex.pagemanager.PageManager;
import com.talnemex.smartphone.R;
import com.talnemex.smartphone.databinding.PlayerBinding;
import com.talnemex.start.AppWork;
import com.talnemex.start.StartSession.Screen;
import com.talnemex.tv.player.PlayerTrackInfo;
import com.talnemex.tv.player.info.PlayerInfoUtils;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.v3.activity.PlayerScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.ApiServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import static com.talnemex.v3.activity.PlayerScreenTest.settle;
import static com.talnemex.v3.fragment.CataloguePages.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The playback settings, the sleep timer and the related content of the fullscreen (landscape) player, opened from its toolbar menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class PlayerSettingsTest {
    /**
     * Set by open() and read by every helper, so both are null until a test has opened a page.
     */
    private PlayerScreenActivity screen;
    private PlayerController player;

    @Test
    public void theChosenAudioLanguagePlaysAndIsRemembered() throws Exception {
        openChannel();
        menu(R.id.select_language);
        assertTrue(screen.findViewById(R.id.languagesContainer).isShown());
        // row() finds the French entry among the laid-out rows, and 200 ms of settle lets the
        // player switch tracks before the check.
        row(R.id.audiosList, "French").performClick();
        settle(200);
        assertEquals("fr", playing(PlayerTrackInfo.MEDIA_TRACK_TYPE_AUDIO).getLanguage());
        // The choice is also stored as the default audio language, which is what "remembered"
        // means here.
        assertEquals("fr", PreferenceUtil.getAudioTrackDefaultLanguage());
    }

    @Test
    public void theChosenQualityPlays() throws Exception {
        openChannel();
        menu(R.id.select_bandwidth);
        assertTrue(screen.findViewById(R.id.bandwithListContainer).isShown());
        row(R.id.bandwithList, "360p").performClick();
        settle(200);
        // The 360p row maps to a bitrate of 800000, both on the playing video track and in the
        // stored bandwidth preference.
        assertEquals(800000, playing(PlayerTrackInfo.MEDIA_TRACK_TYPE_VIDEO).getBitrate());
        assertEquals(800000, PreferenceUtil.getBandwidthValue());
        // The list opens again with the choice checked, once the controls have hidden.
        settle(10500);
        // menu() taps the controls back on, because by now they have hidden.
        menu(R.id.select_bandwidth);
        assertTrue(checked(R.id.bandwithList, "360p"));
    }

    @Test
    public void theChosenSubtitlesShowAndAreCheckedWhenTheListOpensAgain() throws Exception {
        openChannel();
        menu(R.id.select_language);
        row(R.id.subtitlesList, "French").performClick();
        settle(200);
        assertEquals("fr", playing(PlayerTrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT).getLanguage());
        settle(10500);
        menu(R.id.select_language);
        assertTrue(checked(R.id.subtitlesList, "French"));
    }

    @Test
    public void theAudioOnlyChoiceShowsTheAudioMode() throws Exception {
        openChannel();
        menu(R.id.select_bandwidth);
        row(R.id.bandwithList, "Audio").performClick();
        // The choice hides the controls when their time is up, and with them the settings; the audio mode shows.
        settle(10500);
        // The audio-only choice keeps a video-type track playing, but one that reports isAudio.
        assertTrue(playing(PlayerTrackInfo.MEDIA_TRACK_TYPE_VIDEO).isAudio());
        assertTrue(screen.findViewById(R.id.playerAudioModeContainer).isShown());
        assertEquals(screen.getString(R.string.stream_audio_only), ((TextView) screen.findViewById(R.id.playerAudioModeText)).getText().toString());
    }

    @Test
    public void aRelatedChannelChosenUnderThePictureOpensInThePlayer() throws Exception {
        // The stand-in server's ch3 streams to subscribers of the basic package.
        ApiServer.grantSubscription(Screen.DEMO_PHONE, "basic");
        openChannel();
        AppWork.runUntil(() -> player.getContent().relatedContentAvailable.get()); // the server's channels on air
        menu(R.id.recommended);
        // The channels on air now.
        RecyclerView related = screen.findViewById(R.id.relatedContentList);
        assertTrue(related.isShown());
        // The third row, at position 2, is the one whose stream the test then waits for, ch3.
        assertEquals(3, related.getAdapter().getItemCount());
        related.findViewHolderForAdapterPosition(2).itemView.performClick();
        // String.valueOf turns a still-null stream URL into "null", so the wait keeps polling
        // instead of throwing.
        AppWork.runUntil(() -> String.valueOf(player.getContent().getStreamUrl()).endsWith("/streams/channels/ch3.m3u8") && player.getState().isPlaying());
        assertTrue(player.getContent().getStreamUrl().endsWith("/streams/channels/ch3.m3u8"));
        assertTrue(player.getState().isPlaying());
    }

    @Test
    public void aMovieSeeksWhereTheTimelineIsDragged() throws Exception {
        open(Page.MOVIE_DETAILS, "m1", () -> screen.findViewById(R.id.playButton).isShown());
        // A movie plays when its play button is pressed (shown once it is ready to watch).
        assertTrue(screen.findViewById(R.id.playButton).isShown());
        screen.findViewById(R.id.playButton).performClick();
        AppWork.runUntil(() -> player.getState().isPlaying()); // its stream from the server
        player.getControls().showPlayback();
        settle(200);
        // Every stream lasts 600000 ms (see open), so a seek to 50% lands at 300000 ms, the bound
        // checked below.
        Screen.seek(screen.getWindow().getDecorView(), 50);
        // the player seeks on its own thread
        AppWork.runUntil(() -> player.getLocalPlayer().getPlayer().getCurrentPosition() >= 300000, false);
        assertTrue(player.getLocalPlayer().getPlayer().getCurrentPosition() >= 300000);
        assertTrue(player.getState().isPlaying());
    }

    @Test
    public void aMovieWhoseTimelineIsHeldAtItsStartUntilAnEarlierSeekLandsPlaysFromItsStart() throws Exception {
        open(Page.MOVIE_DETAILS, "m1", () -> screen.findViewById(R.id.playButton).isShown());
        screen.findViewById(R.id.playButton).performClick();
        AppWork.runUntil(() -> player.getState().isPlaying()); // its stream from the server
        player.getControls().showPlayback();
        settle(200);
        // A finger drags the thumb to the middle and on to the start, holds it there while the player seeks to the
        // middle, and lets go.
        SeekBar bar = seekBar(screen.getWindow().getDecorView());
        // The drag passes 40, 45 and 50% and ends at 0. The two seconds of settle hold the thumb
        // at the start while the earlier seek lands, and the release at 0 must win.
        touch(bar, MotionEvent.ACTION_DOWN, 40);
        touch(bar, MotionEvent.ACTION_MOVE, 45);
        touch(bar, MotionEvent.ACTION_MOVE, 50);
        touch(bar, MotionEvent.ACTION_MOVE, 0);
        settle(2000);
        touch(bar, MotionEvent.ACTION_UP, 0);
        // 60000 ms is the first tenth of the 600000 ms stream, well short of the 300000 ms that
        // the drag through the middle reached.
        AppWork.runUntil(() -> player.getLocalPlayer().getPlayer().getCurrentPosition() < 60000, false);
        assertTrue(player.getLocalPlayer().getPlayer().getCurrentPosition() < 60000);
        assertTrue(player.getState().isPlaying());
    }

    @Test
    public void theSleepTimerSendsTheAppHomeWhenItRunsOut() throws Exception {
        openChannel();
        menu(R.id.sleep_timer);
        // shown finds the view that displays the 30-minute label on the screen.
        shown(screen, screen.getString(R.string.sleep_30_minutes)).performClick();
        settle(100);
        assertTrue(SleepTimer.isStarted());
        assertFalse(player.getControls().isSleepTimerControlsVisible());

        // Moves the main looper's clock on by the whole 30 minutes, running the timer's posted
        // work. The app then starts a home intent and the timer reports itself stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(SleepTimer.isStarted());
    }

    /** Opens the page and waits until ready holds (the server's content has come). */
    private void open(String page, String id, Callable<Boolean> ready) throws Exception {
        // Every stream lasts ten minutes and prepares 10 ms after it is asked to.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 10));
        Screen.startServerSignedIn();
        // The app's first start stores the player that the server's filters choose for the device (the extended
        // one, catalogue.json); the preferences, unlike the app's singletons, do not outlive a test.
        PlayerInfoUtils.setPlayerType("extended_vlc", "mc");
        // from only serves as the page manager's starting activity. Robolectric does not launch
        // the activity it starts, so the intent is taken from its shadow and built by hand.
        FragmentActivity from = Robolectric.setupActivity(FragmentActivity.class);
        Bundle args = new Bundle();
        args.putString("id", id);
        assertTrue(PageManager.getInstance().showPage(from, page, args));
        // setup() takes the activity through create, start and resume before any view is looked
        // up.
        screen = Robolectric.buildActivity(PlayerScreenActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Screen.showSurface(screen.getWindow().getDecorView());
        // The controller is the model bound to the player's root view, the same object the tests
        // drive and inspect.
        player = ((PlayerBinding) DataBindingUtil.findBinding(screen.findViewById(R.id.playerRoot))).getModel();
        // A device's display draws frames, which run the player's slide to full size.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // Each polling pass draws one frame before checking ready, so the slide advances while the
        // content loads.
        AppWork.runUntil(() -> {
            screen.getWindow().getDecorView().draw(canvas);
            return ready.call();
        });
        // After ready holds, twenty more frames with 50 ms of settle after each, about a second,
        // carry the slide on to full size.
        for (int i = 0; i < 20; i++) {
            screen.getWindow().getDecorView().draw(canvas);
            settle(50);
        }
    }

    private void openChannel() throws Exception {
        open(Page.CHANNEL_DETAILS, "ch1", () -> player.getState().isPlaying()); // its stream from the server
        assertTrue(player.getState().isPlaying());
    }

    private void menu(int id) {
        // A tap on the fullscreen picture shows the controls with the toolbar, where they don't show yet (they show for a
        // while as a stream starts).
        Toolbar toolbar = screen.findViewById(R.id.playerToolbar);
        // Toggling only when the toolbar is hidden matters, because toggling shown controls would
        // hide them.
        if (!toolbar.isShown()) player.getControls().toggleControlsVisibility();
        settle(200);
        assertTrue(toolbar.isShown());
        // The item must be visible, so a menu entry that the player hides for this content fails
        // here rather than being clicked silently.
        assertTrue(toolbar.getMenu().findItem(id).isVisible());
        // The toolbar's listener reports the click as not consumed, so the result is false.
        toolbar.getMenu().performIdentifierAction(id, 0);
        settle(200);
    }

    /**
     * Walks the tree depth first and returns the first shown SeekBar, or null if none is shown.
     */
    private static SeekBar seekBar(View v) {
        if (v instanceof SeekBar && v.isShown()) return (SeekBar) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            SeekBar bar = seekBar(((ViewGroup) v).getChildAt(i));
            if (bar != null) return bar;
        }
        return null;
    }

    private static void touch(SeekBar bar, int action, int percent) {
        // Maps the percent onto the track inside the padding: a width of 200 with padding 10 on
        // each side puts 50% at 10 + 180 × 0.5 = 100. The touch lands at half the bar's height.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * percent / 100f;
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0);
        bar.onTouchEvent(event);
        // The event goes back to the MotionEvent pool once the bar has handled it.
        event.recycle();
    }

    /**
     * Only the child views that are laid out are searched, so an entry scrolled out of the list is
     * not found. The error reports the child count, visibility, height and adapter size to show
     * why.
     */
    private View row(int list, String name) {
        RecyclerView rows = screen.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (shown(rows.getChildAt(i), name) instanceof RadioButton) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " of " + rows.getChildCount() + " shown " + rows.isShown() + " h " + rows.getHeight() + " adapter " + rows.getAdapter().getItemCount());
    }

    private boolean checked(int list, String name) {
        // Both lookups use the same name: row() picks the row, and shown returns its RadioButton.
        return ((RadioButton) shown(row(list, name), name)).isChecked();
    }

    /**
     * Returns the first track of the type that reports isPlayback, and fails the test if no such
     * track is playing.
     */
    private PlayerTrackInfo playing(int type) {
        for (PlayerTrackInfo track : player.getLocalPlayer().getPlayer().getTracks()) {
            if (track.getTrackType() == type && track.isPlayback()) {
                return track;
            }
        }
        throw new AssertionError("no track of type " + type + " plays");
    }
}
