/*
 * Static helpers and process-wide state that choose the player type, stream protocol, QOS
 * threshold and proxy, most of it persisted through PreferenceUtil, with some values held only in
 * static fields. getPlayerType is the hub: protocol selection, DRM type, multicast support and
 * player naming all read it, and the in-memory type or the DRM flag override the stored
 * preference. URL checks classify sources by scheme and extension for isSupportedSource. Track
 * helpers pick the video track whose bitrate is closest to a target. MulticastChecker probes a UDP
 * multicast URL on a background thread and reports back through a Handler.
 */
package com.talnemex.libmediaplayercommon.base.player.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.talnemex.connectivity.ConnectionManager;
import com.talnemex.connectivity.ConnectionStatus;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.libapplication.common.ApplicationInfoHelper;
import com.talnemex.libcommonutils.PreferenceUtil;
import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer;
import com.talnemex.libmediaplayercommon.base.player.PlayerTrackInfo;
import com.talnemex.libmediaplayercommon.base.player.TalneMexMediaPlayer;
import com.talnemex.libmediaplayercommon.base.player.info.PlayerInfoUtils;
import com.talnemex.libmediaplayercommon.base.states.MediaPlayerEventsLogger;
import com.talnemex.utils.LogTv;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.Arrays;
import java.util.List;

/**
 * Class containing some methods for controlling different types of players
 * hls, mpeg-dash, native android.
 */
public class PlayerUtils {

    public static final String VIDEO_QUALITY = "videoQuality";
    /**
     * -1 means no type has been set in memory, so getPlayerType falls back to the stored
     * preference; setTemporaryPlayerType changes only this field.
     */
    private static int mPlayerType = -1;
    private static final String KEY_PLAYER_PROXY = "player_proxy";
    private static final String KEY_PLAYER_AVAILABLE_STANDART = "player_available_standart";
    private static final String KEY_PLAYER_WIDEVINE_SUPPORTED = "player_widevine_supported";
    private static final String KEY_PLAYER_TYPE = "player_type";
    private static final String KEY_PLAYER_TYPE_DRM = "player_type_drm";
    private static final String KEY_PLAYER_INFO = "player_info";
    private static final String KEY_PLAYER_RENDER = "player_render";
    private static final String KEY_PLAYER_VOLUME_BOOST = "player_volume_boost";

    /**
     * isStorageSource compares against this value for exact equality, so a path or query added to
     * it does not match.
     */
    private static final String STORAGE_URL = "http://uri.storage";

    /**
     * Stored under KEY_PLAYER_INFO; hasPlayerInfo treats any value other than 0 as enabled.
     */
    public static final int PLAYER_INFO_DISABLE = 0;
    public static final int PLAYER_INFO_ENABLE_HIDE = 1;
    public static final int PLAYER_INFO_ENABLE_SHOW = 2;

    public static final int PLAYER_RENDER_SURFACE = 0;
    public static final int PLAYER_RENDER_SURFACE_TEXTURE = 1;

    public static final int QUALITY_UNDEFINED = -1;
    public static final int QUALITY_LOW = 0;
    public static final int QUALITY_HIGH = 1;

    public static final int PLAYER_TYPE_UNDEFINED = -1;
    public static final int PLAYER_TYPE_ANDROID_SYSTEM = 0;
    public static final int PLAYER_TYPE_NATIVE = 1;
    /**
     * Shares the value 1 with PLAYER_TYPE_NATIVE, so the two cannot be told apart and
     * getPlayerName returns "omx" for both.
     */
    public static final int PLAYER_TYPE_OMX = 1;
    public static final int PLAYER_TYPE_ANDROID = 4;
    public static final int PLAYER_TYPE_MEDIACODEC = 2;
    public static final int PLAYER_TYPE_MEDIACODEC_AUDIO = 3;
    public static final int PLAYER_TYPE_IVI = 10;


    public static final String DISPLAY_WIDTH = "dispWv2";
    public static final String DISPLAY_HEIGHT = "dispHv2";

    /**
     * When true, getPlayerType ignores both mPlayerType and priorityType and resolves the type
     * from the DRM preference instead.
     */
    private static boolean mEnableDrmPlayer;
    private static boolean mEnableReport = false;
    private static String mProtocol = "hls";
    private static boolean mIsAdaptiveIgnore = false;
    /**
     * A negative value disables QOS in isQOSEnabled().
     */
    private static int mQOSBufferingThreshold = -1;

    /**
     * Sets whether the standard (system) player is available for selection
     *
     * @param isAvailable 'true' to allow the system player
     */
    public synchronized static void setAvailablePlayers(boolean isAvailable) {
        // Read back by canChangePlayerType, which treats a value that was never stored as true.
        PreferenceUtil.putBool(KEY_PLAYER_AVAILABLE_STANDART, isAvailable);
    }

    public synchronized static void needReport(boolean needReport) {
        mEnableReport = needReport;
    }

    public synchronized static boolean isNeedReport() {
        return mEnableReport;
    }

    /**
     * Sets the protocol to use while playing stream(hls or mpeg-dash)
     *
     * @param protocol hls or dash
     */
    public synchronized static void setProtocol(String protocol) {
        mProtocol = protocol;
    }

    /**
     * Get the currently selected stream protocol
     */
    public synchronized static String getProtocol() {
        // Types below 2 (system, native and undefined) are always given "hls", and only the
        // remaining types honour mProtocol; for example, type 1 with mProtocol "dash" still
        // returns "hls".
        if (getPlayerType() < PLAYER_TYPE_MEDIACODEC) {
            return "hls";
        } else {
            return mProtocol;
        }
    }

    /**
     * Get the stream protocol for the given DRM
     *
     * @param drmName name of the DRM
     */
    public synchronized static String getProtocol(final String drmName) {
        // Widevine always maps to "dash", and verimatrix or clearkey always map to "hls", whatever
        // the player type; any other name, including null, falls through to getProtocol().
        if ("widevine".equals(drmName)) {
            return "dash";
        } else if ("verimatrix".equals(drmName) || "clearkey".equals(drmName)) {
            return "hls";
        }
        return getProtocol();
    }

    /**
     * Sets flag to ignore adaptive protocol change
     */
    public synchronized static void setAdaptiveIgnoreFlag(boolean isNeedIgnore) {
        mIsAdaptiveIgnore = isNeedIgnore;
    }

    public synchronized static boolean isAdaptiveIgnore() {
        return mIsAdaptiveIgnore;
    }

    /**
     * Returns a string array containing the host and port in format {host, port}
     */
    public static String[] getProxy() {
        // The value is stored as a single "host:port" string.
        String proxy = PreferenceUtil.getString(KEY_PLAYER_PROXY, null);
        if (TextUtils.isEmpty(proxy)) {
            return null;
        }

        // For example, "proxy:3128" gives {"proxy", "3128"}, a value with no colon gives {"proxy",
        // null}, and any segments after a second colon are dropped.
        String[] aProxy = proxy.split(":");
        String[] result = new String[2];
        if (aProxy.length > 0) {
            result[0] = aProxy[0];
        }

        if (aProxy.length > 1) {
            result[1] = aProxy[1];
        }

        return result;
    }

    /**
     * Sets the host and port proxy setting to be used
     */
    public static void setProxy(String value) {
        PreferenceUtil.setString(KEY_PLAYER_PROXY, value);
    }

    public synchronized static void setQOS(int buffer) {
        mQOSBufferingThreshold = buffer;
    }

    public synchronized static boolean isQOSEnabled() {
        // Reads mPlayerType directly rather than through getPlayerType, so while it is still -1
        // QOS stays off even if the stored preference is a mediacodec type.
        return mQOSBufferingThreshold >= 0 && mPlayerType >= PLAYER_TYPE_MEDIACODEC;
    }

    public synchronized static boolean isQOSEnabled(int buffered) {
        // Checks only the threshold and not whether QOS is enabled; with the default threshold of
        // -1, any non-negative buffered value passes.
        return buffered >= mQOSBufferingThreshold;
    }

    public synchronized static int getQOSBufferingThreshold() {
        return mQOSBufferingThreshold;
    }

    /**
     * Sets the type of player to be used
     */
    public synchronized static void setPlayerType(int playerType) {
        // Updates both the in-memory override and the persisted value, unlike
        // setTemporaryPlayerType, which is lost on restart.
        mPlayerType = playerType;
        PreferenceUtil.setInt(KEY_PLAYER_TYPE, playerType);
    }

    public synchronized static void setTemporaryPlayerType(int playerType) {
        mPlayerType = playerType;
    }

    /**
     * Checks restrictions on changing the player type
     *
     * @param playerType player type to change on
     * @return true is available to change player type
     */
    public static boolean canChangePlayerType(int playerType) {
        if (playerType == PLAYER_TYPE_ANDROID_SYSTEM) {
            return PreferenceUtil.getBool(KEY_PLAYER_AVAILABLE_STANDART, true);
        }
        return true;
    }

    public synchronized static void forceDrmPlayer(boolean isDrmPlayer) {
        mEnableDrmPlayer = isDrmPlayer;
    }

    /**
     * Get the current type of player to be used or the priority type
     */
    public synchronized static int getPlayerType(int priorityType) {
        // In the DRM branch the DRM preference is tried first, then the general preference with
        // the device default, and any result below 1 is raised to mediacodec; for example, an
        // unset DRM type with a stored type of 0 gives 2. Outside DRM mode the in-memory type
        // wins, otherwise the stored type is used with priorityType as its default.
        int type;
        if (mEnableDrmPlayer) {
            type = PreferenceUtil.getInt(KEY_PLAYER_TYPE_DRM, PLAYER_TYPE_UNDEFINED);
            if (type == PLAYER_TYPE_UNDEFINED) {
                type = PreferenceUtil.getInt(KEY_PLAYER_TYPE, getDefaultPlayerCode());
            }
            if (type < PLAYER_TYPE_NATIVE) {
                type = PLAYER_TYPE_MEDIACODEC;
            }
        } else {
            if (mPlayerType == PLAYER_TYPE_UNDEFINED) {
                type = PreferenceUtil.getInt(KEY_PLAYER_TYPE, priorityType);
            } else {
                type = mPlayerType;
            }
        }
        return type;
    }

    public static boolean isDeviceHlsSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isPlayertDashWidevineSupported() {
        // Requires API 18 or later, a DRM player type of mc_audio (3), and a flag keyed by the app
        // version code that defaults to true, so a stored false applies only until the version
        // code changes.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                getDRMPlayerType() == PLAYER_TYPE_MEDIACODEC_AUDIO &&
                PreferenceUtil.getBool(getKeyWithVersionCode(KEY_PLAYER_WIDEVINE_SUPPORTED), true);
    }

    public static void setPlayertDashWidevineSupported(boolean supported) {
        PreferenceUtil.putBool(getKeyWithVersionCode(KEY_PLAYER_WIDEVINE_SUPPORTED), supported);
    }

    public static boolean isHlsEnabled(List<IMediaPlayer.Stream> streams) {
        return isDeviceHlsSupported() && isStreamAvailable(streams, IMediaPlayer.StreamType.STREAM_TYPE_HLS);
    }

    public static boolean isDashEnabled(List<IMediaPlayer.Stream> streams) {
        return isPlayertDashWidevineSupported() && isStreamAvailable(streams, IMediaPlayer.StreamType.STREAM_TYPE_MPEG_DASH);
    }

    public static boolean isFileSource(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("file://");
    }

    protected static boolean isHLSSource(String url) {
        // The scheme must match and ".m3u8" may appear anywhere in the URL, including in the query
        // string.
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") ||
                url.startsWith("https://") ||
                url.startsWith("file://")) && url.contains(".m3u8");
    }

    public static boolean isDASHSource(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") ||
                url.startsWith("https://") ||
                url.startsWith("file://")) && (url.contains(".mpd") || url.contains("youtube.com"));
    }

    public static boolean isMulticastSource(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("udp://");
    }

    public static boolean isSmoothStreamingSource(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") ||
                url.startsWith("https://") ||
                url.startsWith("file://")) && url.contains(".ism");
    }

    public static boolean isStorageSource(String url) {
        return !TextUtils.isEmpty(url) && TextUtils.equals(url, STORAGE_URL);
    }

    public static boolean isSupportedSource(String url, int type) {
        boolean result = false;

        if (TextUtils.isEmpty(url)) {
            return result;
        }

        // A non-positive type (system or undefined) accepts any non-empty URL, type 1 accepts only
        // HLS or storage URLs, and every other positive type also accepts smooth-streaming, DASH
        // and udp URLs. The bitwise | evaluates every check, but the result is the same as with
        // ||.
        if (PlayerUtils.isNative(type)) {
            if (PlayerUtils.PLAYER_TYPE_NATIVE == type) {
                result = isHLSSource(url) | isStorageSource(url);
            } else {
                result = isHLSSource(url) | isSmoothStreamingSource(url) | isDASHSource(url) | isStorageSource(url) | isMulticastSource(url);
            }
        } else {
            result = true;
        }

        return result;
    }

    public static boolean isMulticastSupported(String url) {
        boolean result = false;
        int type = PlayerUtils.getPlayerType();

        // Returns true only for mediacodec-or-higher types and only when the connection status is
        // not CONNECTED_WIFI.
        if (type >= PLAYER_TYPE_MEDIACODEC && ConnectionManager.getStatus() != ConnectionStatus.CONNECTED_WIFI) {
            result = true;
        }

        return result;
    }

    @SuppressWarnings("deprecation")
    public static void setAudioManagerVolume(AudioManager audioManager, int audioStream, int volume) {
        if (audioManager != null) {
            int flags = 0;
            // The system volume UI is shown only while a wired headset or A2DP device is active;
            // otherwise the volume changes silently, and any exception from setStreamVolume is
            // logged and swallowed.
            if (audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn()) {
                flags = AudioManager.FLAG_SHOW_UI;
            }

            try {
                audioManager.setStreamVolume(audioStream, volume, flags);
            } catch (Exception ex) {
                LogTv.d(PlayerUtils.class.getName(), ex);
            }
        }
    }

    public static void onSpbPlayerCreated(TalneMexMediaPlayer player) {
        // The logger is attached only if logging is on when the player is created; turning logging
        // on later does not attach one.
        if (LogTv.isLogEnabled()) {
            MediaPlayerEventsLogger logger = new MediaPlayerEventsLogger();
            player.addMediaPlayerEventsListener(logger);
        }
    }

    public static boolean isNative(IMediaPlayer player) {
        // Any positive type counts as native, so mediacodec, android and IVI types all return true
        // along with OMX.
        return player.getPlayerType() > 0;
    }

    public static boolean isNativeSelected() {
        return getPlayerType() > 0;
    }

    public static boolean isHttp(String videoUrl) {
        boolean result = false;
        if (TextUtils.isEmpty(videoUrl)) {
            return result;
        }

        result = videoUrl.startsWith("http");
        return result;
    }

    public static String getPlayerName() {
        return getPlayerName(getPlayerType());
    }

    public static int getDRMPlayerType() {
        // Mirrors the DRM branch of getPlayerType, but falls back to getPlayerType(), so an
        // in-memory override is respected here.
        int type = PreferenceUtil.getInt(KEY_PLAYER_TYPE_DRM, PLAYER_TYPE_UNDEFINED);
        if (type == PLAYER_TYPE_UNDEFINED) {
            type = getPlayerType();
        }

        if (type < PLAYER_TYPE_NATIVE) {
            type = PLAYER_TYPE_MEDIACODEC;
        }

        return type;
    }

    public static int getPlayerType() {
        return getPlayerType(getDefaultPlayerCode());
    }

    private static int getDefaultPlayerCode() {
        return PlayerInfoUtils.getDefaultPlayerCode(PlayerInfoUtils.getDefaultExtras(), ApplicationBase.getInstance());
    }

    public static void setDRMPlayerType(int type) {
        PreferenceUtil.setInt(KEY_PLAYER_TYPE_DRM, type);
    }

    public static void setPlayerInfo(int value) {
        PreferenceUtil.setInt(KEY_PLAYER_INFO, value);
    }

    public static int getPlayerInfo() {
        return PreferenceUtil.getInt(KEY_PLAYER_INFO, PLAYER_INFO_DISABLE);
    }

    public static boolean hasPlayerInfo() {
        return getPlayerInfo() != PLAYER_INFO_DISABLE;
    }

    public static void setPlayerRender(int value) {
        PreferenceUtil.setInt(KEY_PLAYER_RENDER, value);
    }

    public static int getPlayerRender() {
        return PreferenceUtil.getInt(KEY_PLAYER_RENDER, PLAYER_RENDER_SURFACE);
    }

    public static void setPlayerTypeAndQuality(int playerType, int videoQuality) {
        // Writes preferences only; an in-memory mPlayerType set earlier still takes precedence in
        // getPlayerType.
        PreferenceUtil.setInt(KEY_PLAYER_TYPE, playerType);
        PreferenceUtil.setInt(VIDEO_QUALITY, videoQuality);
    }

    public static void setVolumeBoost(int boost) {
        PreferenceUtil.setInt(KEY_PLAYER_VOLUME_BOOST, boost);
    }

    public static int findClosestBandwidthIndex(PlayerTrackInfo[] trackInfo, int selectedBandwidth) {
        return findClosestBandwidthIndex(Arrays.asList(trackInfo), selectedBandwidth);
    }

    public static void putPlaybackToStorage(String contentId, int position, int duration, boolean isOffline) {
        LogTv.d("WatchProgressTag", "putPlaybackToStorage id = ", contentId, " position = ", position, " duration = ", duration, " offline = ", isOffline);
        PlayerPreferencesHelper.setVodPosition(contentId, position, duration, isOffline);
    }

    public static int findClosestBandwidthIndex(List<PlayerTrackInfo> trackInfo, int selectedBandwidth) {
        int idx = -1;
        // A negative target returns -1 without scanning. Only video tracks with a positive bitrate
        // are compared, and the strict < keeps the first of equal candidates. For example,
        // bitrates 500000, 1000000 and 1500000 with a target of 1200000 give diffs 700000, 200000
        // and 300000, so the result is 1, an index into the full list including audio tracks.
        if (selectedBandwidth >= 0) {
            int diff = Integer.MAX_VALUE;
            for (int i = 0; i < trackInfo.size(); ++i) {
                final PlayerTrackInfo track = trackInfo.get(i);
                if (track.isVideoTrack()) {
                    int bitrate = track.getBitrate();
                    if (bitrate > 0) {
                        int tempDiff = Math.abs(selectedBandwidth - bitrate);
                        if (tempDiff < diff) {
                            diff = tempDiff;
                            idx = i;
                        }
                    }
                }
            }
        }

        LogTv.d(PlayerUtils.class.getName(), "findClosestBandwidthIndex str= ", selectedBandwidth, " closestIndex = ", idx);
        return idx;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static boolean recreateSurfaceHolder(Context context, final SurfaceView surfaceView, final SurfaceHolder.Callback callback) {
        boolean result = false;
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        if (context != null && surfaceView != null && activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SurfaceHolder holder = surfaceView.getHolder();

                    surfaceView.setVisibility(View.INVISIBLE);

                    if (callback != null) {
                        // Removing before adding keeps the callback from being registered twice,
                        // while the INVISIBLE/VISIBLE toggle around it makes the view set up its
                        // surface again.
                        holder.removeCallback(callback);
                        holder.addCallback(callback);
                    }

                    surfaceView.setVisibility(View.VISIBLE);

                    System.gc();
                }
            });

            result = true;
        }

        return result;
    }

    private static boolean isStreamAvailable(List<IMediaPlayer.Stream> streams, IMediaPlayer.StreamType type) {
        // A null list counts as having no streams, and the loop returns on the first matching
        // type.
        if (streams == null) {
            return false;
        }

        for (IMediaPlayer.Stream stream : streams) {
            if (stream.getStreamType() == type) {
                return true;
            }
        }

        return false;
    }

    /**
     * Appends the application version code to the key
     */
    private static String getKeyWithVersionCode(String key) {
        // For example, version code 123 turns "player_widevine_supported" into
        // "player_widevine_supported_123".
        return key + "_" + String.valueOf(ApplicationInfoHelper.getVersionCode(ApplicationBase.getInstance()));
    }

    public static void releasePlayerInstance(TalneMexMediaPlayer player) {
        if (player == null) {
            return;
        }

        // Each of stop, reset and release has its own try block, so a failure in one still lets
        // the later steps run; stop is attempted only while the player is playing.
        try {
            if (player.isPlaying()) {
                player.stop();
            }
        } catch (Throwable throwable) {
            /* ignore */
        }

        try {
            player.reset();
        } catch (Throwable throwable) {
            /* ignore */
        }

        try {
            player.release();
        } catch (Throwable throwable) {
            /* ignore */
        }
    }

    public static PlayerTrackInfo getSelectedTrack(PlayerTrackInfo[] trackInfo) {
        PlayerTrackInfo selectedTrack = null;

        if (trackInfo == null) {
            return null;
        }

        // The target is the stored bandwidth preference. Unlike findClosestBandwidthIndex, tracks
        // with a zero bitrate are still compared and there is no negative-target check; the result
        // is null when the array has no video track.
        int sr_prefs = PlayerPreferencesHelper.getBandwidthValue();

        int diff = Integer.MAX_VALUE;
        for (PlayerTrackInfo track : trackInfo) {
            if (track.isVideoTrack()) {
                int tempDiff = Math.abs(track.getBitrate() - sr_prefs);
                if (tempDiff < diff) {
                    diff = tempDiff;
                    selectedTrack = track;
                }
            }
        }

        return selectedTrack;
    }

    /**
     * Returns true if the selected track is an audio playback track,
     * or if there are only audio tracks when no video track is selected
     */
    public static boolean isAudioSelected(PlayerTrackInfo[] mTrackInfo) {
        boolean result = false;

        // With no video track chosen, the answer falls back to whether every track is audio;
        // otherwise the chosen track must report both isAudio and isPlayback.
        PlayerTrackInfo track = getSelectedTrack(mTrackInfo);
        if (track == null) {
            result = hasAudioTracksOnly(mTrackInfo);
        } else {
            result = track.isAudio() &&
                    track.isPlayback();
        }

        return result;
    }

    private static boolean hasAudioTracksOnly(PlayerTrackInfo[] mTrackInfo) {
        boolean result = false;
        // A null or empty array gives false, and any single non-audio track makes the result
        // false.
        if (mTrackInfo != null && mTrackInfo.length > 0) {
            result = true;
            for (PlayerTrackInfo track : mTrackInfo) {
                if (!track.isAudioTrack()) {
                    result = false;
                }
            }
        }
        return result;
    }

    public static String getPlayerName(int type) {
        if (type == PLAYER_TYPE_ANDROID_SYSTEM) {
            return "system";
        }
        if (PLAYER_TYPE_NATIVE == type) {
            return "omx";
        }
        if (PLAYER_TYPE_MEDIACODEC == type) {
            return "mc";
        }
        if (PLAYER_TYPE_MEDIACODEC_AUDIO == type) {
            return "mc_audio";
        }
        if (PLAYER_TYPE_ANDROID == type) {
            return "android";
        }
        // Unknown types such as 10 (IVI) or -1 give an empty string.
        return "";
    }

    public static boolean isNative(int type) {
        return type > 0;
    }

    /**
     * start must be called on a thread with a Looper, because new Handler() binds to the caller's
     * looper, and the callback is delivered there with the URL on success or null on failure.
     * start, stop and run share mUri, mSocket and mThread.
     */
    public static class MulticastChecker implements Runnable {
        /**
         * MPEG transport stream packets are 188 bytes long and begin with the sync byte 0x47.
         */
        private static final byte TS_PACKET_SYNC_BYTE = 0x47;
        private static final int TS_PACKET_SIZE = 188;

        /**
         * receive blocks for at most this long; a timeout throws, and the probe then reports null.
         */
        private static final int MULTICAST_READ_TIMEOUT_MS = 7000;

        private Uri mUri = null;
        private MulticastSocket mSocket = null;
        private Thread mThread = null;
        private Callback mCallback = null;
        private Handler mHandler = null;

        /**
         * Reads mUri when it runs rather than when it is posted, so it reports null after a failed
         * probe.
         */
        private Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onMulticastChecked((mUri != null) ? mUri.toString() : null);
                }
            }
        };

        public static interface Callback {
            void onMulticastChecked(String url);
        }

        public MulticastChecker(Callback callback) {
            mCallback = callback;
        }

        public void start(String url) {
            // Closing the previous socket makes a blocked receive in the old thread throw. join
            // then waits for that thread to finish, and removeCallbacks drops any stale result it
            // posted before the fields are reused.
            stop();

            try {
                if (mThread != null) {
                    mThread.join();
                    mThread = null;
                }

                if (mHandler == null) {
                    mHandler = new Handler();
                } else {
                    mHandler.removeCallbacks(mRunnable);
                }

                mUri = Uri.parse(url);
                // Binds to the port from the URI; a URL with no port gives -1, the constructor
                // throws, and the callback gets null at once on the calling thread.
                mSocket = new MulticastSocket(mUri.getPort());
                mThread = new Thread(this);
                mThread.start();
            } catch (Throwable th) {
                if (mCallback != null) {
                    mCallback.onMulticastChecked(null);
                }
            }
        }

        /**
         * Synchronized because start and the worker thread both call it; closing the socket is
         * what unblocks a pending receive.
         */
        public synchronized void stop() {
            try {
                if (mSocket != null) {
                    mSocket.close();
                    mSocket = null;
                }
            } catch (Throwable th) {
                /* ignore */
            }
        }

        @Override
        public void run() {
            try {
                byte[] buffer = new byte[TS_PACKET_SIZE];
                DatagramPacket datagramPacket = new DatagramPacket(buffer, buffer.length);
                datagramPacket.setLength(buffer.length);

                // Joins the multicast group on the URI host and reads one datagram into a 188-byte
                // buffer; a longer datagram is truncated and only its first byte is checked.
                InetAddress address = InetAddress.getByName(mUri.getHost());
                mSocket.setSoTimeout(MULTICAST_READ_TIMEOUT_MS);
                mSocket.joinGroup(address);
                mSocket.receive(datagramPacket);
                mSocket.leaveGroup(address);
                if (buffer[0] != TS_PACKET_SYNC_BYTE) {
                    mUri = null;
                }
            } catch (Throwable th) {
                mUri = null;
            }

            // The result is posted before the socket is closed, so the callback runs on the
            // Handler's thread whether the probe succeeded or failed.
            mHandler.post(mRunnable);
            stop();
        }
    }
}
