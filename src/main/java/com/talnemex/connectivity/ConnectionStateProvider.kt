/*
 * Turns platform connectivity broadcasts into a stream of ConnectionStatus values. Receiver
 * callbacks only signal that something changed. Each signal, and each foreground change, re-reads
 * the active network from ConnectivityManager and maps its type to a status. init must be called
 * with the application for broadcasts to be delivered.
 */
package com.talnemex.connectivity

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import com.talnemex.baselib.app.ApplicationBase
import com.talnemex.utils.Log
import rx.Observable
import rx.subjects.BehaviorSubject

object ConnectionStateProvider : BroadcastReceiver() {

    private val TAG = "MyConnectionStateReceiver"

    /**
     * Seeded with a value so observeState emits as soon as the foreground state is known, even
     * before any broadcast.
     */
    private val observeNetworkEvent = BehaviorSubject.create<Any>(Any())

    /**
     * Resolved once, from the application instance, when this object is first used.
     */
    private val connectivityManager: ConnectivityManager = ApplicationBase.getInstance()
        .applicationContext
        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    fun init(application: Application) {
        val filter = IntentFilter().apply {
            addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            addAction(ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED)
        }
        application.registerReceiver(this, filter)
    }

    fun observeState(): Observable<ConnectionStatus> {
        return Observable.combineLatest(
            observeNetworkEvent,
            ForegroundHelper.observeForegroundState()
        ) { _, foreground ->
            getConnectionStatus() to foreground
        }
            .distinctUntilChanged()
            .map { (state, foreground) ->
                Log.d(TAG, "state change state=$state foreground=$foreground")
                state
            }
    }

    fun getConnectionStatus(): ConnectionStatus {
        val info: NetworkInfo? = connectivityManager.activeNetworkInfo
        Log.d(TAG, "getConnectionStatus info=$info")
        // A null active network counts as DISCONNECTED, as does a network that is present but not
        // connected.
        return if (info?.isConnected == true) {
            // Network types other than Wi-Fi, mobile and Ethernet map to CONNECTED_OTHER.
            return when (info.type) {
                ConnectivityManager.TYPE_WIFI -> ConnectionStatus.CONNECTED_WIFI
                ConnectivityManager.TYPE_MOBILE -> ConnectionStatus.CONNECTED_MOBILE
                ConnectivityManager.TYPE_ETHERNET -> ConnectionStatus.CONNECTED_ETHERNET
                else -> ConnectionStatus.CONNECTED_OTHER
            }
        } else {
            ConnectionStatus.DISCONNECTED
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED,
            ConnectivityManager.CONNECTIVITY_ACTION,
            WifiManager.NETWORK_STATE_CHANGED_ACTION -> {
                Log.d(TAG, "onReceive network state action")
                observeNetworkEvent.onNext(Any())
            }
        }
    }
}
