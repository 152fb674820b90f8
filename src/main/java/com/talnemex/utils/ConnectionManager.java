/*
 * Tracks network connectivity for each network type, as a broadcast receiver, and reduces it to
 * one of three values: DISCONNECTED, CONNECTED or CONNECTED_WIFI. Wi-Fi state and connectivity
 * broadcasts feed updateConnectionStatus. A disconnect, or any update while already connected, is
 * applied at once. A connect while disconnected is applied only after a request to a connectivity
 * check URL gets an answer; failed requests are retried every 3 seconds. Status changes are sent
 * to the registered callbacks, which waitUntilOnline uses to turn the next connection into a
 * Completable. init registers the receiver and sets the first status.
 */
package com.talnemex.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.talnemex.baselib.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.recievers.BaseSystemPropertyChangeReceiver;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import rx.Completable;
import rx.CompletableSubscriber;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConnectionManager extends BaseSystemPropertyChangeReceiver<ConnectionManager.ConnectionStatusChangedCallback> {
    /**
     * Read when the class is loaded, so the ApplicationBase instance must already exist at that
     * point.
     */
    private static final String ANDROID_CONNECTIVITY_CHECK_URL = ApplicationBase.getInstance().getResources()
            .getString(R.string.connectivity_check_url);
    /**
     * The short timeout is used for the single check started by updateInternetConnectionStatus;
     * the 10 second one is used for the retried checks started by broadcasts.
     */
    private static final int CONNECTION_TIMEOUT_SHORT_MS = 300;
    private static final int DEFAULT_CONNECTION_TIMEOUT_MS = 10 * 1000;
    private static final int MAX_ONLINE_TIMEOUT_IN_SECONDS = 30;

    public static final int CONNECTED_WIFI = 1;
    public static final int CONNECTED = 2;
    public static final int DISCONNECTED = 0;
    private static final String TAG = "ConnectionManager";

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CONNECTED_WIFI, CONNECTED, DISCONNECTED})
    public @interface Status {
    }

    /**
     * Roaming flag of the last NetworkInfo that was applied; any change to it forces a
     * notification.
     */
    private boolean mIsRoaming = false;
    @Status
    private int mStatus = DISCONNECTED;
    /**
     * Connected flag for each tracked network type, and the overall status is derived from these
     * flags. DISCONNECTED > 0 is false, so every entry starts out as not connected.
     */
    private final ConcurrentHashMap<Integer, Boolean> mNetworkStatuses = new ConcurrentHashMap<>();
    @Nullable
    private volatile NetworkInfo mCheckingNetworkInfo;

    public interface ConnectionStatusChangedCallback {
        void onConnectionStatusChanged(@Status int status);
    }

    private static ConnectionManager sInstance;

    /**
     * Created lazily and without synchronization; init must still be called on the instance.
     */
    public static ConnectionManager getInstance() {
        if (sInstance == null) {
            sInstance = new ConnectionManager();
        }
        return sInstance;
    }

    @VisibleForTesting
    public static void setInstance(@NonNull final ConnectionManager instance) {
        // Replaces the singleton and at once reports the new instance's status to that instance's
        // callbacks.
        sInstance = instance;
        sInstance.notifyStatusChanged();
    }

    protected ConnectionManager() {
        super();
        mNetworkStatuses.put(ConnectivityManager.TYPE_MOBILE, DISCONNECTED > 0);
        mNetworkStatuses.put(ConnectivityManager.TYPE_WIFI, DISCONNECTED > 0);
        mNetworkStatuses.put(ConnectivityManager.TYPE_WIMAX, DISCONNECTED > 0);
        mNetworkStatuses.put(ConnectivityManager.TYPE_ETHERNET, DISCONNECTED > 0);
        mNetworkStatuses.put(ConnectivityManager.TYPE_VPN, DISCONNECTED > 0);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();

        if (action == null) {
            return;
        }

        // An IllegalArgumentException while reading the extra is swallowed, and the broadcast is
        // dropped.
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            try {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                updateConnectionStatus(info);
            } catch (IllegalArgumentException e) {
                /* ignore */
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            NetworkInfo intentNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // When the broadcast has no network info, the currently active network is used
            // instead, and it may be null.
            if (intentNetworkInfo == null) {
                final ConnectivityManager networkMgr = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                intentNetworkInfo = networkMgr.getActiveNetworkInfo();
            }
            updateConnectionStatus(intentNetworkInfo);
        }
    }

    private void updateConnectionStatus(@Nullable final NetworkInfo info) {
        if (info != null) {
            // Disconnect events, and events that come while the status is already connected, are
            // applied at once. Only a connect while DISCONNECTED is verified first. For example,
            // mobile connecting while Wi-Fi is up is applied directly as CONNECTED_WIFI.
            if (!info.isConnected() || mStatus != DISCONNECTED) {
                final NetworkInfo checking = mCheckingNetworkInfo;
                // A disconnect of the type being verified cancels the check, so its retries stop
                // and a late success can't mark it connected.
                if (!info.isConnected() && checking != null && checking.getType() == info.getType()) {
                    mCheckingNetworkInfo = null;
                }
                updateStatusFromNetworkInfo(info);
            } else {
                // Stored before the check starts because the check compares against it by
                // reference; a newer connect event replaces it and stops the older loop.
                mCheckingNetworkInfo = info;
                checkThatSslAndNetworkAreTrulyInitialized(info);
            }
        }
    }

    private void updateStatusFromNetworkInfo(final NetworkInfo info) {
        updateStatusFromNetworkInfo(info, info.isConnected());
    }

    private void updateStatusFromNetworkInfo(final NetworkInfo info, boolean isConnected) {
        // The event's own type flag is stored first, and the overall status is then recomputed
        // from all the flags.
        mNetworkStatuses.put(info.getType(), isConnected);
        boolean roamingChanged = mIsRoaming != info.isRoaming();
        mIsRoaming = info.isRoaming();
        final int overallStatus = getOverallConnectionStatus();
        // VPN events and roaming changes notify even when the overall status is unchanged; other
        // events notify only when it changes.
        if (info.getType() == ConnectivityManager.TYPE_VPN || roamingChanged) {
            /* VPN changes and roaming transitions force a status update
             even if the overall status stays the same. */
            LogTv.d(TAG, "Force status update with", overallStatus, "VPN is", (info.getType() == ConnectivityManager.TYPE_VPN), "Roaming is", mIsRoaming);
            setStatusWithForce(overallStatus);
        } else {
            setStatus(overallStatus);
        }
    }

    public void init(final Application context) {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, filter);
        // A resource flag chooses between an asynchronous network check, during which the status
        // stays DISCONNECTED until the check answers, and a synchronous read of the active
        // network.
        if (context.getResources().getBoolean(R.bool.init_connection_manager_with_request)) {
            updateInternetConnectionStatus(context);
        } else {
            mStatus = getConnectionStatus(context);
        }
        LogTv.d(TAG, "Initialized with", mStatus);
    }

    public void updateInternetConnectionStatus(final Context context) {
        final ConnectivityManager networkMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = networkMgr.getActiveNetworkInfo();
        if (info != null) {
            // A connected or connecting network gets one short check with no retry; a failure sets
            // DISCONNECTED.
            if (info.isConnectedOrConnecting()) {
                checkSslAndNetworkConnectionFirstTime(info);
            } else {
                updateStatusFromNetworkInfo(info);
            }
        }
    }

    public boolean isOffline() {
        return mStatus == DISCONNECTED;
    }

    public boolean isWifi() {
        return mStatus == CONNECTED_WIFI;
    }

    public boolean hasEthernetConnection() {
        // The ethernet entry is put in the map by the constructor, so the unboxing finds a value.
        return mNetworkStatuses.get(ConnectivityManager.TYPE_ETHERNET);
    }

    @Status
    public int getStatus() {
        return mStatus;
    }

    public Completable waitUntilOnline() {
        return waitUntilOnline(MAX_ONLINE_TIMEOUT_IN_SECONDS);
    }

    public Completable waitUntilOnline(int maxTimeoutSec) {
        return waitUntilOnline(maxTimeoutSec, AndroidSchedulers.mainThread());
    }

    /**
     * Completes at once unless the status is DISCONNECTED; otherwise it completes on the first
     * callback with another status. The timeout, 30 seconds by default, is turned into completion
     * by onErrorComplete, so subscribers never get an error. It subscribes on the io scheduler and
     * delivers on callbackScheduler when that is not null.
     */
    public Completable waitUntilOnline(int maxTimeoutSec, Scheduler callbackScheduler) {
        Completable completable = Completable.create(new Completable.OnSubscribe() {
            @Override
            public void call(final CompletableSubscriber completableSubscriber) {
                if (mStatus != DISCONNECTED) {
                    completableSubscriber.onCompleted();
                } else {
                    addCallback(new ConnectionStatusChangedCallback() {
                        @Override
                        public void onConnectionStatusChanged(int status) {
                            if (status != DISCONNECTED) {
                                removeCallback(this);
                                completableSubscriber.onCompleted();
                            }
                        }
                    });
                }
            }
        }).timeout(maxTimeoutSec, TimeUnit.SECONDS)
                .onErrorComplete()
                .subscribeOn(Schedulers.io());
        if (callbackScheduler != null) {
            return completable.observeOn(callbackScheduler);
        }
        return completable;
    }

    private void setStatus(@Status final int newStatus) {
        // Callbacks are notified only when the value really changes.
        if (mStatus != newStatus) {
            mStatus = newStatus;
            LogTv.d(TAG, "Status update with", newStatus);
            notifyStatusChanged();
        }
    }

    private void setStatusWithForce(@Status int newStatus) {
        mStatus = newStatus;
        notifyStatusChanged();
    }

    private void notifyStatusChanged() {
        // Holds the lock on the base class callback list while every non-null callback runs with
        // the current status.
        synchronized (mCallbacks) {
            for (final ConnectionStatusChangedCallback callback : mCallbacks) {
                if (callback != null) {
                    callback.onConnectionStatusChanged(getStatus());
                }
            }
        }
    }

    /**
     * Retries every 3 s until the check URL answers, and only then marks the network connected;
     * stops once a newer check or a disconnect of the same network type replaces it.
     */
    private void checkThatSslAndNetworkAreTrulyInitialized(final NetworkInfo networkInfo) {
        // Stops the loop when a newer network or a disconnect has replaced or cleared this check.
        if (mCheckingNetworkInfo != networkInfo) {
            return;
        }
        makeRequestToAndroidConnectivityCheck(DEFAULT_CONNECTION_TIMEOUT_MS, new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                e.printStackTrace();
                LogTv.d(TAG, "Network is not initialized yet", e);
                ThreadUtils.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkThatSslAndNetworkAreTrulyInitialized(networkInfo);
                    }
                }, TimeUnit.SECONDS, 3);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (mCheckingNetworkInfo != networkInfo) {
                    return;
                }
                mCheckingNetworkInfo = null;
                // Passes true instead of reading isConnected from the stored NetworkInfo, so the
                // check result decides the flag.
                updateStatusFromNetworkInfo(networkInfo, true);
            }
        });
    }

    private void checkSslAndNetworkConnectionFirstTime(final NetworkInfo networkInfo) {
        makeRequestToAndroidConnectivityCheck(CONNECTION_TIMEOUT_SHORT_MS, new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                setStatus(DISCONNECTED);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                updateStatusFromNetworkInfo(networkInfo, true);
            }
        });
    }

    private void makeRequestToAndroidConnectivityCheck(final int timeoutMs, @NonNull final Callback callback) {
        final Request request = new Request.Builder()
                .url(ANDROID_CONNECTIVITY_CHECK_URL)
                .build();
        // Builds a copy of the default client in which only the connect timeout is changed, then
        // runs the request asynchronously.
        ApplicationBase.getInstance()
                .getDefaultOkHttpClient()
                .newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build()
                .newCall(request)
                .enqueue(callback);
    }

    @Status
    private int getOverallConnectionStatus() {
        // The status is connected if any type flag is true, and it is Wi-Fi if the Wi-Fi or WiMAX
        // flag is true. For example, ethernet true and Wi-Fi false gives CONNECTED, while ethernet
        // true and Wi-Fi true gives CONNECTED_WIFI.
        boolean hasConnection = false;
        for (boolean networkStatus : mNetworkStatuses.values()) {
            hasConnection = networkStatus;
            if (hasConnection) {
                break;
            }
        }

        if (!hasConnection) {
            return DISCONNECTED;
        } else if (mNetworkStatuses.get(ConnectivityManager.TYPE_WIFI) ||
                mNetworkStatuses.get(ConnectivityManager.TYPE_WIMAX)) {
            return CONNECTED_WIFI;
        } else {
            return CONNECTED;
        }
    }

    @ConnectionManager.Status
    private int getConnectionStatus(Context context) {
        if (context == null) {
            return DISCONNECTED;
        }
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        if (info != null && info.isConnectedOrConnecting()) {
            int type = info.getType();
            if (type == ConnectivityManager.TYPE_WIFI
                    || type == ConnectivityManager.TYPE_WIMAX) {
                return CONNECTED_WIFI;
            } else {
                return CONNECTED;
            }
        } else {
            return DISCONNECTED;
        }
    }
}
