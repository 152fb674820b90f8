/*
 * Collects playback telemetry for one media player and posts it as JSON to the configured URL. All
 * data lives in one immutable PlayerEvent snapshot, which connection changes, cell location
 * updates, the last known position and player info codes each replace through copy(). Player state
 * changes drive the heartbeat: every non-IDLE state starts it and IDLE stops it, and sendData is
 * passed as both its beat and its stop callback. Time spent builds up in a counter and is reset
 * after each report. onRelease must be called to drop the connection subscription and the phone
 * state listener.
 */
package com.talnemex.player.analytics.v2

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Build
import android.telephony.CellLocation
import android.telephony.PhoneStateListener
import android.telephony.gsm.GsmCellLocation
import androidx.core.content.PermissionChecker
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.talnemex.connectivity.ConnectionManager
import com.talnemex.connectivity.ConnectionStatus
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.utils.DeviceIdUtils
import com.talnemex.libmediaplayercommon.base.player.TalneMexMediaPlayer
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerUtils
import com.talnemex.libokhttp.OkHttp
import com.talnemex.player.analytics.v2.data.NetworkType
import com.talnemex.player.analytics.v2.data.PlayerAnalyticsDeviceType
import com.talnemex.player.analytics.v2.data.PlayerAnalyticsPlayerType
import com.talnemex.player.analytics.v2.data.PlayerEvent
import com.talnemex.player.analytics.v2.data.Position
import com.talnemex.player.analytics.v2.data.Telephony
import com.talnemex.player.analytics.v2.internal.ApplicationSession
import com.talnemex.player.analytics.v2.internal.MediaPlayerStateListener
import com.talnemex.player.analytics.v2.internal.RxHeartbeat
import com.talnemex.player.analytics.v2.internal.TimeSpentCounter
import com.talnemex.utils.LogTv
import com.talnemex.utils.lifecycle.LastStartedActivityLink
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import rx.Subscription
import java.util.concurrent.TimeUnit

class PlayerAnalyticsService(
        private val context: Context,
        private val url: String,
        appId: String?,
        heartbeatIntervalSec: Long,
        userType: String?,
        userId: String?,
        deviceType: PlayerAnalyticsDeviceType,
        watchSessionId: String?,
        contentId: String?,
        contentType: String?,
        appVersion: String
) : MediaPlayerStateListener() {

    /**
     * Any code other than 1, 2 or 3 falls back to NATIVE.
     */
    private val playerType = when (PlayerUtils.getPlayerType()) {
        1 -> PlayerAnalyticsPlayerType.OMX
        2 -> PlayerAnalyticsPlayerType.VM
        3 -> PlayerAnalyticsPlayerType.WIDEVINE
        else -> PlayerAnalyticsPlayerType.NATIVE
    }


    /**
     * The first beat comes 1 second after start, then one every heartbeatIntervalSec seconds. A
     * minimum interval of 3 seconds is passed along with it.
     */
    private var heartbeat = RxHeartbeat(
            initialDelay = 1,
            interval = heartbeatIntervalSec,
            minAllowedInterval = 3,
            units = TimeUnit.SECONDS,
            onBeat = { sendData() },
            onStop = ::sendData
    )

    private val httpClient: OkHttpClient by lazy { OkHttp.getDefaultOkHttpClient() }
    private val gson: Gson by lazy { GsonBuilder().create() }
    private val mediaType: MediaType? by lazy { MediaType.parse("application/json") }
    private val locationManager: FusedLocationProviderClient by lazy { LocationServices.getFusedLocationProviderClient(context) }
    /**
     * Built once, on first access, when playerEvent is first set up. lac and cellId are null when
     * DeviceIdUtils returns no cell info. Later cell changes update only the copy held inside
     * playerEvent.
     */
    private val telephony: Telephony by lazy {
        val configuration = context.resources.configuration
        val gcmInfo = DeviceIdUtils.getGcmLocationInfo(context)
        Telephony(
                mcc = configuration.mcc,
                mnc = configuration.mnc,
                lac = gcmInfo?.lac,
                cellId = gcmInfo?.cid,
                radioType = DeviceIdUtils.getConnectionTypeEx(context)
        )
    }
    /**
     * This is the single state that sendData serializes. Every listener swaps in a whole new copy
     * rather than changing fields in place.
     */
    private var playerEvent = PlayerEvent(
            appId = appId,
            appVersion = appVersion,
            userType = userType,
            userId = userId,
            deviceId = DeviceIdUtils.getDeviceId(context),
            deviceOs = "android",
            deviceType = deviceType.value,
            contentId = contentId,
            contentType = contentType,
            appSessionId = ApplicationSession.sessionId,
            playerType = playerType.value,
            watchSessionId = watchSessionId,
            telephony = telephony
    )

    private val locationListener = object : PhoneStateListener() {
        // Only GSM cell locations update lac and cellId, and other kinds are ignored. If telephony
        // is null, it stays null because of the safe call.
        override fun onCellLocationChanged(location: CellLocation?) {
            (location as? GsmCellLocation)?.let { gsmCellLocation ->
                playerEvent = playerEvent.copy(telephony = playerEvent.telephony?.copy(lac = gsmCellLocation.lac, cellId = gsmCellLocation.cid))

            }
        }
    }

    private val positionListener = OnSuccessListener<Location> {
        // The last known location may be null, in which case the current position is kept.
        it?.let {
            playerEvent = playerEvent.copy(position = Position(it.latitude, it.longitude, it.provider))
        }
    }

    private val timeSpentCounter = TimeSpentCounter()

    private val subscription: Subscription

    /**
     * The current connection status is applied right away, so networkType is set before any beat.
     * distinctUntilChanged keeps a repeated state from restarting the heartbeat or being counted
     * twice by the timer.
     */
    init {
        onConnectionStatusUpdated(ConnectionManager.status)
        subscription = ConnectionManager.observeConnection().subscribeBy {
            onConnectionStatusUpdated(it)
        }
        subscribeOnPosition()
        subscribeOnLocation()
        playerState.distinctUntilChanged().subscribeBy {
            timeSpentCounter.onStateChanged(it)
            if (it == PlayerState.IDLE) {
                heartbeat.stop()
            } else {
                heartbeat.start()
            }
        }
    }

    private fun onConnectionStatusUpdated(isConnected: ConnectionStatus) {
        // DISCONNECTED clears networkType to null. Any status not listed here is reported as
        // MOBILE.
        val networkType = when (isConnected) {
            ConnectionStatus.CONNECTED_WIFI -> NetworkType.WIFI
            ConnectionStatus.CONNECTED_ETHERNET -> NetworkType.ETHERNET
            ConnectionStatus.CONNECTED_MOBILE -> NetworkType.MOBILE
            ConnectionStatus.DISCONNECTED -> null
            else -> NetworkType.MOBILE
        }
        playerEvent = playerEvent.copy(networkType = networkType?.value)
    }

    override fun onInfo(what: Int, extra: Int) {
        super.onInfo(what, extra)
        // Player-specific info codes; the value comes in extra
        playerEvent = when (what) {
            // For example, MEDIA_INFO_BUFFER_LENGTH with extra 4000 sets bufferedDurationMs to
            // 4000. Unrecognized codes leave the event unchanged.
            TalneMexMediaPlayer.MEDIA_INFO_BUFFER_LENGTH -> playerEvent.copy(bufferedDurationMs = extra)
            TalneMexMediaPlayer.MEDIA_INFO_BANDWIDTH_PLAYBACK -> playerEvent.copy(bandwidth = extra)
            else -> playerEvent
        }
    }

    override fun onRelease() {
        super.onRelease()
        subscription.unsubscribe()
        unsubscribeOnLocation()
    }

    /**
     * This must run before serialization. Because the timers are reset after reading, each report
     * carries only the time since the previous send.
     */
    private fun actualizeTimeSpent() {
        playerEvent = playerEvent.copy(timeSpent = timeSpentCounter.getTimeSpent())
        timeSpentCounter.resetTimers()
    }

    /**
     * The POST runs synchronously through execute(). The response is closed without checking its
     * status. Any throwable, including a network failure, is logged and stops the heartbeat
     * through stopSilently rather than stop.
     */
    private fun sendData() {
        try {
            actualizeTimeSpent()
            val json = gson.toJson(playerEvent)
            val body = RequestBody.create(mediaType, json)
            val request = Request.Builder().url(url).post(body).build()
            httpClient.newCall(request).execute().close()
        } catch (e: Throwable) {
            LogTv.e(this, e)
            heartbeat.stopSilently()
        }
    }

    @SuppressLint("MissingPermission")
    private fun subscribeOnPosition() {
        // Position is requested only on API 23 and above, and only once, from the last known
        // location. The callback is tied to the most recently started activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) || hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                locationManager.lastLocation.addOnSuccessListener(LastStartedActivityLink.getActivity(), positionListener)
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun subscribeOnLocation() {
        // Cell location updates need only the coarse location permission.
        if (hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            DeviceIdUtils.listenPhoneState(context, locationListener, PhoneStateListener.LISTEN_CELL_LOCATION)
        }
    }

    private fun unsubscribeOnLocation() {
        // LISTEN_NONE unregisters the same listener object. This runs on release even if the
        // listener was never registered.
        DeviceIdUtils.listenPhoneState(context, locationListener, PhoneStateListener.LISTEN_NONE)
    }

    private fun hasPermission(permission: String): Boolean {
        // Returns true only when the result is PERMISSION_GRANTED, so any denied result counts as
        // missing.
        return PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED
    }
}
