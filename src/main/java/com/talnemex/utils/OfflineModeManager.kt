/*
 * Tracks whether the app is offline, based on ConnectionManager status, and republishes changes
 * through a subject. The init subscription passes changes on only after 3000 ms of stability and
 * only while the app is in the foreground. It stores each value in offline and emits it.
 * observeOffline and waitForOnline build on that state. onOfflineDetected broadcasts a
 * service-unavailable intent unless first-time setup is still needed.
 */
package com.talnemex.utils

import android.content.Intent
import android.os.AsyncTask
import com.talnemex.api.ApiClient
import com.talnemex.connectivity.ConnectionManager
import com.talnemex.connectivity.ConnectionStatus
import com.talnemex.connectivity.ForegroundHelper
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.kotlin.extensions.rx.toFlow
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.flow.take
import rx.Observable
import rx.subjects.PublishSubject

object OfflineModeManager {

    private const val CONNECTION_STABILIZATION_TIMEOUT_MS = 3000L

    private const val TAG = "MyConn" + "OfflineModeManager"

    /**
     * Tells whether a device currently connected to the offline mode
     *
     * @return true if offline mode is current mode
     */
    @JvmStatic
    fun isOffline() = offline

    /**
     * Seeded from the current status so isOffline has an answer before the debounced stream first
     * emits.
     */
    private var offline = ConnectionManager.status === ConnectionStatus.DISCONNECTED

    private val offlineStateSubject = PublishSubject.create<Boolean>()

    /**
     * startWith reads offline at subscription time, so each subscriber gets the current value
     * first.
     */
    fun observeOffline(): Observable<Boolean> = offlineStateSubject.startWith(offline)

    /**
     * Returns at once when already online, because the first value comes from startWith.
     */
    suspend fun waitForOnline() {
        observeOffline().toFlow()
            .filter { isOffline -> !isOffline }
            .take(1)
            .single()
    }

    @JvmStatic
    fun onOfflineDetected() {
        if (!FtuInteractor.isFtuNeeded()) {
            Log.d(TAG, "onOfflineDetected() called, connection lost")
            val intent = Intent("SERVICE_UNAVAILABLE_ACTION")
            TvLocalBroadcastManager.getInstance().sendBroadcast(intent)
        }
    }

    /**
     * Runs after offline and offlineStateSubject are initialized, since object initializers run in
     * textual order.
     */
    init {
        observeConnection().subscribeBy(
            onNext = {
                Log.d(TAG, "setStatus $it")
                offline = it
                offlineStateSubject.onNext(it)
            }
        )
    }

    /**
     * Combining with the foreground state re-emits the last offline value on each foreground
     * change. That value must then hold for 3000 ms and is dropped if the app is in the background
     * at that moment.
     */
    private fun observeConnection() = Observable.combineLatest(
        ConnectionManager.observeConnection()
            .startWith(ConnectionManager.status)
            .distinctUntilChanged()
            .map { it == ConnectionStatus.DISCONNECTED }
            .doOnNext { offline ->
                Log.d(TAG, "before debounce offline $offline")
                // The earlier distinctUntilChanged lets this run only on a change to online, not
                // on repeats.
                if (!offline) {
                    // Connection is back: evict pooled connections off the main thread
                    AsyncTask.execute {
                        ApiClient.evictConnections()
                    }
                }
            }
            .distinctUntilChanged(),
        ForegroundHelper.observeForegroundState()
    ) { offline, _ -> offline }
        .debounce(CONNECTION_STABILIZATION_TIMEOUT_MS, TimeUnit.MILLISECONDS)
        .filter { ForegroundHelper.isInForeground() }
}
