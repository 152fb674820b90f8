/*
 * Tracks whether the device can really reach the network, as one of DISCONNECTED, CONNECTED_WIFI
 * or CONNECTED. Wi-Fi state and connectivity broadcasts reach onReceive, and
 * updateConnectionStatus decides between two paths. It can confirm a newly usable network with an
 * asynchronous HTTP request to a configured check URL, or it can record the broadcast's
 * NetworkInfo directly. Each path writes a per-type flag into mNetworkStatuses, folds all flags
 * into one status and notifies the registered callbacks. init must be called before any broadcast
 * is received, and foreground/background switches trigger a re-check because mobile data
 * restrictions depend on them.
 */
package com.talnemex.libcommonutils.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.libcommonutils.R;
import com.talnemex.utils.ThreadUtils;
import com.talnemex.libcommonutils.managers.base.BaseSystemPropertyChangeReceiver;
import com.talnemex.libokhttp.OkHttp;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.lifecycle.ForegroundBackgroundSwitchHandler;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Completable;
import rx.CompletableSubscriber;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Manager for monitoring internet connection status. Based on Context.CONNECTIVITY_ACTION receiver.
 */
@Deprecated
public class ConnectionManager extends BaseSystemPropertyChangeReceiver<ConnectionManager.ConnectionStatusChangedCallback> {
    private static final String TAG = "ConnectionManager";
    private static final String CONNECTIVITY_REQUEST_TAG = "connectivity_request_tag";
    /**
     * Default limit used by waitUntilOnline() before the returned Completable gives up and
     * completes anyway.
     */
    private static final int MAX_ONLINE_TIMEOUT_IN_SECONDS = 30;
    // Short timeout for the first connectivity check on initialization.
    private static final int CONNECTION_TIMEOUT_SHORT_MS = 300;
    /**
     * Connect timeout for probes started from broadcasts; those probes retry every 3 seconds on
     * failure.
     */
    private static final int DEFAULT_CONNECTION_TIMEOUT_MS = 10000;
    /**
     * Resolved from resources when the class is first loaded, so ApplicationBase.getInstance()
     * must already be usable at that moment.
     */
    private static final String ANDROID_CONNECTIVITY_CHECK_URL = ApplicationBase.getInstance()
            .getResources().getString(R.string.connectivity_check_url);
    private static ConnectionManager sInstance = null;
    /**
     * Last known availability flag per ConnectivityManager network type. The constructor seeds
     * every tracked type with false, so the unboxing reads in getOverallConnectionStatus and
     * hasEthernetConnection get a value for these keys.
     */
    private final ConcurrentHashMap<Integer, Boolean> mNetworkStatuses = new ConcurrentHashMap<>();
    private int mStatus;
    /**
     * Roaming flag from the most recent NetworkInfo; a change forces a notification even when the
     * overall status stays the same.
     */
    private boolean mIsRoaming = false;
    private OkHttpClient mHttpClient = null;

    /**
     * Starts DISCONNECTED with every tracked type unavailable; TYPE_VPN is tracked only on API 21
     * and above. Registers for foreground/background switches but not for broadcasts, which is
     * init's job.
     */
    protected ConnectionManager() {
        mStatus = DISCONNECTED;
        mNetworkStatuses.put(ConnectivityManager.TYPE_MOBILE, false);
        mNetworkStatuses.put(ConnectivityManager.TYPE_WIFI, false);
        mNetworkStatuses.put(ConnectivityManager.TYPE_WIMAX, false);
        mNetworkStatuses.put(ConnectivityManager.TYPE_ETHERNET, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mNetworkStatuses.put(ConnectivityManager.TYPE_VPN, false);
        }
        ForegroundBackgroundSwitchHandler.getInstance().addCallback(new ForegroundCallback());
    }

    /**
     * Lazily creates the singleton; the instance does not receive broadcasts until init is called.
     */
    public static ConnectionManager getInstance() {
        if (sInstance == null) {
            sInstance = new ConnectionManager();
        }

        return sInstance;
    }

    /**
     * Replaces the singleton and immediately pushes the replacement's current status to that
     * instance's own callbacks.
     */
    @VisibleForTesting
    public static void setInstance(@NonNull ConnectionManager connectionManager) {
        sInstance = connectionManager;
        sInstance.notifyStatusChanged();
    }

    /**
     * A Wi-Fi state change uses the Wi-Fi extra, and an IllegalArgumentException while reading it
     * leaves the state unchanged. A connectivity change falls back to the currently active network
     * when the extra is missing. A null NetworkInfo reaching updateConnectionStatus is ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action == null) {
            return;
        }
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            try {
                updateConnectionStatus((NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO));
            } catch (IllegalArgumentException ex) {
                // an invalid wifi state in the intent is ignored
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (networkInfo == null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
            updateConnectionStatus(networkInfo);
        }
    }

    /**
     * Re-evaluates from the currently active network; used on foreground/background switches.
     */
    private void updateConnectionStatus() {
        updateConnectionStatus(getConnectivityManager().getActiveNetworkInfo());
    }

    /**
     * A null NetworkInfo leaves the status and flags unchanged. Otherwise the update either waits
     * for an HTTP probe or is applied directly from the system's view.
     */
    private void updateConnectionStatus(@Nullable NetworkInfo networkInfo) {
        if (networkInfo != null) {
            if (isCheckInitializedRequired(networkInfo)) {
                checkThatSslAndNetworkAreTrulyInitialized(networkInfo);
            } else {
                updateStatusFromNetworkInfo(networkInfo);
            }
        }
    }


    /**
     * Requires a probe only when the network is connected and not restricted, and either the
     * status is DISCONNECTED, or the status is CONNECTED and the event is not Ethernet, or the
     * status is CONNECTED_WIFI and the event is neither Wi-Fi nor WiMAX. Example: status
     * CONNECTED_WIFI plus a connected mobile event means a probe. A disconnected event never needs
     * a probe and is recorded at once.
     */
    private boolean isCheckInitializedRequired(@NonNull NetworkInfo networkInfo) {
        final boolean isConnectedAndNotCurrentlyRestricted = isConnectedAndNotCurrentlyRestricted(networkInfo);
        final boolean switchFromWifiToEthernet = mStatus == CONNECTED && networkInfo.getType() != ConnectivityManager.TYPE_ETHERNET;
        final boolean switchFromWifiToMobile = mStatus == CONNECTED_WIFI && networkInfo.getType() != ConnectivityManager.TYPE_WIFI && networkInfo.getType() != ConnectivityManager.TYPE_WIMAX;
        final boolean switchWitchFromWifiToAnotherType = switchFromWifiToEthernet || switchFromWifiToMobile;
        final boolean wasDisconnectedBefore = mStatus == DISCONNECTED;
        if (isConnectedAndNotCurrentlyRestricted
                && (wasDisconnectedBefore || switchWitchFromWifiToAnotherType)) {
            return true;
        }
        return false;
    }

    /**
     * True while the status is still DISCONNECTED although the system reports a connected active
     * network, for example while a probe is pending or being retried.
     */
    public boolean connectivityCheckNotCompleteButHasActiveNetwork() {
        if (mStatus == DISCONNECTED) {
            NetworkInfo networkInfo = getConnectivityManager().getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * Reports whether the active network is currently unusable for this app; only mobile data can
     * qualify.
     */
    public boolean isAppCurrentlyRestricted() {
        NetworkInfo networkInfo = getConnectivityManager().getActiveNetworkInfo();
        return networkInfo != null && isAppInBackgroundAndTypeRestricted(networkInfo.getType());
    }

    /**
     * Restricted only for TYPE_MOBILE on API 24 and above while the app is in the background, and
     * only if background restriction is enabled for the app.
     */
    private boolean isAppInBackgroundAndTypeRestricted(int type) {
        if (type == ConnectivityManager.TYPE_MOBILE
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && ForegroundBackgroundSwitchHandler.getInstance().isInBackground()) {
            return isAppSubjectToRestrictions();
        }
        return false;
    }

    private boolean isConnectedAndNotCurrentlyRestricted(@NonNull NetworkInfo networkInfo){
        return networkInfo.isConnected() && !isAppInBackgroundAndTypeRestricted(networkInfo.getType());
    }

    private boolean isAppSubjectToRestrictions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && getConnectivityManager().getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

    /**
     * Treats the network as usable when the system says it is connected and it is not restricted.
     */
    private void updateStatusFromNetworkInfo(NetworkInfo networkInfo) {
        updateStatusFromNetworkInfo(networkInfo, isConnectedAndNotCurrentlyRestricted(networkInfo));
    }

    /**
     * Records the flag for this network type, then recomputes the overall status from all flags. A
     * VPN event or a roaming change notifies even if the status is unchanged; any other event
     * notifies only on a real change. Example: status CONNECTED_WIFI and a connected mobile event
     * leave Wi-Fi true, so the status stays CONNECTED_WIFI and no one is notified.
     */
    private void updateStatusFromNetworkInfo(NetworkInfo networkInfo, boolean isInternetAvailable) {
        LogTv.d(TAG, "updateStatusFromNetworkInfo() type=", networkInfo.getType(), "isInternetAvailable=", isInternetAvailable);
        mNetworkStatuses.put(networkInfo.getType(), isInternetAvailable);

        // The change must be computed before mIsRoaming is overwritten on the next line.
        boolean isRoamingUpdated = mIsRoaming != networkInfo.isRoaming();
        mIsRoaming = networkInfo.isRoaming();

        int overallConnectionStatus = getOverallConnectionStatus();
        boolean isVPNConnection = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && networkInfo.getType() == ConnectivityManager.TYPE_VPN;

        if (isVPNConnection || isRoamingUpdated) {
            LogTv.d(TAG, "Force status update with", overallConnectionStatus, "VPN is", isVPNConnection, "Roaming is", mIsRoaming);
            setStatusWithForce(overallConnectionStatus);
        } else {
            setStatus(overallConnectionStatus);
        }
    }

    /**
     * Registers for broadcasts, then sets the initial status. The boolean resource selects an
     * asynchronous short probe, in which case mStatus is still DISCONNECTED when logged. Otherwise
     * the status is read synchronously and assigned directly, without touching mNetworkStatuses or
     * notifying callbacks.
     */
    public void init(Application application) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        application.registerReceiver(this, intentFilter);

        if (application.getResources().getBoolean(R.bool.init_connection_manager_with_request)) {
            updateInternetConnectionStatus(application);
        } else {
            //Actually this method only relies on NetworkState, so here we can use active network info without making request to connectivity check.
            mStatus = getConnectionStatus(application);
        }
        LogTv.d(TAG, "Initialized with", mStatus);
    }

    /**
     * Probes with the 300 ms timeout when the active network is connected or connecting. Otherwise
     * the disconnected state is recorded without a request. No active network means no change.
     */
    public void updateInternetConnectionStatus(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            //Send request only if we think we have connection, otherwise we know it for sure.
            if (networkInfo.isConnectedOrConnecting()) {
                checkSslAndNetworkConnectionFirstTime(networkInfo);
            } else {
                updateStatusFromNetworkInfo(networkInfo);
            }
        }
    }

    public boolean isOffline() {
        return mStatus == DISCONNECTED;
    }

    public boolean isWifi() {
        return mStatus == CONNECTED_WIFI;
    }

    /**
     * Reads the recorded Ethernet flag, which can be true while mStatus says CONNECTED_WIFI.
     */
    public boolean hasEthernetConnection() {
        return mNetworkStatuses.get(ConnectivityManager.TYPE_ETHERNET);
    }

    public int getStatus() {
        return mStatus;
    }

    public Completable waitUntilOnline() {
        return waitUntilOnline(MAX_ONLINE_TIMEOUT_IN_SECONDS);
    }

    public Completable waitUntilOnline(final int timeoutInSeconds) {
        return waitUntilOnline(timeoutInSeconds, AndroidSchedulers.mainThread());
    }

    /**
     * Completes at once unless the status is DISCONNECTED; otherwise it registers a callback that
     * removes itself on the first non-DISCONNECTED status and completes. A timeout is turned into
     * normal completion by onErrorComplete, so callers cannot tell success from timeout and should
     * check isOffline() afterwards. A null observeScheduler leaves delivery on whatever thread
     * completed it.
     */
    public Completable waitUntilOnline(final int timeoutInSeconds, final Scheduler observeScheduler) {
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
                })
                .timeout(timeoutInSeconds, TimeUnit.SECONDS)
                .onErrorComplete()
                .subscribeOn(Schedulers.io());
        if (observeScheduler != null) {
            completable = completable.observeOn(observeScheduler);
        }
        return completable;
    }

    /**
     * Notifies only when the value actually changes.
     */
    private void setStatus(int status) {
        if (mStatus != status) {
            mStatus = status;
            LogTv.d(TAG, "Status update with", status);
            notifyStatusChanged();
        }
    }

    private void setStatusWithForce(int status) {
        mStatus = status;
        notifyStatusChanged();
    }

    /**
     * Iterates the base class's callback collection while holding its lock, skips null entries and
     * passes the value current at each call.
     */
    private void notifyStatusChanged() {
        synchronized (mCallbacks) {
            for (ConnectionStatusChangedCallback callback : mCallbacks) {
                if (callback != null) {
                    callback.onConnectionStatusChanged(getStatus());
                }
            }
        }
    }

    /**
     * Lazily takes the shared client; each probe derives its own copy with a custom timeout.
     */
    private OkHttpClient getHttpClient() {
        if (mHttpClient == null) {
            mHttpClient = OkHttp.getDefaultOkHttpClient();
        }
        return mHttpClient;
    }

    /**
     * OkHttp calls onResponse for any HTTP response, whatever its status code, so reaching the
     * server at all marks the network type usable. Both outcomes act only if the active network
     * still has the probed type. A failure reschedules the same probe on the UI thread after 3
     * seconds, as long as that type stays active.
     */
    private void checkThatSslAndNetworkAreTrulyInitialized(final NetworkInfo networkInfo) {
        makeRequestToAndroidConnectivityCheck(DEFAULT_CONNECTION_TIMEOUT_MS, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                LogTv.d(TAG, "Network initialization check failed", e);
                if (getActiveNetworkInfoType() == networkInfo.getType()) {
                    ThreadUtils.postOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkThatSslAndNetworkAreTrulyInitialized(networkInfo);
                        }
                    }, TimeUnit.SECONDS, 3L);

                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getActiveNetworkInfoType() == networkInfo.getType()) {
                    LogTv.d(this, "change status from network info ", networkInfo);
                    updateStatusFromNetworkInfo(networkInfo, true);
                }
            }

            // Returns -1 when there is no active network.
            private int getActiveNetworkInfoType() {
                NetworkInfo currentNetwork = getConnectivityManager().getActiveNetworkInfo();
                return currentNetwork != null ? currentNetwork.getType() : -1;
            }
        });
    }

    /**
     * Short first check with a 300 ms connect timeout and no retry: a failure sets DISCONNECTED
     * (notifying only on change), and any response marks the network usable.
     */
    private void checkSslAndNetworkConnectionFirstTime(final NetworkInfo networkInfo) {
        makeRequestToAndroidConnectivityCheck(CONNECTION_TIMEOUT_SHORT_MS, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                setStatus(DISCONNECTED);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                updateStatusFromNetworkInfo(networkInfo, true);
            }
        });
    }

    /**
     * Only the connect timeout is overridden. enqueue runs the call asynchronously, so both
     * callbacks run on OkHttp's threads, not the caller's.
     */
    private void makeRequestToAndroidConnectivityCheck(int timeoutMS, @NonNull Callback callback) {
        Request request = new Request.Builder()
                .url(ANDROID_CONNECTIVITY_CHECK_URL)
                .tag(CONNECTIVITY_REQUEST_TAG)
                .build();
        OkHttpClient httpClient = getHttpClient().newBuilder()
                .connectTimeout(timeoutMS, TimeUnit.MILLISECONDS)
                .build();
        httpClient.newCall(request).enqueue(callback);
    }

    /**
     * Online when any tracked type is true; then any Wi-Fi or WiMAX flag gives CONNECTED_WIFI,
     * otherwise CONNECTED. Example: mobile true and Wi-Fi false gives CONNECTED; Wi-Fi and
     * Ethernet both true gives CONNECTED_WIFI.
     */
    private int getOverallConnectionStatus() {
        boolean isOnline = false;
        for (Boolean connected : mNetworkStatuses.values()) {
            isOnline = connected;
            if (isOnline) {
                break;
            }
        }
        if (!isOnline) {
            return DISCONNECTED;
        } else {
            return mNetworkStatuses.get(ConnectivityManager.TYPE_WIFI)
                    || mNetworkStatuses.get(ConnectivityManager.TYPE_WIMAX)
                    ? CONNECTED_WIFI : CONNECTED;
        }
    }

    /**
     * Classifies without a probe, counting a connecting network as connected; a null context
     * yields DISCONNECTED.
     */
    private int getConnectionStatus(Context application) {
        if (application == null) {
            return DISCONNECTED;
        }
        final ConnectivityManager connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return mNetworkInfo == null || !mNetworkInfo.isConnectedOrConnecting()
                ? DISCONNECTED
                : mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI
                || mNetworkInfo.getType() == ConnectivityManager.TYPE_WIMAX
                ? CONNECTED_WIFI : CONNECTED;
    }

    private ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) ApplicationBase.getInstance().getApplicationContext().
                getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static final int DISCONNECTED = 0;

    public static final int CONNECTED_WIFI = 1;

    public static final int CONNECTED = 2;

    /**
     * Source-only constraint that lets lint check that status ints come from the three constants
     * above.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DISCONNECTED, CONNECTED_WIFI, CONNECTED})
    public @interface Status {

    }

    /**
     * May be invoked on a broadcast, UI or OkHttp thread, depending on which path changed the
     * status.
     */
    public interface ConnectionStatusChangedCallback {
        void onConnectionStatusChanged(@Status int status);
    }

    /**
     * Backgrounding can enable or lift the mobile data restriction, so both transitions recompute
     * the status from the active network.
     */
    private final class ForegroundCallback extends ForegroundBackgroundSwitchHandler.AbstractCallback {
        @Override
        public void onForeground(Activity activity) {
            updateConnectionStatus();
        }

        @Override
        public void onBackground() {
            updateConnectionStatus();
        }
    }
}
