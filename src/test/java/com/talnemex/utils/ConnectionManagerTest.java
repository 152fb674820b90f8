/*
 * Tests ConnectionManager's shared instance by sending the connectivity broadcast with a shadow
 * NetworkInfo and watching isOffline and getStatus. Meanwhile ApiServer records requests to the
 * connectivity check path and can be made to fail it. A returning network counts as online only
 * after its check is answered. A network lost while its check was failing must stay offline even
 * when later retries of that check succeed.
 */
package com.talnemex.utils;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest {

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    private static void broadcast(NetworkInfo.State state) {
        // The one-argument form always reports a mobile network.
        broadcast(ConnectivityManager.TYPE_MOBILE, state);
    }

    private static void broadcast(int type, NetworkInfo.State state) {
        // The detailed state follows the plain one: CONNECTED stays CONNECTED and anything else
        // becomes DISCONNECTED. The network is always marked available.
        final NetworkInfo mobile = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, state);
        final Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, mobile));
        // Idling the main looper delivers the broadcast to its receivers before the method
        // returns.
        shadowMainLooper().idle();
    }

    @Test
    public void aNetworkThatComesBackCountsOnlineOnceTheConnectivityCheckIsAnswered() throws Exception {
        broadcast(NetworkInfo.State.DISCONNECTED);
        assertTrue(ConnectionManager.getInstance().isOffline());

        broadcast(NetworkInfo.State.CONNECTED);
        // This polls in real time for up to 10 s in 50 ms steps, because answering the check is
        // not finished by idling the main looper.
        final long end = System.currentTimeMillis() + 10000;
        while (ConnectionManager.getInstance().isOffline() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(ConnectionManager.CONNECTED, ConnectionManager.getInstance().getStatus());
        // The request log is also the failure message, so a missing check shows what was requested
        // instead.
        assertTrue(ApiServer.requests().toString(), ApiServer.requests().toString().contains("/generate_204"));
    }

    @Test
    public void aNetworkLostWhileItsCheckFailsStaysOfflineWhenTheCheckUrlAnswersLater() throws Exception {
        broadcast(NetworkInfo.State.DISCONNECTED);
        // Both network types are reported lost first, so the manager starts out offline.
        broadcast(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        // From here the check path fails.
        ApiServer.failPath("/generate_204", 0, null);
        // Splitting with limit -1 keeps trailing empty pieces, so the count is the occurrences
        // plus one; for example, two recorded checks give 3. Only changes in this count matter.
        final int checks = ApiServer.requests().toString().split("/generate_204", -1).length;
        broadcast(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        final long end = System.currentTimeMillis() + 10000;
        // This waits until a new check request is logged, meaning the Wi-Fi network's check has
        // been tried and failed.
        while (ApiServer.requests().toString().split("/generate_204", -1).length == checks && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // The network is lost after its check has failed.
        broadcast(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        // Passing null clears the failure, so checks made from now on are answered.
        ApiServer.failPath(null, 0, null);

        // the failed check's retries, 3 s apart, now find the check URL answering
        for (int i = 0; i < 5; i++) {
            Thread.sleep(200);
            // Five rounds of 200 ms real sleep and 3 s of looper time advance about 15 s, enough
            // for several retries to run.
            shadowMainLooper().idleFor(Duration.ofSeconds(3));
        }
        assertTrue(ConnectionManager.getInstance().isOffline());
    }
}
