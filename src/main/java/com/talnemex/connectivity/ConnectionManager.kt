/*
 * Keeps one app-wide connection status and publishes its changes. Platform state from
 * ConnectionStateProvider is combined with failure signals from ServiceAvailabilityReceiver. A
 * state that differs from the current status and is not DISCONNECTED first goes through a
 * connectivity check, while other states are applied directly. A service failure forces
 * DISCONNECTED at once and replays the latest platform state, so a check must pass before the
 * status can return online.
 */
package com.talnemex.connectivity

import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.utils.Log
import rx.Completable
import rx.Observable
import rx.subjects.PublishSubject

object ConnectionManager {
    private const val TAG = "MyConnectionManager"
    const val SERVICE_UNAVAILABLE_ACTION = "SERVICE_UNAVAILABLE_ACTION"

    /**
     * PublishSubject keeps no value, so observeConnection prepends the current status for each new
     * subscriber.
     */
    private val connectivity = PublishSubject.create<ConnectionStatus>()
    @JvmStatic
    var status = ConnectionStatus.DISCONNECTED
        private set

    init {
        status = ConnectionStateProvider.getConnectionStatus()
        Log.d(TAG, "Initialized with $status")

        // The failure stream starts with a value, so this emits as soon as the first platform
        // state arrives.
        Observable.combineLatest(ConnectionStateProvider.observeState(), observeConnectivityFailures()) { a, _ ->
            Log.d(TAG, "state emitted $a")
            return@combineLatest a
        }
            .switchMap {
                Log.d(TAG, "calling checkConnectivityIfNeeded")
                checkConnectivityIfNeeded(it)
            }
            .filter { ConnectionStateProvider.getConnectionStatus() == it || it == ConnectionStatus.DISCONNECTED }
            .subscribeBy { item ->
                Log.d(TAG, "set status $item")
                setConnectionStatus(item)
            }
    }

    @JvmStatic
    fun observeConnection(): Observable<ConnectionStatus> = connectivity.startWith(status).distinctUntilChanged()

    private fun observeConnectivityFailures(): Observable<Any> {
        return ServiceAvailabilityReceiver
            .observeServiceAvailable()
            .filter { failure -> !failure }
            .doOnNext {
                Log.d(TAG, "network failure, set DISCONNECTED")
                setConnectionStatus(ConnectionStatus.DISCONNECTED)
            }
            .map { Any() }
            .startWith(Any())
    }

    @JvmStatic
    fun isOffline() = status == ConnectionStatus.DISCONNECTED

    @JvmStatic
    @JvmOverloads
    fun waitUntilOnline(): Completable {
        Log.d(TAG, "waitUntilOnline() called")
        return observeConnection()
            .filter { status != ConnectionStatus.DISCONNECTED || it != status }
            .first()
            .doOnError { e -> Log.e(TAG, e) }
            .toCompletable()
    }

    internal fun checkConnectivityIfNeeded(connectionState: ConnectionStatus): Observable<ConnectionStatus> {
        return if (connectionState != status && connectionState != ConnectionStatus.DISCONNECTED) {
            Log.d(TAG, "connectivityCheck(): required, connectionState= $connectionState")
            ConnectionChecker.createConnectivityCheckObservable(connectionState)
        } else {
            // no checks needed
            Log.d(TAG, "connectivityCheck(): not required, set status, connectionState= $connectionState")
            Observable.just(connectionState)
        }
    }

    internal fun setConnectionStatus(status: ConnectionStatus) {
        Log.d(TAG, "status $status")
        // The field is set before emitting so that subscribers reading status see the new value,
        // and repeated values are not emitted.
        if (status != ConnectionManager.status) {
            ConnectionManager.status = status
            connectivity.onNext(status)
        }
    }
}
