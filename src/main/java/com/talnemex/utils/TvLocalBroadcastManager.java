/*
 * Holds one process-wide broadcast manager behind an abstract API for sending intents and for
 * registering receivers, optionally with a priority. A concrete manager must be passed to init
 * before getInstance is used. getInstanceSilent returns null instead of throwing, and destroy
 * clears the slot so that init can be called again.
 */
package com.talnemex.utils;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;

public abstract class TvLocalBroadcastManager {
    private static TvLocalBroadcastManager sInstance;
    /**
     * Priority split point: the ordered implementation calls receivers at or above this value on
     * the sending thread and hands the rest to worker threads.
     */
    public static final int PRIORITY_SYNC_BORDER = 0;
    public static final int MAX_PRIORITY = 20;
    public static final int MIN_PRIORITY = -20;

    public static void init(TvLocalBroadcastManager manager) {
        if (sInstance != null) throw new IllegalStateException("TvLocalBroadcastManager already initialized");
        sInstance = manager;
    }

    public static TvLocalBroadcastManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("TvLocalBroadcastManager not initialized!");
        }
        return getInstanceSilent();
    }

    public static TvLocalBroadcastManager getInstanceSilent() {
        return sInstance;
    }

    public static void destroy() {
        sInstance = null;
    }

    public abstract void sendBroadcast(Intent intent);

    public abstract void registerReceiver(BroadcastReceiver reciever, IntentFilter filter);
    public abstract void registerReceiver(BroadcastReceiver reciever, IntentFilter filter, int priority);

    public abstract void unregisterReceiver(BroadcastReceiver reciever);

    public abstract void unregisterReceiver(List<BroadcastReceiver> broadcastReceivers);
}
