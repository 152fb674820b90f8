package com.norvolin.tv.vote;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talnemex.activity.FeedbackActivity;
import com.talnemex.tv.player.PlayerUtils;
import com.talnemex.utils.ConfigManager;
import com.talnemex.utils.ConnectionManager;
import com.talnemex.utils.TvLocalBroadcastManager;
import com.talnemex.v3.activity.PlayerScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

@RunWith(RobolectricTestRunner.class)
// Instrumented so that the watch listener's clock is Robolectric's.
@Config(instrumentedPackages = "com.norvolin.tv.vote")
public class VotePromptTest {

    /** One playback, stopped by the user, as the player reports it to its watch listener. */
    private static void watch(int minutes) {
        // One full playback cycle. The listener measures its length on the clock advanced between
        // start and stop.
        final PlayerWatchListener listener = new PlayerWatchListener();
        listener.onPrepared();
        listener.onStart();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(minutes));
        listener.handleStoppedByUser();
        listener.onRelease();
    }

    @Test
    public void thePromptShowsOnceTheLaunchesAndWatchesItCountsAreReached() {
        // A network change reaches the connection manager: now on Wi-Fi.
        final Application app = RuntimeEnvironment.getApplication();
        final NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        // The broadcast reaches receivers only once the main looper runs.
        shadowMainLooper().idle();
        // Checked before counting, so a missed network change fails here rather than at the
        // prompt.
        assertTrue(ConnectionManager.getInstance().isWifi());
        PlayerUtils.setPlayerType(2);

        final Activity player = Robolectric.buildActivity(PlayerScreenActivity.class).setup().get();
        final List<String> prompts = new ArrayList<>();
        TvLocalBroadcastManager.getInstance().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                prompts.add(intent.getAction());
            }
        }, new IntentFilter(UserVoteHelper.ACTION_SHOW_VOTE_FOR_US));

        // The thresholds are the server's (vote_config of the config that the app's start loads): ten launches,
        // five watches of five minutes or more, the last of ten minutes or more.
        ConfigManager.getInstance().getConfigAsync().toBlocking().first();
        // Ten launches meet the launch threshold.
        for (int i = 0; i < 10; i++) {
            UserVoteHelper.getInstance().onAppLaunched();
        }
        // One 12-minute and three 6-minute watches make four qualifying watches, one short of
        // five, so there is no prompt yet.
        watch(12);
        for (int i = 0; i < 3; i++) {
            watch(6);
        }
        assertEquals(0, prompts.size());
        // The fifth watch is 11 minutes, at least ten, so the prompt is sent.
        watch(11);
        assertEquals(1, prompts.size());
        // Over the player, the page table's receiver opens the feedback page.
        shadowMainLooper().idle();
        // The feedback page is started from over the player.
        assertEquals(FeedbackActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());

        // Once shown it does not come again.
        UserVoteHelper.getInstance().onVoteNotificationShown();
        // Another qualifying watch after the prompt was shown sends nothing.
        watch(12);
        assertEquals(1, prompts.size());
    }
}
