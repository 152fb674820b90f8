/*
 * Turns raw connection status changes into delayed local broadcasts that smooth over short
 * outages. Going offline schedules a dropped broadcast after two seconds. Coming back cancels it,
 * sends a restored broadcast at once, and schedules a stabilized broadcast after five seconds,
 * which also evicts pooled API connections on a background thread. One flag records whether
 * offline was detected, so a repeated event for the same state does nothing. From creation the
 * singleton listens to connection status changes and foreground switches, and both delayed tasks
 * run on a main-looper handler.
 */
package com.talnemex.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.talnemex.api.ApiClient;
import com.talnemex.utils.lifecycle.ForegroundBackgroundSwitchHandler;

/**
 * This class helps to handle intermittent network connections and "offline" events
 */
public class OfflineHelper {

    /**
     * Time period from app went online to connection stabilization phase.
     */
    private static final int CONNECTION_STABILIZATION_TIMEOUT = 5000;

    /**
     * Time period from network status has changed to OFFLINE to complete connection drop.
     */
    private static final int CONNECTION_DROP_TIMEOUT = 2000;

    /**
     * Intent action indicating that connection has established and not broken for a time
     */
    public static final String ON_CONNECTION_STABILIZED = "on_connection_stabilized";

    /**
     * Intent action indicating that user has lost network connection
     */
    public static final String ON_CONNECTION_DROPPED = "on_connection_dropped";

    private static OfflineHelper sInstance;

    /**
     * True from offline detection until the next restore, and it gates both transitions so each
     * acts once per change of state.
     */
    private boolean mOfflineDetected = false;

    private final Handler mHandler;

    private final Runnable mConnectionStabilized = new Runnable() {
        @Override
        public void run() {
            // The stabilized runnable runs on the main-looper handler, so eviction is handed to a
            // background thread.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    ApiClient.evictConnections();
                }
            });
            final Intent intent = new Intent(ON_CONNECTION_STABILIZED);
            TvLocalBroadcastManager.getInstance().sendBroadcast(intent);
        }
    };

    private final Runnable mConnectionDropped = new Runnable() {
        @Override
        public void run() {
            final Intent intent = new Intent(OfflineHelper.ON_CONNECTION_DROPPED);
            TvLocalBroadcastManager.getInstance().sendBroadcast(intent);
        }
    };

    public static final String ON_CONNECTION_RESTORED = "on_connection_restored";

    private OfflineHelper() {
        ForegroundBackgroundSwitchHandler.getInstance().addCallback(new ForegroundCallback());
        ConnectionManager.getInstance().addCallback(new ConnectionCallback());
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static OfflineHelper getInstance() {
        if (sInstance == null) {
            sInstance = new OfflineHelper();
        }

        return sInstance;
    }

    public void onOfflineDetected() {
        // Ignored while already offline or while FtuInteractor.isFtuNeeded() is true, in which
        // case no dropped broadcast is scheduled.
        if (mOfflineDetected || FtuInteractor.isFtuNeeded())
            return;

        LogTv.d(this, "onOfflineDetected() called");

        mOfflineDetected = true;

        // Cancelling a pending stabilized broadcast means a link that drops within five seconds of
        // returning is never reported stable; for example, a restore at 0 s and a drop at 3 s give
        // only a dropped broadcast, at 5 s.
        mHandler.removeCallbacks(mConnectionStabilized);
        mHandler.removeCallbacks(mConnectionDropped);
        mHandler.postDelayed(mConnectionDropped, CONNECTION_DROP_TIMEOUT);
    }

    public void onConnectionRestored() {
        // restart ConnectionStabilizationPhase

        if (mOfflineDetected) {
            mOfflineDetected = false;
            LogTv.d(this, "onConnectionRestored() called");

            mHandler.removeCallbacks(mConnectionStabilized);
            mHandler.removeCallbacks(mConnectionDropped);
            // If the connection returns within the 2 s drop timeout, the pending dropped broadcast
            // is cancelled, so only the restored broadcast goes out.
            mHandler.postDelayed(mConnectionStabilized, CONNECTION_STABILIZATION_TIMEOUT);

            Intent intent = new Intent(ON_CONNECTION_RESTORED);
            TvLocalBroadcastManager.getInstance().sendBroadcast(intent);
        }
    }

    public boolean isConnectionDropped() {
        // Becomes true as soon as offline is detected, before the dropped broadcast fires.
        return mOfflineDetected;
    }

    private final class ForegroundCallback extends ForegroundBackgroundSwitchHandler.AbstractCallback {
        @Override
        public void onForeground(Activity resumedActivity) {
            // This has an effect only if an offline detection is still recorded.
            if (!ConnectionManager.getInstance().isOffline()) {
                // resume connection monitoring when the app goes to foreground
                onConnectionRestored();
            }
        }
    }

    private final class ConnectionCallback implements ConnectionManager.ConnectionStatusChangedCallback {
        @Override
        public void onConnectionStatusChanged(int status) {
            LogTv.d(this, "onConnectionStatusChanged, status = ", status);

            // status 0 means offline
            if (status != 0) {
                onConnectionRestored();
            } else {
                onOfflineDetected();
            }
        }
    }
}
