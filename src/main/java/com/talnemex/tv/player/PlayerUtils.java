/*
 * Stores the player choice and playback settings, partly in static fields that last for the
 * process and partly through PreferenceUtil, and answers which player type, protocol and source
 * URLs can be used. Every player-type question goes through getPlayerType(int). That method takes
 * the DRM preference when forceDrmPlayer is on, then the in-memory override, then the stored
 * value. Protocol, QOS, native and multicast checks all compare against the type it resolves. The
 * URL predicates classify a source by its scheme and by substrings, and isSupportedSource combines
 * them per type. MulticastChecker probes a udp URL on a worker thread by reading one
 * transport-stream packet, then reports the result through a Handler.
 */
package com.talnemex.tv.player;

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

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.tv.player.info.PlayerInfoUtils;
import com.talnemex.tv.states.ITalneMexMediaPlayerStatistics;
import com.talnemex.tv.states.MediaPlayerEventsLogger;
import com.talnemex.utils.ConnectionManager;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.utils.Util;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.Arrays;
import java.util.List;

/**
 * Player utils class for save player setting and check players compability
 */
public class PlayerUtils {

    /**
     * The numeric order matters because checks compare with < and >=: ">= PLAYER_TYPE_MEDIACODEC"
     * covers 2, 3 and 4, while -1 and 0 fall below every native type.
     */
    public static final int PLAYER_TYPE_UNDEFINED = -1;
    // system player
    public static final int PLAYER_TYPE_ANDROID_SYSTEM = 0;
    // omx player
    public static final int PLAYER_TYPE_OMX = 1;
    // mediacodec video
    public static final int PLAYER_TYPE_MEDIACODEC = 2;
    // mediacodec audio
    public static final int PLAYER_TYPE_MEDIACODEC_AUDIO = 3;
    // old android player
    public static final int PLAYER_TYPE_ANDROID = 4;
    /**
     * Shares the value 1 with PLAYER_TYPE_OMX.
     */
    public static final int PLAYER_TYPE_NATIVE = 1;
    /**
     * Render modes stored under KEY_PLAYER_RENDER; getPlayerRender falls back to
     * PLAYER_RENDER_SURFACE when nothing is stored.
     */
    public static final int PLAYER_RENDER_SURFACE = 0;
    public static final int PLAYER_RENDER_SURFACE_TEXTURE = 1;
    /**
     * Info modes stored under KEY_PLAYER_INFO; hasPlayerInfo treats both HIDE and SHOW as enabled,
     * since it only tests for a value other than 0.
     */
    public static final int PLAYER_INFO_DISABLE = 0;
    public static final int PLAYER_INFO_ENABLE_HIDE = 1;
    public static final int PLAYER_INFO_ENABLE_SHOW = 2;
    // url to read internal storage
    private static final String STORAGE_URL = "http://uri.storage";
    private static final String KEY_PLAYER_TYPE = "player_type";
    private static final String KEY_PLAYER_TYPE_DRM = "player_type_drm";
    private static final String KEY_PLAYER_RENDER = "player_render";
    private static final String KEY_PLAYER_INFO = "player_info";
    /**
     * Never read directly; getKeyWithVersionCode appends the app version code, so a stored
     * Widevine flag applies only to the build that wrote it.
     */
    private static final String KEY_PLAYER_WIDEVINE_SUPPORTED = "player_widevine_supported";
    private static final String KEY_PLAYER_VOLUME_BOOST = "player_volume_boost";
    private static final String KEY_PLAYER_AVAILABLE_STANDART = "player_available_standart";
    private static final String KEY_PLAYER_PROXY = "player_proxy";
    /**
     * In-memory player type, where -1 means no override and getPlayerType(int) then reads the
     * stored preference instead.
     */
    private static int mPlayerType = -1;
    /**
     * When true, getPlayerType(int) resolves from the DRM preference and ignores both mPlayerType
     * and the caller's default.
     */
    private static boolean mEnableDrmPlayer;
    /**
     * A negative value turns QOS off in isQOSEnabled().
     */
    private static int mQOSBufferingThreshold = -1;
    private static boolean mEnableReport;
    /**
     * Only returned when the resolved player type is MEDIACODEC or higher; otherwise getProtocol()
     * answers "hls".
     */
    private static String mProtocol = "hls";
    private static boolean mIsAdaptiveIgnore;

    public static synchronized void setAvailablePlayers(boolean isAvailable) {
        PreferenceUtil.putBool(KEY_PLAYER_AVAILABLE_STANDART, isAvailable);
    }

    public static synchronized void needReport(boolean status) {
        mEnableReport = status;
    }

    public static synchronized boolean isNeedReport() {
        return mEnableReport;
    }

    public static synchronized void setProtocol(String protocol) {
        mProtocol = protocol;
    }

    public static synchronized String getProtocol() {
        // Types -1, 0 and 1 always get "hls"; for example, with type OMX (1) and
        // setProtocol("dash"), the result is still "hls".
        return getPlayerType() < PlayerUtils.PLAYER_TYPE_MEDIACODEC ? "hls" : mProtocol;
    }

    /**
     * The DRM type wins over the stored protocol: widevine gives dash, verimatrix and clearkey
     * give hls, and any other value, null included, falls through to getProtocol().
     */
    public static synchronized String getProtocol(String drmType) {
        if ("widevine".equals(drmType)) {
            return "dash";
        } else if ("verimatrix".equals(drmType) || "clearkey".equals(drmType)) {
            return "hls";
        } else {
            return getProtocol();
        }
    }

    public static synchronized void setAdaptiveIgnoreFlag(boolean isIgnore) {
        mIsAdaptiveIgnore = isIgnore;
    }

    public static synchronized boolean isAdaptiveIgnore() {
        return mIsAdaptiveIgnore;
    }

    public static String[] getProxy(){
        String proxy = PreferenceUtil.getString(KEY_PLAYER_PROXY, null);
        String[] result = null;
        if (!TextUtils.isEmpty(proxy)) {
            String[] values = proxy.split(":");
            result = new String[2];
            if(values.length > 0) {
                result[0] = values[0];
            }
            if(values.length > 1) {
                result[1] = values[1];
            }
        }

        return result;
    }

    public static void setProxy(String proxy){
        PreferenceUtil.setString(KEY_PLAYER_PROXY, proxy);
    }

    public static synchronized void setQOS(int threshold) {
        mQOSBufferingThreshold = threshold;
    }

    /**
     * Reads mPlayerType directly, not getPlayerType(), so QOS stays off while the in-memory type
     * is still -1, even if the stored preference is MEDIACODEC.
     */
    public static synchronized boolean isQOSEnabled() {
        return mQOSBufferingThreshold >= 0 && mPlayerType >= PLAYER_TYPE_MEDIACODEC;
    }

    /**
     * Compares a measured value with the threshold; with the default -1, any value of -1 or more
     * passes.
     */
    public static synchronized boolean isQOSEnabled(int value) {
        return value >= mQOSBufferingThreshold;
    }

    public static synchronized int getQOSBufferingThreshold() {
        return mQOSBufferingThreshold;
    }

    public static synchronized void setPlayerType(int type) {
        // Updates the in-memory value and the stored one, so the choice survives a restart.
        mPlayerType = type;
        PreferenceUtil.setInt(KEY_PLAYER_TYPE, mPlayerType);
    }

    public static synchronized void setTemporaryPlayerType(int type) {
        // Memory only; once the process restarts, getPlayerType falls back to the stored
        // preference.
        mPlayerType = type;
    }

    public static boolean canChangePlayerType(int playerType) {
        // Only a switch to the system player is gated, by the flag from setAvailablePlayers, which
        // defaults to true when it was never written; every other type is always allowed.
        return playerType != PLAYER_TYPE_ANDROID_SYSTEM || PreferenceUtil.getBool(KEY_PLAYER_AVAILABLE_STANDART,
                true);
    }

    public static synchronized void forceDrmPlayer(boolean enable) {
        mEnableDrmPlayer = enable;
    }

    /**
     * Return ID for preferred player
     *
     * @param defPlayerType default player in case of player not set
     * @return 0 - Android native player, 1 OMX Player
     */
    public static synchronized int getPlayerType(int defPlayerType) {
        // DRM path: the stored DRM type, else the stored general type, else the device default,
        // with anything below 1 mapped to MEDIACODEC. For example, a DRM type of -1 and a stored
        // type of 0 give 2.
        if (mEnableDrmPlayer) {
            int drmPlayer = PreferenceUtil.getInt(KEY_PLAYER_TYPE_DRM, -1);
            if (drmPlayer == -1) {
                drmPlayer = PreferenceUtil.getInt(KEY_PLAYER_TYPE, getDefaultPlayerCode());
            }
            return drmPlayer < 1 ? PLAYER_TYPE_MEDIACODEC : drmPlayer;
        } else {
            // Non-DRM path: a set in-memory type wins; otherwise the stored value, or
            // defPlayerType when nothing is stored.
            return -1 == mPlayerType ? PreferenceUtil.getInt(KEY_PLAYER_TYPE, defPlayerType)
                    : mPlayerType;
        }
    }

    public static boolean isDeviceHlsSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isPlayertDashWidevineSupported() {
        // Needs Android 4.3 or later, a DRM player resolving to MEDIACODEC_AUDIO (3), and the
        // per-build supported flag, which is true until setPlayertDashWidevineSupported(false) is
        // stored.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                getDRMPlayerType() == PLAYER_TYPE_MEDIACODEC_AUDIO &&
                PreferenceUtil.getBool(getKeyWithVersionCode(KEY_PLAYER_WIDEVINE_SUPPORTED), true);
    }

    public static void setPlayertDashWidevineSupported(boolean isSupported) {
        PreferenceUtil.putBool(getKeyWithVersionCode(KEY_PLAYER_WIDEVINE_SUPPORTED), isSupported);
    }

    public static boolean isHlsEnabled(List<IMediaPlayer.Stream> mediaStreams) {
        // Both the device or player capability and an HLS entry in the stream list are required; a
        // null list gives false.
        return isDeviceHlsSupported() && isStreamAvailable(mediaStreams, IMediaPlayer.StreamType.STREAM_TYPE_HLS);
    }

    public static boolean isDashEnabled(List<IMediaPlayer.Stream> mediaStreams) {
        return isPlayertDashWidevineSupported() && isStreamAvailable(mediaStreams, IMediaPlayer.StreamType.STREAM_TYPE_MPEG_DASH);
    }

    private static int getDefaultPlayerCode() {
        // The device default from PlayerInfoUtils, used whenever no player type has been stored.
        return PlayerInfoUtils.getDefaultPlayerCode(PlayerInfoUtils.getDefaultExtras(), ApplicationBase.getInstance());
    }

    /**
     * Check source is local file
     *
     * @param source URL to verify
     * @return TRUE if file is local or FALSE otherwise
     */
    public static boolean isFileSource(String source) {
        return !TextUtils.isEmpty(source) && source.startsWith("file://");
    }

    /**
     * Check source is HLS live stream
     *
     * @param source URL to verify
     * @return TRUE if url is HLS live stream or FALSE otherwise
     */
    protected static boolean isHLSSource(String source) {
        if (TextUtils.isEmpty(source)) {
            return false;
        }

        return (source.startsWith("http://") || source.startsWith("https://") || source.startsWith("file://"))
                && source.contains(".m3u8");
    }

    /**
     * Check source is MPEG DASH live stream
     *
     * @param source URL to verify
     * @return TRUE if url is MPEG DASH live stream or FALSE otherwise
     */
    public static boolean isDASHSource(String source) {
        if (TextUtils.isEmpty(source)) {
            return false;
        }

        // Any http, https or file URL that contains youtube.com is treated as DASH, even without
        // an .mpd part.
        return (source.startsWith("http://") || source.startsWith("https://") || source.startsWith("file://"))
                && (source.contains(".mpd") || source.contains("youtube.com"));
    }

    /**
     * Check source is multicast stream
     *
     * @param source URL to verify
     * @return TRUE if url is multicast live stream or FALSE otherwise
     */
    public static boolean isMulticastSource(String source) {
        return !TextUtils.isEmpty(source) && source.startsWith("udp://");
    }

    /**
     * Check source is Smooth Streaming live stream
     *
     * @param source URL to verify
     * @return TRUE if url is smooth streaming live stream or FALSE otherwise
     */
    public static boolean isSmoothStreamingSource(String source) {
        if (TextUtils.isEmpty(source)) {
            return false;
        }

        return (source.startsWith("http://") || source.startsWith("https://") || source.startsWith("file://"))
                && source.contains(".ism");
    }

    /**
     * Check source is from device internal storage
     *
     * @param source URL to verify
     * @return TRUE if url is form internal storage or FALSE otherwise
     */
    public static boolean isStorageSource(String source) {
        // Only an exact match of the STORAGE_URL marker counts; no prefix matching is done.
        return !TextUtils.isEmpty(source) && TextUtils.equals(source, STORAGE_URL);
    }

    public static boolean isSupportedSource(String source, int playerType) {
        if (TextUtils.isEmpty(source)) {
            return false;
        }

        if (isNative(playerType)) {
            return PLAYER_TYPE_OMX == playerType ? (isHLSSource(source) ||
                    isStorageSource(source))
                    : (isHLSSource(source) || isSmoothStreamingSource(source) ||
                    isDASHSource(source) || isStorageSource(source) || isMulticastSource(source));
        } else {
            return true;
        }
    }

    public static boolean isMulticastSupported(String source) {
        // Decided only by the resolved player type (2 or higher) and by not being on Wi-Fi
        // according to ConnectionManager.
        return PlayerUtils.getPlayerType() >= PLAYER_TYPE_MEDIACODEC &&
                !ConnectionManager.getInstance().isWifi();
    }

    public static void setAudioManagerVolume(final AudioManager audioManager, final int streamOut,
                                             final int volume) {
        // A null manager makes this a no-op; the volume panel is shown only when a wired headset
        // or A2DP output is active.
        if (null != audioManager) {
            int flags = 0;
            if (audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn()) {
                flags = AudioManager.FLAG_SHOW_UI;
            }

            try {
                audioManager.setStreamVolume(streamOut, volume, flags);
            } catch (Exception e) {
                // Any failure from setStreamVolume is logged and swallowed, so a caller never sees
                // it.
                LogTv.d(PlayerUtils.class.getName(), e);
            }
        }
    }

    /*
     * Attaches the statistics listener and, when logging is enabled, an events logger.
     */
    public static void onSpbPlayerCreated(TalneMexMediaPlayer player) {
        ITalneMexMediaPlayerStatistics statisticManager = ApplicationBase.getInstance()
                .getStatisticManager();
        // The statistics listener is attached only when the application supplies a manager.
        if(statisticManager != null) {
            player.setMediaPlayerStatisticsListener(statisticManager);
        }

        if (LogTv.isLogEnabled()) {
            player.addMediaPlayerEventsListener(new MediaPlayerEventsLogger());
        }
    }

    /**
     * Checks wether it's android native player.
     *
     * @param playerType Player real type
     * @return Boolean
     */
    public static boolean isNative(int playerType) {
        // "Native" here means any type above the system player, so OMX, both MediaCodec types and
        // the old android player count, and -1 does not.
        return playerType > PLAYER_TYPE_ANDROID_SYSTEM;
    }

    public static boolean isNative(IMediaPlayer player) {
        return player.getPlayerType() > PLAYER_TYPE_ANDROID_SYSTEM;
    }

    public static boolean isNativeSelected() {
        return getPlayerType() > PLAYER_TYPE_ANDROID_SYSTEM;
    }

    public static boolean isHttp(final String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("http");
    }

    public static String getPlayerName() {
        return getPlayerName(getPlayerType());
    }

    public static String getPlayerName(int type){
        if (PlayerUtils.PLAYER_TYPE_ANDROID_SYSTEM == type){
            return "system";
        } else if (PlayerUtils.PLAYER_TYPE_OMX == type){
            return "omx";
        } else if (PlayerUtils.PLAYER_TYPE_MEDIACODEC == type){
            return "mc";
        } else if (PlayerUtils.PLAYER_TYPE_MEDIACODEC_AUDIO == type){
            return "mc_audio";
        } else if (PlayerUtils.PLAYER_TYPE_ANDROID == type){
        return "android";
    } else {
            // Unknown codes, -1 included, map to an empty name.
            return "";
        }
    }

    public static int getDRMPlayerType() {
        // Takes the stored DRM type, otherwise getPlayerType(), which honours any in-memory
        // override; values below 1 are then raised to MEDIACODEC.
        int drmPlayer = PreferenceUtil.getInt(KEY_PLAYER_TYPE_DRM, -1);

        if (drmPlayer == -1) {
            drmPlayer = getPlayerType();
        }

        return drmPlayer < 1 ? PLAYER_TYPE_MEDIACODEC : drmPlayer;
    }


    /**
     * Return preferred system player
     */
    public static int getPlayerType() {
        // Uses the device default as the fallback when neither an in-memory nor a stored type
        // exists.
        return getPlayerType(getDefaultPlayerCode());
    }

    public static void setDRMPlayerType(int type) {
        PreferenceUtil.setInt(KEY_PLAYER_TYPE_DRM, type);
    }

    /**
     * Player info mode(@see #PLAYER_INFO_* ) setter.
     *
     * @param mode
     */
    public static void setPlayerInfo(final int mode) {
        PreferenceUtil.setInt(KEY_PLAYER_INFO, mode);
    }

    /**
     * Player info mode(@see #PLAYER_INFO_* ) getter.
     */
    public static int getPlayerInfo() {
        return PreferenceUtil.getInt(KEY_PLAYER_INFO, PLAYER_INFO_DISABLE);
    }

    /**
     * Checks is player info enabled(@see #PLAYER_INFO_* ).
     */
    public static boolean hasPlayerInfo() {
        return getPlayerInfo() != PLAYER_INFO_DISABLE;
    }

    public static void setPlayerRender(int render) {
        PreferenceUtil.setInt(KEY_PLAYER_RENDER, render);
    }

    public static int getPlayerRender() {
        return PreferenceUtil.getInt(KEY_PLAYER_RENDER, PLAYER_RENDER_SURFACE);
    }

    public static void setPlayerTypeAndQuality(int type, int quality) {
        // Writes only the stored type and leaves mPlayerType alone, so an in-memory override set
        // earlier still wins in getPlayerType(int).
        PreferenceUtil.setInt(KEY_PLAYER_TYPE, type);
        PreferenceUtil.setInt("videoQuality", quality);
    }

    public static void setVolumeBoost(int db) {
        PreferenceUtil.setInt(KEY_PLAYER_VOLUME_BOOST, db);
    }

    /**
     * Matches the stream type by reference on each stream's mStreamType field; a null list or no
     * match returns false.
     */
    private static boolean isStreamAvailable(List<IMediaPlayer.Stream> mediaStreams, IMediaPlayer.StreamType type) {
        if (mediaStreams == null) {
            return false;
        }

        for (IMediaPlayer.Stream stream : mediaStreams) {
            if(stream.mStreamType == type){
                return true;
            }
        }

        return false;
    }

    private static String getKeyWithVersionCode(String key) {
        // For example, version code 57 turns "player_widevine_supported" into
        // "player_widevine_supported_57".
        return key + "_" + String.valueOf(Util.getVersionCode(ApplicationBase.getInstance()));
    }

    public static int findClosestBandwidthIndex(PlayerTrackInfo[] tracks, int bitrate) {
        return findClosestBandwidthIndex(Arrays.asList(tracks), bitrate);
    }

    /**
     * Returns the index in the full list, non-video entries included, of the video track with a
     * positive bitrate closest to the request. Ties keep the earlier track, and a negative request
     * or no eligible track gives -1. For example, with video 500000, an audio track and video
     * 1500000, a request of 1200000 gives deltas 700000 and 300000, so the result is 2.
     */
    public static int findClosestBandwidthIndex(List<PlayerTrackInfo> tracks, int bitrate) {
        int index = -1;
        if (bitrate >= 0) {
            int deltaBitrateMin = Integer.MAX_VALUE;

            for (int i = 0; i < tracks.size(); ++i) {
                PlayerTrackInfo trackInfo = tracks.get(i);

                if (trackInfo.isVideoTrack()) {
                    int value = trackInfo.getBitrate();
                    if (value > 0) {
                        // Both values are non-negative here, so the subtraction cannot overflow an
                        // int.
                        int delta = Math.abs(bitrate - value);
                        if (delta < deltaBitrateMin) {
                            deltaBitrateMin = delta;
                            index = i;
                        }
                    }
                }
            }
        }

        LogTv.d(PlayerUtils.class.getName(), "findClosestBandwidthIndex str= ", bitrate, " closestIndex = ", index);

        return index;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static boolean recreateSurfaceHolder(Context context, final SurfaceView surfaceView, final SurfaceHolder.Callback callback) {
        if (context == null || surfaceView == null) {
            return false;
        }

        final Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final SurfaceHolder surfaceHolder = surfaceView.getHolder();
                surfaceView.setVisibility(View.INVISIBLE);
                if (callback != null) {
                    surfaceHolder.removeCallback(callback);
                    surfaceHolder.addCallback(callback);
                }
                surfaceView.setVisibility(View.VISIBLE);
                System.gc();
            }
        });
        return true;
    }
    /**
     * A single instance is meant to be reused: start() cancels any earlier probe, and the Callback
     * fires once per probe on the thread that first called start().
     */
    public static class MulticastChecker implements Runnable {
        /**
         * An MPEG transport-stream packet is 188 bytes and begins with the sync byte 0x47, so one
         * read is enough to recognise a stream.
         */
        private static final int TS_PACKET_SIZE = 188;
        private static final byte TS_PACKET_SYNC_BYTE = 0x47;
        /**
         * If no datagram arrives within this time, the receive fails and the stream counts as
         * unavailable.
         */
        private static final int MULTICAST_READ_TIMEOUT_MS = 7000; // 7 seconds

        public interface Callback {
            /**
             * Multicast support check event.
             *
             * @param url multicast url or null if multicast stream is not available or not checked
             */
            void onMulticastChecked(String url);
        }

        private Uri mUri = null;
        private MulticastSocket mSocket = null;
        private Thread mThread = null;
        private Callback mCallback = null;
        /**
         * Created on the first start() call, so it posts results to that thread's Looper; a thread
         * without one makes start() fail and report null.
         */
        private Handler mHandler = null;

        public MulticastChecker(Callback callback) {
            mCallback = callback;
        }

        /**
         * Closing the old socket first makes a blocked receive in the earlier thread throw, so the
         * join returns quickly. The earlier probe's pending result is then removed from the
         * Handler before the new URI is set, so the callback never gets a stale answer. Any
         * failure here, such as a URL the socket cannot bind to, reports null at once on the
         * calling thread.
         */
        public void start(String url) {
            // cancel previous check if not finished
            stop();

            try {
                // wait for previous thread
                if (null != mThread) {
                    mThread.join();
                    mThread = null;
                }

                if (mHandler == null) {
                    mHandler = new Handler();
                } else {
                    mHandler.removeCallbacks(mRunnable);
                }

                mUri = Uri.parse(url);
                mSocket = new MulticastSocket(mUri.getPort());
                mThread = new Thread(this);
                mThread.start();
            }
            catch (Throwable e) {
                if (null != mCallback) {
                    mCallback.onMulticastChecked(null);
                }
            }
        }

        /**
         * Synchronized because start() and the end of run() can both close the socket; closing a
         * socket blocked in receive makes that receive throw, and errors from close are ignored.
         */
        public synchronized void stop() {
            try {
                if (null != mSocket) {
                    mSocket.close();
                    mSocket = null;
                }
            }
            catch (Throwable e) {
                // do nothing
            }
        }

        @Override
        public void run() {
            // read one packet from stream
            try {
                // Only one packet's worth is read; a longer datagram is cut to 188 bytes, and only
                // its first byte is checked.
                byte[] buffer = new byte[TS_PACKET_SIZE];
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                packet.setLength(buffer.length); // reset buffer length
                // Joins the multicast group named by the URL host on the socket already bound to
                // the URL port, then waits at most the timeout for one datagram.
                InetAddress group = InetAddress.getByName(mUri.getHost());
                mSocket.setSoTimeout(MULTICAST_READ_TIMEOUT_MS);
                mSocket.joinGroup(group);
                mSocket.receive(packet);
                mSocket.leaveGroup(group);
                // check received packet
                if (buffer[0] != TS_PACKET_SYNC_BYTE) {
                    // wrong packet
                    mUri = null;
                }
            }
            catch (Throwable e) {
                // read failed or timed out - stream is not available
                mUri = null;
            }

            // producing callback
            mHandler.post(mRunnable);

            // Runs after the result is posted and releases the socket; mUri, left null on any
            // failure, is what mRunnable reports.
            stop();
        }

        /**
         * Runs on the Handler's thread and reports the URI string on success or null on failure;
         * it reads mUri only when it runs.
         */
        private Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                if (null != mCallback) {
                    mCallback.onMulticastChecked(mUri != null ? mUri.toString() : null);
                }
            }
        };

    }
}
