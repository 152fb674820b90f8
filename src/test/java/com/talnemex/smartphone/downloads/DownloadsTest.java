package com.talnemex.smartphone.downloads;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talnemex.api.Api;
import com.talnemex.libtvmediaplayer.TalneMexMediaStorageService;
import com.talnemex.offline.DownloadInfo;
import com.talnemex.smartphone.R;
import com.talnemex.smartphone.features.downloads.DownloadItem;
import com.talnemex.smartphone.features.downloads.DownloadQuality;
import com.talnemex.smartphone.features.downloads.DownloadsManager;
import com.talnemex.smartphone.features.downloads.preferences.DownloadQualityPreference;
import com.talnemex.smartphone.features.downloads.preferences.WiFiOnlyPreference;
import com.talnemex.smartphone.screens.downloads.main.DownloadsScreenActivity;
import com.talnemex.smartphone.screens.downloads.settings.DownloadsSettingsActivity;
import com.talnemex.smartphone.screens.offlineplayer.OfflinePlayerScreenActivity;
import com.talnemex.start.StartSession;
import com.talnemex.v3.items.MovieDetailsItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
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

    @Before
    public void startServer() throws IOException {
        StartSession.Screen.startServer();
        // The download engine's service binds as on a device: the local binder of the service itself.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TalneMexMediaStorageService.class),
                Robolectric.setupService(TalneMexMediaStorageService.class).onBind(null));
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    private static <T> T run(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super T>, Object> block) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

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
        assertEquals(DownloadInfo.State.WAITING, item.getInfo().getState());

        // The download notification opens this screen.
        DownloadsScreenActivity screen = Robolectric.buildActivity(DownloadsScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Under its section header, beside what the other tests left in the table.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView title = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title);
            if (title != null) titles.add(title.getText().toString());
        }
        assertTrue(titles.toString(), titles.contains("The Quiet Harbour"));
        assertTrue(list.getAdapter().getItemCount() >= 2);
    }

    @Test
    public void settingsChangeQualityAndWifiOnly() {
        ActivityController<DownloadsSettingsActivity> controller = Robolectric.buildActivity(DownloadsSettingsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        boolean wifiOnly = WiFiOnlyPreference.INSTANCE.getValue();
        controller.get().findViewById(R.id.wifiOnlySwitch).performClick();
        assertEquals(!wifiOnly, WiFiOnlyPreference.INSTANCE.getValue());
        assertFalse(DownloadQualityPreference.INSTANCE.getValue() == DownloadQuality.LOW);
    }

    @Test
    public void offlinePlayerOpensADownloadedItem() {
        queueMovie("m2");
        run((scope, c) -> DownloadsManager.INSTANCE.updateInfo("m2", 4, null, null, 100, null, null, null, 1280, c));
        Intent intent = new Intent().putExtra("id", "m2");
        OfflinePlayerScreenActivity player = Robolectric.buildActivity(OfflinePlayerScreenActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isFinishing());
        assertTrue(run((scope, c) -> DownloadsManager.INSTANCE.getStreamIfDownloaded("m2", c)) != null);
    }
}
