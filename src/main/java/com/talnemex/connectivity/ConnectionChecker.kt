/*
 * Checks whether the network actually reaches a server by making an HTTP request to a URL built
 * from string resources, and reports the outcome as a `ConnectionStatus` stream.
 * `createConnectivityCheckObservable` wraps `connectivityCheck` with a timeout, delayed retries
 * and a fallback to `DISCONNECTED`, and subscribes on the io scheduler. After the request,
 * `connectivityCheck` compares the expected status with `ConnectionStateProvider`. A result or
 * error is emitted only if that status has not changed in the meantime.
 */
package com.talnemex.connectivity

import com.talnemex.kotlin.extensions.rx.retryDelayedOrWhenCondition
import com.talnemex.baselib.app.ApplicationBase
import com.talnemex.libokhttp.OkHttp
import com.talnemex.utils.Log
import com.talnemex.utils.lifecycle.ForegroundBackgroundSwitchHandler
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import rx.Observable
import rx.schedulers.Schedulers
import java.io.IOException
import java.util.concurrent.TimeUnit

object ConnectionChecker {
    private const val TAG = "MyConnectionChecker"

    private const val MAX_RETRIES = 3
    private const val CONNECTIVITY_CHECK_INTERVAL_MS = 3000
    private const val CONNECTIVITY_REQUEST_TAG = "connectivity_request_tag"
    private const val DEFAULT_CONNECTION_TIMEOUT_MS: Long = 10 * 1000 //10 sec

    private val connectivityCheckUrl = buildConnectivityCheckUrl()
    private val httpClient: OkHttpClient by lazy { OkHttp.getDefaultOkHttpClient() }

    fun createConnectivityCheckObservable(connectionState: ConnectionStatus): Observable<ConnectionStatus> =
            Observable.defer { connectivityCheck(connectionState).timeout(DEFAULT_CONNECTION_TIMEOUT_MS, TimeUnit.MILLISECONDS) }
                    .retryDelayedOrWhenCondition(MAX_RETRIES, CONNECTIVITY_CHECK_INTERVAL_MS) { !isInBackground() }
                    .onErrorReturn { ConnectionStatus.DISCONNECTED }
                    .subscribeOn(Schedulers.io())

    internal fun connectivityCheck(status: ConnectionStatus): Observable<ConnectionStatus> {
        Log.d(TAG, "ConnCheck: Start connectivity check for status $status")

        return try {
            // The response body is not read; only whether `execute` throws matters. Because OkHttp
            // does not throw for HTTP error codes, a 404 or 500 still counts as reachable.
            makeConnectivityCheckRequest(DEFAULT_CONNECTION_TIMEOUT_MS)
            getStatusObservable(status)
        } catch (e: IOException) {
            e.printStackTrace()
            getStatusObservable(status, e)
        }
    }

    private fun getStatusObservable(status: ConnectionStatus, error: IOException? = null): Observable<ConnectionStatus> =
            if (connectionStatus() == status) {
                if (error != null) {
                    Log.d(TAG, "ConnCheck: return error observable")
                    Observable.error(error)
                } else {
                    Log.d(TAG, "ConnCheck: return status observable $status")
                    Observable.just(status)
                }
            } else {
                Log.d(TAG, "ConnCheck: status changed since, return null observable")
                Observable.empty()
            }

    private fun makeConnectivityCheckRequest(timeoutMs: Long): Response {
        val request = Request.Builder()
                .url(connectivityCheckUrl)
                .tag(CONNECTIVITY_REQUEST_TAG)
                .build()
        return httpClient.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build()
                .newCall(request)
                .execute()
    }

    private fun connectionStatus() = ConnectionStateProvider.getConnectionStatus()

    fun isInBackground() = ForegroundBackgroundSwitchHandler.getInstance().isInBackground

    private fun buildConnectivityCheckUrl(): String {
        val res = ApplicationBase.getInstance().resources
        val host = res.getString(R.string.connectivity_check_url_host)
        val path = res.getString(R.string.connectivity_check_url_path)
        // Host and path are joined as they are, with no separator added between them.
        return host + path
    }
}
