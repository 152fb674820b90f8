package com.talnemex.utils;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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
        // Stops the API server after each test, so the next one starts with its own.
        ApiServer.stop();
    }

    private static void broadcast(NetworkInfo.State state) {
        final NetworkInfo mobile = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, state);
        final Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, mobile));
        // Lets the app's receiver handle the broadcast before the state is checked.
        shadowMainLooper().idle();
    }

    @Test
    public void aNetworkThatComesBackCountsOnlineOnceTheConnectivityCheckIsAnswered() throws Exception {
        broadcast(NetworkInfo.State.DISCONNECTED);
        assertTrue(ConnectionManager.getInstance().isOffline());

        broadcast(NetworkInfo.State.CONNECTED);
        // Online is set only once the connectivity check is answered off the main thread, so this
        // polls for up to 10 s.
        final long end = System.currentTimeMillis() + 10000;
        while (ConnectionManager.getInstance().isOffline() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(ConnectionManager.CONNECTED, ConnectionManager.getInstance().getStatus());
        // The check asks the server for /generate_204; the logged requests show in the message if
        // it didn't.
        assertTrue(ApiServer.requests().toString(), ApiServer.requests().toString().contains("/generate_204"));
    }
}
