/*
 * Runs the downloads feature against the local API server. Records are stored through
 * DownloadsManager's suspend functions, and the tests then check what the downloads screens, the
 * settings screen and the offline player show or start from them. Before each test the server is
 * started and the storage service is bound to its own binder; after it the server is stopped. Java
 * calls the Kotlin suspend functions through run, which blocks on runBlocking. The screens fill
 * their lists off the main thread, so rowTitled and waitFor poll until rows or views appear.
 */
package com.talnemex.smartphone.features.downloads;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.talnemex.api.Api;
import com.talnemex.libhud.HudPlayer;
import com.talnemex.libtvmediaplayer.TalneMexMediaStorageService;
import com.talnemex.offline.DownloadInfo;
import com.talnemex.smartphone.R;
import com.talnemex.smartphone.features.downloads.preferences.DownloadQualityPreference;
import com.talnemex.smartphone.features.downloads.preferences.WiFiOnlyPreference;
import com.talnemex.smartphone.screens.audioshowDetails.AudioshowDetailsItem;
import com.talnemex.smartphone.screens.downloads.audioshow.DownloadedAudioshowPartsActivity;
import com.talnemex.smartphone.screens.downloads.episodes.DownloadedEpisodesScreenActivity;
import com.talnemex.smartphone.screens.downloads.main.DownloadsScreenActivity;
import com.talnemex.smartphone.screens.downloads.settings.DownloadsSettingsActivity;
import com.talnemex.smartphone.screens.offlineplayer.OfflinePlayerScreenActivity;
import com.talnemex.start.AppWork;
import com.talnemex.start.StartSession;
import com.talnemex.v3.interactors.GetStreamInteractor;
import com.talnemex.v3.items.MovieDetailsItem;
import com.talnemex.v3.items.PlayableContentInfo;
import com.talnemex.v3.items.PlayableContent;
import com.talnemex.v3.items.ShortEpisodeItem;
import com.talnemex.v3.items.StreamItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The downloads jobs through DownloadsManager, its table and the screens the program opens.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    /**
     * The storage service created for this test. It also serves as the context for the downloading
     * notification's intent.
     */
    private TalneMexMediaStorageService storageService;

    @Before
    public void startServer() throws IOException {
        StartSession.Screen.startServer();
        // The download engine's service binds as on a device: the local binder of the service itself.
        Application app = RuntimeEnvironment.getApplication();
        storageService = Robolectric.setupService(TalneMexMediaStorageService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TalneMexMediaStorageService.class),
                storageService.onBind(null));
    }

    @After
    public void stopServer() {
        // Stops the server that startServer started, so each test begins with its own.
        ApiServer.stop();
    }

    /**
     * The Java lambda receives the continuation c and passes it as the suspend call's last
     * argument, and runBlocking holds the test thread until the call returns. The
     * InterruptedException that runBlocking declares becomes an AssertionError, which fails the
     * test.
     */
    private static <T> T run(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super T>, Object> block) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Fetches the movie's details from the server with a blocking call and converts them to an
     * item. It then queues the item and returns the record read back by id, which the first test
     * checks for null.
     */
    private DownloadItem queueMovie(String id) {
        MovieDetailsItem movie = MovieDetailsItem.Companion.fromDto(new Api().getMovieDetails(id).toBlocking().value());
        run((scope, c) -> DownloadsManager.INSTANCE.queueOrStartMovieDownload(movie, c));
        return run((scope, c) -> DownloadsManager.INSTANCE.getDownload(id, c));
    }

    @Test
    public void queuedDownloadIsStoredAndShownInTheDownloadsScreen() {
        DownloadItem item = queueMovie("m1");
        assertNotNull(item);
        assertEquals("The Quiet Harbour", item.getName());
        // A freshly queued movie waits: it has not started downloading.
        assertEquals(DownloadInfo.State.WAITING, item.getInfo().getState());

        // The download notification opens the downloads screen, which lists it.
        Intent fromNotification = shadowOf(DownloadsManager.INSTANCE.createDownloadingNotificationIntent(storageService)).getSavedIntent();
        assertEquals(DownloadsScreenActivity.class.getName(), fromNotification.getComponent().getClassName());
        DownloadsScreenActivity screen = Robolectric.buildActivity(DownloadsScreenActivity.class, fromNotification).setup().get();
        // Idling runs the screen's posted work before rowTitled starts polling the list.
        shadowOf(Looper.getMainLooper()).idle();
        rowTitled(screen.findViewById(R.id.list), "The Quiet Harbour");
    }

    @Test
    public void settingsChangeQualityAndWifiOnly() {
        ActivityController<DownloadsSettingsActivity> controller = Robolectric.buildActivity(DownloadsSettingsActivity.class).setup();
        // The settings views appear only after asynchronous work, so the test waits until the
        // switch exists before clicking it.
        waitFor(() -> controller.get().findViewById(R.id.wifiOnlySwitch) != null);
        boolean wifiOnly = WiFiOnlyPreference.INSTANCE.getValue();
        controller.get().findViewById(R.id.wifiOnlySwitch).performClick();
        // One click must flip the stored value, whichever value it started from.
        assertEquals(!wifiOnly, WiFiOnlyPreference.INSTANCE.getValue());
        // LOW must not already be chosen; otherwise the final assertion would pass without any
        // tap.
        assertFalse(DownloadQualityPreference.INSTANCE.getValue() == DownloadQuality.LOW);
        // The quality row opens the androidx bottom sheet of qualities; the tapped one is stored.
        controller.get().findViewById(R.id.downloadQualityContainer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView qualities = ShadowDialog.getLatestDialog().findViewById(R.id.actionsList);
        // The RecyclerView creates view holders only once it is measured and laid out. Before
        // that, findViewHolderForAdapterPosition returns null.
        qualities.measure(0, 0);
        qualities.layout(0, 0, 1000, 2000);
        // The qualities are listed in enum order, so LOW's ordinal is also its adapter position.
        qualities.findViewHolderForAdapterPosition(DownloadQuality.LOW.ordinal()).itemView.performClick();
        assertEquals(DownloadQuality.LOW, DownloadQualityPreference.INSTANCE.getValue());
    }

    @Test
    public void offlinePlayerOpensADownloadedItem() {
        DownloadItem movie = queueMovie("m2");
        // This is the same updateInfo call the other playback tests make, and it lets the movie
        // open in the offline player below.
        run((scope, c) -> DownloadsManager.INSTANCE.updateInfo("m2", 4, null, null, 100, null, null, null, 1280, c));
        DownloadsScreenActivity downloads = Robolectric.buildActivity(DownloadsScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        rowTitled(downloads.findViewById(R.id.list), movie.getName()).performClick();
        // The row opens the offline player by intent, with the movie's id as the "id" extra.
        Intent next = shadowOf(downloads).getNextStartedActivity();
        assertEquals(OfflinePlayerScreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("m2", next.getStringExtra("id"));

        OfflinePlayerScreenActivity player = Robolectric.buildActivity(OfflinePlayerScreenActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The stored item loads and its stream starts, with no unavailable message over it.
        androidx.appcompat.widget.Toolbar toolbar = player.findViewById(R.id.toolbar);
        // The title is set only after the record loads. "Mountain Road" is the server's title for
        // m2.
        waitFor(() -> "Mountain Road".equals(String.valueOf(toolbar.getTitle())));
        assertFalse(player.findViewById(R.id.blockingOverlay).isShown());
    }

    @Test
    public void offlinePlayerBrightnessFollowsADragOnTheLeftHalf() {
        queueMovie("m2");
        run((scope, c) -> DownloadsManager.INSTANCE.updateInfo("m2", 4, null, null, 100, null, null, null, 1280, c));
        // The device's brightness setting, half way.
        android.provider.Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, 128);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfflinePlayerScreenActivity.class).putExtra("id", "m2");
        // Every data source gets the same 60-second media info, so the offline player can prepare
        // whatever local path it uses.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
        OfflinePlayerScreenActivity player = Robolectric.buildActivity(OfflinePlayerScreenActivity.class, intent).setup().get();
        StartSession.Screen.showSurface(player.getWindow().getDecorView());
        // The stored item plays with its controls hidden: the screen is the video's alone.
        android.view.View root = player.findViewById(R.id.root);
        // The test waits for the fullscreen flag on the root, which shows the controls have been
        // hidden.
        waitFor(() -> (root.getSystemUiVisibility() & android.view.View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        android.view.View decor = player.getWindow().getDecorView();
        // A fixed 1080 by 1920 layout gives the overlay a real size; unlaid, its width and height
        // would be 0 and the gesture would start at the origin.
        decor.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);

        // A finger drags up on the left half of the picture.
        android.view.View overlay = player.findViewById(R.id.touchHandlingOverlay);
        // A quarter of the width lies inside the left half. Starting three quarters down leaves
        // room for the 400 px upward drag.
        float x = overlay.getWidth() / 4f;
        float y = overlay.getHeight() * 3 / 4f;
        long down = android.os.SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 10 ms and 40 px apart, carry the finger up to y - 400. ACTION_UP then lands
        // there at 110 ms.
        for (int i = 1; i <= 10; i++) {
            overlay.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        overlay.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 110, android.view.MotionEvent.ACTION_UP, x, y - 400, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // The screen is brighter than the device's setting.
        float brightness = player.getWindow().getAttributes().screenBrightness;
        // screenBrightness is a 0 to 1 fraction, and it is -1 when the window does not override
        // brightness. The failure message prints the value found.
        assertTrue(String.valueOf(brightness), brightness > 128 / 255f);
    }

    @Test
    public void offlinePlayerOfAnItemNoLongerStoredShowsThePlaybackError() {
        // No record for m5 is stored in this test, so the player has nothing to load.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfflinePlayerScreenActivity.class).putExtra("id", "m5");
        OfflinePlayerScreenActivity player = Robolectric.buildActivity(OfflinePlayerScreenActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The missing record ends the loading: the error and its retry button show, not the spinner.
        TextView message = player.findViewById(R.id.blockingOverlayMessage);
        // Waits until the overlay message reads the playback error string.
        waitFor(() -> player.getString(R.string.playback_error).equals(String.valueOf(message.getText())));
        assertTrue(player.findViewById(R.id.blockingOverlay).isShown());
        assertFalse(player.findViewById(R.id.loadingIndicator).isShown());
    }

    @Test
    public void aDownloadedSeriesListsItsEpisodesAndPlaysOne() {
        // The downloads screen lists this episode under its show name "Harbour Tales"; the
        // episodes screen lists it as "Pilot".
        ShortEpisodeItem episode = new ShortEpisodeItem("e-dl1", "Pilot", 1, 1, null, null, "Harbour Tales", null, null,
                "s-dl", Collections.emptyList());
        run((scope, c) -> DownloadsManager.INSTANCE.queueOrStartEpisodeDownload(episode, c));
        run((scope, c) -> DownloadsManager.INSTANCE.updateInfo("e-dl1", 4, null, null, 100, null, null, null, 1280, c));
        DownloadsScreenActivity downloads = Robolectric.buildActivity(DownloadsScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A series row opens the screen of its downloaded episodes rather than the player.
        rowTitled(downloads.findViewById(R.id.list), "Harbour Tales").performClick();
        Intent next = shadowOf(downloads).getNextStartedActivity();
        assertEquals(DownloadedEpisodesScreenActivity.class.getName(), next.getComponent().getClassName());

        DownloadedEpisodesScreenActivity episodes = Robolectric.buildActivity(DownloadedEpisodesScreenActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        rowTitled(episodes.findViewById(R.id.list), "Pilot").performClick();
        Intent play = shadowOf(episodes).getNextStartedActivity();
        assertEquals(OfflinePlayerScreenActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("e-dl1", play.getStringExtra("id"));
    }

    @Test
    public void anExpiredItemOffersRenewalAndTheServerDecides() {
        DownloadItem movie = queueMovie("m4");
        // 86400000 ms is one day, so the item's date passed to updateInfo is already in the past.
        java.util.Date yesterday = new java.util.Date(System.currentTimeMillis() - 86400000L);
        run((scope, c) -> DownloadsManager.INSTANCE.updateInfo("m4", 4, null, null, 100, yesterday, null, null, 1280, c));
        DownloadsScreenActivity downloads = Robolectric.buildActivity(DownloadsScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        rowTitled(downloads.findViewById(R.id.list), movie.getName()).performClick();
        // Tapping an expired item shows a dialog whose positive button offers renewal instead of
        // playing.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(downloads.getString(R.string.renew_download), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A paid movie is not renewed for a guest: the item is marked as failed to renew.
        waitFor(() -> DownloadsTest.<DownloadItem>run((scope, c) -> DownloadsManager.INSTANCE.getDownload("m4", c)).getRenewFailed());
    }

    @Test
    public void aDownloadedItemPlaysFromStorageWithTheOnlineSessionsHeartbeat() {
        queueMovie("m3");
        run((scope, c) -> DownloadsManager.INSTANCE.updateInfo("m3", 4, null, null, 100, null, null, null, 1280, c));
        PlayableContent content = MovieDetailsItem.Companion.fromDto(new Api().getMovieDetails("m3").toBlocking().value())
                .getPlayableInfo().getContent();
        // Streams are asked for from a screen: the request names its display size.
        Robolectric.buildActivity(DownloadsScreenActivity.class).setup();
        // With casting false the stream comes from the stored copy and still carries the online
        // session's heartbeat. With true, the next request gets the server's stream URL.
        StreamItem stream = new GetStreamInteractor().interact(new GetStreamInteractor.Params(content, false)).toBlocking().value();
        assertEquals("http://uri.storage", stream.getUrl());
        assertNotNull(stream.getHeartbeat());
        // Casting never plays the downloaded copy.
        StreamItem cast = new GetStreamInteractor().interact(new GetStreamInteractor.Params(content, true)).toBlocking().value();
        assertTrue(cast.getUrl(), cast.getUrl().endsWith("/streams/movies/m3.mpd"));
    }

    @Test
    public void aDownloadedAudioshowOpensItsPartsScreenFromTheDownloadsScreen() {
        // The audioshow part is stored first, because the screens below read it from the table.
        storeAudioshowPart();

        DownloadsScreenActivity downloads = Robolectric.buildActivity(DownloadsScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        rowTitled(downloads.findViewById(R.id.list), "Night Stories").performClick();
        Intent next = shadowOf(downloads).getNextStartedActivity();
        assertEquals(DownloadedAudioshowPartsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("as1", next.getStringExtra("id"));

        DownloadedAudioshowPartsActivity parts = Robolectric.buildActivity(DownloadedAudioshowPartsActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With a stored part to show, the parts screen stays open instead of finishing.
        assertFalse(parts.isFinishing());
        // A stored part plays through the HUD player, with the listeners the player utilities give it.
        rowTitled(parts.findViewById(R.id.list), "Part 2").performClick();
        // Playback is confirmed when the HUD player's source id becomes the part's id.
        waitFor(() -> "as1-p2".equals(HudPlayer.INSTANCE.getSourceId()));
    }

    @Test
    public void backOnTheAudioshowPartsScreenLeavesDeleteModeFirst() {
        storeAudioshowPart();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadedAudioshowPartsActivity.class).putExtra("id", "as1");
        DownloadedAudioshowPartsActivity parts = Robolectric.buildActivity(DownloadedAudioshowPartsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.widget.Toolbar toolbar = parts.findViewById(R.id.toolbarNoAppActionBar);
        // A long click enters delete mode with one row selected, and the toolbar then shows the
        // count-1 quantity string.
        rowTitled(parts.findViewById(R.id.list), "Part 2").performLongClick();
        assertEquals(parts.getResources().getString(R.string.selected_to_delete, 1), String.valueOf(toolbar.getTitle()));

        // Back leaves delete mode and keeps the screen; a second back closes it.
        parts.onBackPressed();
        assertFalse(parts.isFinishing());
        assertEquals(parts.getString(R.string.downloaded), String.valueOf(toolbar.getTitle()));
        parts.onBackPressed();
        assertTrue(parts.isFinishing());
    }

    /** Part 2 of the audioshow as1 ("Night Stories"), downloaded whole. */
    private static void storeAudioshowPart() {
        // The part belongs to audioshow as1, which the downloads screen and the "id" extra refer
        // to.
        PlayableContent content = new PlayableContent("as1-p2", "as1-p2", PlayableContent.Type.AUDIOSHOW_PART,
                Collections.emptyList(), null, null, null, "Chapter two", null, "as1", null);
        PlayableContentInfo info = new PlayableContentInfo(Collections.singletonList("android"), true, content, false,
                Collections.emptyList(), Collections.emptyList(), null, null);
        AudioshowDetailsItem.Part part = new AudioshowDetailsItem.Part("as1-p2", "as1", "Night Stories", "Chapter two", 2,
                1200, null, 0, null, info, null, true);
        run((scope, c) -> DownloadsManager.INSTANCE.queueOrStartAudioShowPartDownload(part, c));
        // The same update as for the video items, but with 0 in the last numeric argument.
        run((scope, c) -> DownloadsManager.INSTANCE.updateInfo("as1-p2", 4, null, null, 100, null, null, null, 0, c));
    }

    /** The screens read the table off the main thread. */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        // runUntil drives the main looper in 50 ms steps. With false it does not stop when
        // AppWork's work settles, only when the condition holds or a minute passes; assertTrue
        // fails the test on the timeout.
        assertTrue(AppWork.runUntil(done::getAsBoolean, false)); // the table's threads are not AppWork's
    }

    /**
     * Waits for at least one row, then lays the list out at 1000 by 2000 so the rows get view
     * holders. It returns the first row whose title view shows the text, and skips rows that have
     * no title view.
     */
    private static android.view.View rowTitled(RecyclerView list, String text) {
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            android.view.View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView title = row.findViewById(R.id.title);
            if (title != null && text.equals(title.getText().toString())) return row;
            if (title != null) titles.add(title.getText().toString());
        }
        // The failure lists every title that was seen, so a renamed or missing row is easy to tell
        // apart.
        throw new AssertionError(text + " not in " + titles);
    }
}
