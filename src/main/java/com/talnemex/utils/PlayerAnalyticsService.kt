/*
 * Collects playback telemetry for one stream and posts it as JSON to an analytics URL on a
 * repeating heartbeat. The companion builds an instance from the stream's analytics settings and
 * the content. It maps player codes, content kinds and user type to report strings, then attaches
 * the instance to the player as an events listener. The init block fills one mutable PlayerEvent
 * from connection, location, profile and player-state sources, player info callbacks add bandwidth
 * and buffer length, and each heartbeat tick serializes that same object. Player state drives the
 * heartbeat: IDLE stops it, other states call startOrInvoke, and a failed send stops it.
 */
package com.talnemex.utils

import android.Manifest
import android.annotation.SuppressLint
import android.location.Location
import android.os.Build
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.talnemex.api.TokenAuthenticator
import com.talnemex.api.util.Device
import com.talnemex.app.ApplicationSession
import com.talnemex.app.TvApplication
import com.talnemex.cache.ProfileCache
import com.talnemex.data.StreamData
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.tv.player.PlayerUtils
import com.talnemex.tv.player.TalneMexMediaPlayer
import com.talnemex.tv.states.IMediaPlayerEventsListener
import com.talnemex.utils.lifecycle.LastStartedActivityLink
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.utils.DeviceType
import com.tbruyelle.rxpermissions.RxPermissions
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import java.util.concurrent.TimeUnit

/**
 * Builds on MediaPlayerStateListener, whose playerState stream and callbacks drive reporting;
 * constructor values are copied once into playerEvent, except url, which is read on every send.
 */
class PlayerAnalyticsService(
    private val url: String,
    appId: String,
    heartbeatIntervalSec: Long,
    userType: UserType,
    userId: String?,
    deviceType: DeviceType,
    watchSessionId: String?,
    contentId: String,
    playerType: String,
    contentType: ContentType?
) : MediaPlayerStateListener() {

    companion object {
        /**
         * Returns null when the stream has no analytics block, so nothing is attached. A user_type
         * string matching no UserType value falls through to REGISTERED when authorized, otherwise
         * ANONYMOUS.
         */
        fun createPlayerEventsListener(
            stream: StreamData,
            content: PlayableContent
        ): IMediaPlayerEventsListener? {
            val analytics = stream.analytics ?: return null
            return PlayerAnalyticsService(
                appId = analytics.additional_parameters?.application_id ?: TvApplication.getInstance().getString(com.talnemex.lib.R.string.config_storefront),
                userId = analytics.additional_parameters?.user_id,
                url = analytics.url,
                heartbeatIntervalSec = analytics.getInterval(TimeUnit.SECONDS),
                userType = analytics.additional_parameters?.user_type?.let { type ->
                    UserType.values().firstOrNull { it.value == type }
                } ?: if (TokenAuthenticator.getInstance().isUserAuthorized()) UserType.REGISTERED else UserType.ANONYMOUS,
                contentId = content.id,
                deviceType = RosingDeviceTypeCalculator.deviceType,
                // player type codes reported by PlayerUtils
                playerType = when (PlayerUtils.getPlayerType()) {
                    // For example, code 2 reports "talnemex_vm"; any code other than 1 to 3
                    // reports "native".
                    1 -> PlayerType.OMX
                    2 -> PlayerType.VM
                    3 -> PlayerType.WIDEVINE
                    else -> PlayerType.NATIVE
                }.value,
                watchSessionId = stream.session_id,
                contentType = when (content.type) {
                    PlayableContent.Type.CHANNEL -> ContentType.CHANNEL
                    PlayableContent.Type.MOVIE -> ContentType.MOVIE
                    PlayableContent.Type.EPISODE -> ContentType.EPISODE
                    PlayableContent.Type.TRAILER -> ContentType.EXTRA_VIDEO
                    PlayableContent.Type.CATCHUP -> ContentType.PROGRAM_EVENT
                    PlayableContent.Type.HIGHLIGHT -> ContentType.HIGHLIGHT
                    PlayableContent.Type.NEWS -> ContentType.NEWS
                    PlayableContent.Type.AUDIOSHOW, PlayableContent.Type.AUDIOSHOW_PART -> ContentType.AUDIOSHOW_PART
                }
            )
        }

        /**
         * JvmStatic lets Java callers use this on the class; when no listener is created, the
         * player is left unchanged.
         */
        @JvmStatic
        fun createAndBind(
            player: TalneMexMediaPlayer,
            stream: StreamData,
            content: PlayableContent
        ) {
            createPlayerEventsListener(stream, content)?.let {
                player.addMediaPlayerEventsListener(it)
            }
        }
    }

    private val gson by lazy { GsonBuilder().create() }
    /**
     * These lazy values are built on first use, so the HTTP client and JSON media type are not
     * touched until the first send.
     */
    private val httpClient by lazy { TvApplication.getInstance().defaultOkHttpClient }
    private val mediaType by lazy { MediaType.parse("application/json") }
    /**
     * subscribeOnPosition runs during init, so in practice this client is created at construction
     * whenever permissions are granted.
     */
    private val locationManager by lazy { LocationServices.getFusedLocationProviderClient(TvApplication.getInstance()) }
    /**
     * playerEvent's initializer reads telephony, which forces this during construction; mcc, mnc
     * and radio type are captured once and never refreshed.
     */
    private val telephony by lazy {
        TvApplication.getInstance().let {
            val currentConfiguration = it.resources.configuration
            Telephony(
                mcc = currentConfiguration.mcc,
                mnc = currentConfiguration.mnc,
                radioType = DeviceIdUtils.getConnectionTypeEx(it)
            )
        }
    }

    private val connectionListener: ConnectionManager.ConnectionStatusChangedCallback
    private val positionListener: OnSuccessListener<Location>
    /**
     * Each tick runs sendData, which posts the current playerEvent as it stands at that moment.
     */
    private var heartbeat: RxHeartbeat = RxHeartbeat(
        1L,
        heartbeatIntervalSec,
        3L,
        TimeUnit.SECONDS,
        { sendData() }
    )
    /**
     * Null means no playback state since creation or the last IDLE; this is what separates initial
     * buffering from a freeze.
     */
    private var analyticsPlayerState: PlayerState? = null
    /**
     * One shared object that every listener overwrites in place and every send serializes, so each
     * post carries the latest known value of every field.
     */
    private var playerEvent = PlayerEvent(
        appId = appId,
        appVersion = Device.getClientVersion(TvApplication.getInstance()),
        userType = userType.value,
        userId = userId,
        deviceId = DeviceIdUtils.getDeviceId(),
        deviceOs = "android",
        deviceType = deviceType.value,
        contentId = contentId,
        contentType = contentType?.value,
        appSessionId = ApplicationSession.sessionId,
        playerType = playerType,
        watchSessionId = watchSessionId,
        telephony = telephony
    )

    init {
        connectionListener = object : ConnectionManager.ConnectionStatusChangedCallback {
            override fun onConnectionStatusChanged(status: Int) {
                // 1 is wifi, 0 is no connection
                playerEvent.networkType = when {
                    status == 1 -> NetworkType.WIFI
                    status == 0 -> null
                    // Any status other than 0 or 1 reports ethernet when an ethernet link exists,
                    // otherwise mobile; status 0 sets null, which default Gson leaves out of the
                    // JSON.
                    ConnectionManager.getInstance().hasEthernetConnection() -> NetworkType.ETHERNET
                    else -> NetworkType.MOBILE
                }?.value
            }
        }

        // A null location clears position; the provider name is sent as location_source.
        positionListener = OnSuccessListener<Location> { location ->
            playerEvent.position = location?.let {
                Position(
                    latitude = it.latitude,
                    longitude = it.longitude,
                    locationSource = it.provider
                )
            }
        }
        // Invoked once directly so networkType holds the current status before any change callback
        // arrives.
        connectionListener.onConnectionStatusChanged(ConnectionManager.getInstance().status)
        ConnectionManager.getInstance().addCallback(connectionListener)

        subscribeOnPosition()

        // distinctUntilChanged keeps a repeated state from re-triggering the heartbeat or the
        // mapping below.
        playerState.distinctUntilChanged().subscribeBy {
            analyticsPlayerState = when (it) {
                // A null emission or an unmapped state keeps the previous analytics state.
                null -> analyticsPlayerState
                MediaPlayerStateListener.PlayerState.IDLE -> null
                MediaPlayerStateListener.PlayerState.INITIALIZATION -> PlayerAnalyticsService.PlayerState.INITIALIZATION
                MediaPlayerStateListener.PlayerState.PLAYING -> PlayerAnalyticsService.PlayerState.PLAYING
                MediaPlayerStateListener.PlayerState.PAUSED -> PlayerAnalyticsService.PlayerState.PAUSED
                // Example: IDLE, BUFFERING, PLAYING, BUFFERING reports initial_buffering, then
                // playing, then freezed, because only the first buffering follows a null state.
                MediaPlayerStateListener.PlayerState.BUFFERING -> if (analyticsPlayerState == null) PlayerAnalyticsService.PlayerState.INITIAL_BUFFERING else PlayerAnalyticsService.PlayerState.FREEZED
                else -> analyticsPlayerState
            }
            when (it) {
                // Every non-IDLE value, including null, calls startOrInvoke.
                MediaPlayerStateListener.PlayerState.IDLE -> heartbeat.stop()
                else -> heartbeat.startOrInvoke()
            }
            playerEvent.playerState = analyticsPlayerState?.value
        }

        // Profile changes replace the user_id taken from analytics parameters; a null profile
        // clears it.
        ProfileCache.observeCurrentProfile().subscribeBy {
            playerEvent.userId = it?.id
        }
    }

    /**
     * Removes the connection callback registered in init; onRelease calls this.
     */
    fun unbind() {
        ConnectionManager.getInstance().removeCallback(connectionListener)
    }

    override fun onPrepared() {
        super.onPrepared()
        // The heartbeat first starts here, once the player reports it is prepared.
        heartbeat.start()
    }

    override fun onInfo(what: Int, extra: Int) {
        super.onInfo(what, extra)
        // player specific info codes: -1101 bandwidth, -1107 buffered duration
        when (what) {
            // Values are stored as given and stay in every later post until the next info of the
            // same kind replaces them.
            TalneMexMediaPlayer.MEDIA_INFO_BANDWIDTH_PLAYBACK -> playerEvent.bandwidth = extra
            TalneMexMediaPlayer.MEDIA_INFO_BUFFER_LENGTH -> playerEvent.bufferedDurationMs = extra
        }
    }

    override fun onRelease() {
        super.onRelease()
        unbind()
    }

    private fun sendData() {
        LogTv.d(this, playerEvent)
        try {
            val body = gson.toJson(playerEvent)
            val request = Request.Builder()
                .url(url)
                .post(RequestBody.create(
                    mediaType,
                    body))
                .build()

            // The call is synchronous and the response is closed without being checked; this must
            // run off the main thread, which the heartbeat is expected to provide.
            httpClient.newCall(request).execute().close()
        } catch (e: Throwable) {
            // Any failure, whether serialization or network, is logged and stops the heartbeat;
            // further sends wait for the next start or startOrInvoke call.
            LogTv.e(this, e)
            heartbeat.stop()
        }
    }

    /**
     * Lint is silenced because permissions are checked at runtime below; on API levels under 23 no
     * location is requested at all.
     */
    @SuppressLint("MissingPermission")
    private fun subscribeOnPosition() {
        if (Build.VERSION.SDK_INT >= 23) {
            val rxPermissions = RxPermissions(LastStartedActivityLink.getActivity())
            // Both coarse and fine location must be granted; the last known location is read once,
            // not tracked.
            if (rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
                and rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
            ) {
                // The listener is bound to the last started activity, so Play services drops it
                // when that activity stops.
                locationManager.lastLocation.addOnSuccessListener(
                    LastStartedActivityLink.getActivity(),
                    positionListener
                )
            }
        }
    }

    /**
     * SerializedName sets the JSON key; fields without it are sent under their property names.
     */
    data class Telephony(
        val mcc: Int,
        val mnc: Int,
        @SerializedName(value = "radio_type") val radioType: String
    )

    data class Position(
        val latitude: Double,
        val longitude: Double,
        @SerializedName(value = "location_source") val locationSource: String
    )

    /**
     * contentId is sent as resource_uid and contentType as resource_type; bandwidth, position and
     * telephony keep their property names.
     */
    data class PlayerEvent(
        @SerializedName(value = "application_id") val appId: String,
        @SerializedName(value = "application_version") val appVersion: String,
        @SerializedName(value = "user_type") val userType: String,
        @SerializedName(value = "user_id") var userId: String? = null,
        @SerializedName(value = "device_id") val deviceId: String,
        @SerializedName(value = "device_os") val deviceOs: String,
        @SerializedName(value = "device_type") val deviceType: String,
        @SerializedName(value = "resource_uid") var contentId: String,
        @SerializedName(value = "resource_type") val contentType: String?,
        @SerializedName(value = "application_session_id") val appSessionId: String,
        @SerializedName(value = "device_player_type")var playerType: String? = null,
        @SerializedName(value = "watch_session_id") var watchSessionId: String? = null,
        @SerializedName(value = "buffered_duration") var bufferedDurationMs: Int? = null,
        var bandwidth: Int? = null,
        @SerializedName(value = "player_state") var playerState: String? = null,
        @SerializedName(value = "network_type") var networkType: String? = null,
        var position: Position? = null,
        val telephony: Telephony?
    )

    /**
     * value is matched against the user_type string from analytics parameters.
     */
    enum class UserType(val value: String) {
        REGISTERED("registered"),
        TRIAL("trial"),
        PAID("paid"),
        ANONYMOUS("anonymous")
    }

    enum class PlayerType(val value: String) {
        WIDEVINE("talnemex_drm_wv"),
        VM("talnemex_vm"),
        OMX("talnemex_omx"),
        NATIVE("native")
    }

    /**
     * HIGHLIGHT's value contains a slash and is sent exactly as written.
     */
    enum class ContentType(val value: String) {
        CHANNEL("channel"),
        MOVIE("movie"),
        EPISODE("episode"),
        EXTRA_VIDEO("extra_video"),
        PROGRAM_EVENT("program_event"),
        HIGHLIGHT("competitions/highlights"),
        NEWS("news"),
        AUDIOSHOW_PART("audioshow_part")
    }

    enum class NetworkType(val value: String) {
        MOBILE("mobile"),
        WIFI("wifi"),
        ETHERNET("ethernet")
    }

    /**
     * INITIAL_BUFFERING and FREEZED both come from player BUFFERING; init picks between them using
     * the previous analytics state.
     */
    enum class PlayerState(val value: String) {
        INITIALIZATION("initialization"),
        PLAYING("playing"),
        PAUSED("paused"),
        INITIAL_BUFFERING("initial_buffering"),
        FREEZED("freezed")
    }
}
