/*
 * Delivers intents to receivers registered by action and priority, split at PRIORITY_SYNC_BORDER
 * into receivers called on the sending thread and receivers handed to a three-thread pool.
 * Registration keeps two maps under the instance lock: mActions maps each action to a priority set
 * of receivers, and mReceivers maps each receiver to the filter it was registered with, so
 * unregistering can find every action and its priority. A receiver stops further delivery by
 * calling setBroadcastAborted, which empties the intent's action. The static getInstance keeps its
 * own lazily created instance, separate from the base class slot that init fills.
 */
package com.talnemex.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcel;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Ordered implementation of a local broadcast manager.
 * Receivers with priority >= PRIORITY_SYNC_BORDER are invoked synchronously in descending order of priority,
 * the rest are invoked on a thread pool with parcel-copied intents.
 * <p/>
 * Note: intents for the asynchronous receivers are copied through a Parcel, so only parcelable extras survive.
 */
public final class TvOrderedLocalBroadcastManager extends TvLocalBroadcastManager {
    private static TvLocalBroadcastManager sInstance;
    private static final Object LOCK = new Object();

    private static final int INIT_CAPACITY = 64;

    private final Context mContext;

    private final ExecutorService mExecutor;

    /**
     * Per action, receivers are grouped by priority; a set is created on the first registration
     * for its action and stays in the map, possibly empty, after unregistering.
     */
    private final HashMap<String, HashPriority<BroadcastReceiver>> mActions =
            new HashMap<>(INIT_CAPACITY);
    private final HashMap<BroadcastReceiver, RecieverRecord> mReceivers =
            new HashMap<>(INIT_CAPACITY);

    public static TvLocalBroadcastManager getInstance(Context context) {
        synchronized (LOCK) {
            if (sInstance == null) {
                // Both here and in the constructor the application context is kept, so the stored
                // context is not tied to the caller's activity.
                sInstance = new TvOrderedLocalBroadcastManager(context.getApplicationContext());
            }
            return sInstance;
        }
    }

    private TvOrderedLocalBroadcastManager(Context context) {
        mContext = context.getApplicationContext();
        mExecutor = Executors.newFixedThreadPool(3);
    }

    /**
     * The receiver argument is not used; aborting only empties the intent's action, which both
     * delivery loops check after each receiver returns.
     */
    public static void setBroadcastAborted(BroadcastReceiver reciever, Intent intent) {
        //yes,empty action means broadcast aborted
        intent.setAction("");
    }

    private static boolean isBroadcastAborted(Intent intent) {
        return TextUtils.isEmpty(intent.getAction());
    }

    public synchronized void sendBroadcast(Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        HashPriority<BroadcastReceiver> set = mActions.get(action);
        if (set != null) {
            if (set.getSize() <= 0) return;

            //firstly invoke immediate receivers (with priority >= PRIORITY_SYNC_BORDER) in descending order of their priority
            List<BroadcastReceiver> toInvoke = set.getHigherAndEqual(TvLocalBroadcastManager.PRIORITY_SYNC_BORDER);
            // Synchronous receivers share the caller's intent object and run while this instance's
            // lock is held; an exception from onReceive leaves this method and skips the remaining
            // receivers as well as the asynchronous batch.
            for (int i = toInvoke.size() - 1; i >= 0; -- i) {
                BroadcastReceiver reciever = toInvoke.get(i);
                reciever.onReceive(mContext, intent);
                // An abort here also prevents the asynchronous batch from being posted.
                if (isBroadcastAborted(intent)) return;
            }

            //then delegate execution of receivers with priority < PRIORITY_SYNC_BORDER to separate threads
            List<BroadcastReceiver> toExecute = set.getLower(TvLocalBroadcastManager.PRIORITY_SYNC_BORDER);
            if (!toExecute.isEmpty()) {
                // The task receives the original intent, which is serialized only when a pool
                // thread runs it, so it carries whatever the synchronous receivers left in it.
                postTask(new PendingTask(intent, mContext, toExecute));
            }
        }
    }

    public synchronized void registerReceiver(BroadcastReceiver reciever, IntentFilter filter, int priority) {
        // Sets the priority on the caller's filter object itself; that filter is stored in the
        // record, and its priority is read again when unregistering.
        filter.setPriority(priority);
        registerReceiver(reciever, filter);
    }

    public synchronized void registerReceiver(BroadcastReceiver reciever, IntentFilter filter) {
        // Registering the same receiver again replaces its old actions and priority instead of
        // adding to them.
        if (mReceivers.containsKey(reciever)) {
            unregisterReceiver(reciever);
        }
        RecieverRecord record = new RecieverRecord(filter, reciever);
        mReceivers.put(reciever, record);
        int actionsCount = filter.countActions();
        for (int i = 0; i < actionsCount; ++i) {
            String action = filter.getAction(i);
            HashPriority<BroadcastReceiver> recievers = mActions.get(action);
            if (recievers == null) {
                recievers = new HashPriority<>(TvLocalBroadcastManager.MIN_PRIORITY, TvLocalBroadcastManager.MAX_PRIORITY);
                mActions.put(action, recievers);
            }
            int priority = filter.getPriority();
            // The same priority is used for every action in the filter.
            recievers.put(priority, reciever);
        }
    }

    public synchronized void unregisterReceiver(BroadcastReceiver reciever) {
        // Receivers that were never registered are ignored; for a known one, each action of its
        // stored filter is removed at that filter's priority.
        RecieverRecord rec = mReceivers.remove(reciever);
        if (rec != null) {
            IntentFilter filter = rec.filter;
            int count = filter.countActions() - 1;
            int priority = filter.getPriority();
            while (count >= 0) {
                String action = filter.getAction(count);
                HashPriority<BroadcastReceiver> recs = mActions.get(action);
                if (recs != null) {
                    recs.remove(priority, reciever);
                }
                count--;
            }
        }
    }

    /**
     * Not synchronized itself; each single unregister takes the lock, so other calls may
     * interleave between receivers in the list.
     */
    public void unregisterReceiver(List<BroadcastReceiver> broadcastReceivers) {
        for (BroadcastReceiver receiver : broadcastReceivers) {
            unregisterReceiver(receiver);
        }
    }

    private static final class RecieverRecord {
        final IntentFilter filter;
        BroadcastReceiver reciever;

        public RecieverRecord(IntentFilter filter, BroadcastReceiver reciever) {
            this.filter = filter;
            this.reciever = reciever;
        }
    }

    private void postTask(PendingTask pendingTask) {
        mExecutor.submit(pendingTask);
    }

    /**
     * Delivers a copy of the intent to each receiver in descending order of priority
     * until one of them aborts the broadcast.
     */
    private static final class PendingTask implements Runnable {
        private final Intent intent;
        private final Context ctx;
        private final List<BroadcastReceiver> recievers;

        public PendingTask(Intent intent, Context ctx, List<BroadcastReceiver> recievers) {
            this.intent = intent;
            this.ctx = ctx;
            this.recievers = recievers;
        }

        @Override
        public void run() {
            Parcel parcel = null;
            try {
                parcel = Parcel.obtain();
                parcel.setDataPosition(0);
                // The intent is written once and each receiver gets its own copy read back from
                // the start of the parcel, so one receiver's changes do not reach the next; an
                // abort still stops the loop because it is checked on that receiver's copy.
                intent.writeToParcel(parcel, 0);
                for (int i = recievers.size() - 1; i >= 0; --i) { //in descending order
                    BroadcastReceiver reciever = recievers.get(i);
                    parcel.setDataPosition(0);
                    Intent receivedIntent = Intent.CREATOR.createFromParcel(parcel);
                    receivedIntent.setExtrasClassLoader(ParcelUtil.mBundleClassLoader);
                    try {
                        reciever.onReceive(ctx, receivedIntent);
                        if (isBroadcastAborted(receivedIntent)) {
                            break;
                        }
                    } catch (Exception e) {
                        // An exception from one receiver is logged and delivery continues with the
                        // next one.
                        LogTv.e(this, e);
                    }
                }
            } finally {
                if (parcel != null) {
                    // The parcel goes back to the pool even if writing the intent throws.
                    parcel.recycle();
                }
            }
        }
    }
}
