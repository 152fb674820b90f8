/*
 * Turns media player callbacks into compact text events and uploads them in batches to a
 * statistics server as GET query parameters. setParams sets the server, the fixed query parameters
 * and the heartbeat period, and starts the heartbeat. Later player callbacks append events to one
 * shared payload buffer through collectEvent. Each event is a code followed by ":"-prefixed fields
 * and ended by ";". A heartbeat timer, a one-second state timer and a size threshold call send,
 * which hands the payload to a single-thread executor and starts a new buffer. Players that
 * PlayerUtils.isNative accepts provide ready-made event strings through getStatistic, so this
 * class does not build them.
 */
package com.talnemex.tv.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.tv.states.ITalneMexMediaPlayerStatistics;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.Util;
import com.talnemex.utils.http.tasks.HttpTaskDownload;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Holds one watch session at a time: each setParams call resets the buffering, resolution, counter
 * and payload state kept in the fields below.
 */
public class SpbMediaPlayerStatistics implements ITalneMexMediaPlayerStatistics {
    /**
     * Preferences key for a counter that each construction reads and then increments, giving each
     * instance its own app session number.
     */
    private static final String SESSION_ID = "StatisticsSessionID";

    private static final String VERSION = "1";
    private static final String DEVICE_OS = "android";
    private static final String DEFAULT_PLAYER = "default";
    private static final String TALNEMEX_PLAYER = "talnemex";

    /**
     * collectEvent stops adding events once the payload reaches this length, and sendIfNeeded
     * flushes at that point. Text pulled from the player is appended without this check, so the
     * payload can grow past it.
     */
    private static final int MAX_COLLECTED_CHARS = 1500;
    private static final String EVENT_SEPARATOR = ";";
    private static final String ARGS_SEPARATOR = ":";

    /**
     * Event codes make up the first field of each event. Some letters repeat, such as "c" for the
     * state event and for the crash reason, but they appear in different field positions.
     */
    private static final String SESSION_STARTED = "s";
    private static final String SESSION_TERMINATED = "t";

    private static final String RESOLUTION_SEPARATOR = "x";
    private static final String PLAYING_PAUSED = "pp";
    private static final String PLAYING_RESUMED = "pr";

    private static final String CURRENT_PLAYBACK_STATE = "c";
    private static final String PLAYER_STATE_PLAYING = "p";
    private static final String PLAYER_STATE_BUFFERING = "b";
    private static final String PLAYER_STATE_PAUSED = "pd";
    private static final String FREEZE_ENDED = "fe";
    private static final String FREEZE_STARTED = "fs";
    private static final String INITIAL_BUFFERING_STARTED = "ibs";
    private static final String INITIAL_BUFFERING_ENDED = "ibe";

    private static final String FREEZ_REASON_BUFFERING = "b";
    private static final String CONNECTION_TYPE_WIFI = "w";
    private static final String CONNECTION_TYPE_MOBILE = "m";
    private static final String ORIENTATION_LANDSCAPE = "l";

    private static final String PLAYBACK_ERROR = "e";
    private static final String TERMINATE_REASON_PLAYER_CRASH = "c";
    private static final String TERMINATE_REASON_NETWORK_ERROR = "n";
    private static final String TERMINATE_REASON_BY_USER = "u";

    /**
     * Query parameter names; the static ones are built once per setParams, the rest on each send.
     */
    private static final String PARAM_VERSION = "v";
    private static final String PARAM_DEVICE_OS = "do";
    private static final String PARAM_DEVICE_PLAYER = "dp";
    private static final String PARAM_APP_SESSION_ID = "s";
    private static final String PARAM_USER_ID = "u";
    private static final String PARAM_APP_ID = "a";
    private static final String PARAM_DEVICE_ID = "d";
    private static final String PARAM_WATCH_SESSION_ID = "w";
    private static final String PARAM_ITEM_ID = "i";
    private static final String PARAM_NUMBER = "n";
    private static final String PARAM_PAYLOAD = "p";
    private static final String PARAM_TIMESTAMP = "ts";

    /**
     * Keys read from the Bundle given to setParams.
     */
    protected static final String HREF = "href";
    protected static final String DEVICE_ID = "device_id";
    protected static final String USER_ID = "user_id";
    protected static final String APP_ID = "app_id";
    protected static final String WATCH_ITEM_ID = "watch_item_id";
    protected static final String WATCH_ITEM_TYPE = "watch_item_type";
    protected static final String WATCH_ID = "watch_id";
    protected static final String INTERVAL = "interval";
    /**
     * Default heartbeat in milliseconds; setParams passes it to Util.parseInt as 5 seconds.
     */
    private static final int HEARTBEAT_PERIOD = 5000;
    private static final int CURRENT_STATE_PERIOD = 1000;

    /**
     * Internal player states kept in mCurrentPlayerState; getPlayerState reports only paused,
     * buffering and started.
     */
    private static final int MEDIA_PLAYER_STATE_ERROR = 0;
    private static final int MEDIA_PLAYER_IDLE = 1;
    private static final int MEDIA_PLAYER_INITIALIZED = 2;
    private static final int MEDIA_PLAYER_PREPARING = 3;
    private static final int MEDIA_PLAYER_PREPARED = 4;
    private static final int MEDIA_PLAYER_STARTED = 5;
    private static final int MEDIA_PLAYER_PAUSED = 6;
    private static final int MEDIA_PLAYER_STOPPED = 7;
    private static final int MEDIA_PLAYER_PLAYBACK_COMPLETE = 8;
    private static final int MEDIA_PLAYER_STATE_TERMINATED = 9;

    /**
     * One worker thread, so uploads run one at a time in the order they were submitted, away from
     * the handler thread.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Created without a Looper, so it binds to the Looper of the constructing thread, and both
     * timers run there.
     */
    private final Handler mHandler = new Handler();
    private final Runnable mHeartbeat = new Runnable() {
        @Override
        public void run() {
            onHeartbeat();
        }
    };

    private final Runnable mCurrentStateTimer = new Runnable() {
        @Override
        public void run() {
            sendCurrentState();
        }
    };
    /**
     * Static, so each constructor overwrites it for every instance; the static getNetworkType
     * reads it.
     */
    static ConnectivityManager mConnectivityManager;
    /**
     * Set by onPrepare, onPrepareAsync and onSetDataSource, and cleared by setParams and onReset;
     * sendCurrentState stops rescheduling itself while it is null.
     */
    private IMediaPlayer mPlayer = null;
    private String mAppSessionID;
    private ArrayList<NameValuePair> mStaticParams;
    private int mCurrentPlayerState = MEDIA_PLAYER_IDLE;
    private int mHeartbeatPeriod = HEARTBEAT_PERIOD;
    private String mServer = null;
    private int mHeartbeatNumber = 0;
    /**
     * Accumulated events awaiting upload; resetPayload replaces it after each send and on each new
     * data source.
     */
    private StringBuffer mPayload;
    /**
     * True from setParams until the first buffering end, or until a buffering start that comes
     * more than 5 s after setParams.
     */
    private boolean mInitialBuffering;
    /**
     * Zero means no buffering is in progress; otherwise it holds the wall-clock start time in
     * milliseconds.
     */
    private long mBufferingStartTime = 0;
    private boolean mIsVod;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private int mVideoBandwidth = 0;
    /**
     * Set only by setTerminateReason and cleared by setParams; null means the termination is
     * reported as user-initiated.
     */
    private String mTerminateReason;
    private long mPlayingStartTime = 0;
    /**
     * Position captured by onStop and cleared by onStart; only the terminated event reads it.
     */
    private String mStoppedPosition;
    private boolean mIsNative = false;

    /**
     * Example: if the stored counter is 7, this instance uses session "7" and stores 8; on first
     * run the default gives "1". commit writes the new value synchronously.
     */
    public SpbMediaPlayerStatistics() {
        // Runs before the early return, so mPayload is never null even when no application
        // instance exists.
        resetPayload();
        final ApplicationBase appInstance = ApplicationBase.getInstance();
        if (appInstance == null)
            return;

        mConnectivityManager = (ConnectivityManager) appInstance
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        final SharedPreferences prefs = appInstance.getSharedPreferences();
        int id = prefs.getInt(SESSION_ID, 1);
        prefs.edit().putInt(SESSION_ID, id + 1)
                .commit();
        mAppSessionID = Integer.toString(id);
    }

    /**
     * If the previous session ever sent anything, its remaining payload is flushed first. Null
     * params disable sending by clearing the server. An empty href returns early and keeps the
     * earlier configuration.
     */
    @Override
    public void setParams(Bundle params) {
        if (mHeartbeatNumber != 0)
            send();
        if (params == null) {
            mServer = null;
            return;
        }
        String href = params.getString(HREF);
        if (TextUtils.isEmpty(href))
            return;

        mServer = href;
        mStaticParams = new ArrayList<NameValuePair>();
        addPair(mStaticParams, PARAM_VERSION, VERSION);
        addPair(mStaticParams, PARAM_DEVICE_OS, DEVICE_OS);
        String deviceId = params.getString(DEVICE_ID);
        // Example: device "abc" with session 7 gives "abc_7"; with no device id, just "7".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(deviceId)) {
            sb.append(deviceId);
            sb.append("_");
        }
        sb.append(mAppSessionID);
        addPair(mStaticParams, PARAM_APP_SESSION_ID, sb.toString());
        // addPair skips null values, so a key missing from the Bundle is left out of the query.
        addPair(mStaticParams, PARAM_APP_ID, params.getString(APP_ID));
        addPair(mStaticParams, PARAM_USER_ID, params.getString(USER_ID));
        addPair(mStaticParams, PARAM_DEVICE_ID, params.getString(DEVICE_ID));
        addPair(mStaticParams, PARAM_ITEM_ID, params.getString(WATCH_ITEM_ID));
        addPair(mStaticParams, PARAM_WATCH_SESSION_ID, params.getString(WATCH_ID));
        // An explicit item type of "v" marks VOD; without that key, VOD is inferred from the href
        // containing "t=v".
        if (params.containsKey(WATCH_ITEM_TYPE))
            mIsVod = TextUtils.equals(params.getString(WATCH_ITEM_TYPE), "v");
        else
            mIsVod = mServer.contains("t=v");

        // Interval is given in seconds and clamped to at least 1: "10" gives 10000 ms, "0" gives
        // 1000 ms, and a missing value falls back to 5000 ms.
        mHeartbeatPeriod = Util.parseInt(params.getString(INTERVAL), HEARTBEAT_PERIOD / 1000);
        if (mHeartbeatPeriod < 1)
            mHeartbeatPeriod = 1;
        mHeartbeatPeriod *= 1000;
        mInitialBuffering = true;
        // Baseline for the 5 s window in onInfo that decides whether buffering counts as initial
        // or as a freeze.
        mPlayingStartTime = System.currentTimeMillis();
        mBufferingStartTime = 0;
        mVideoWidth = mVideoHeight = mVideoBandwidth = 0;
        mPlayer = null;
        mHeartbeatNumber = 0;
        mTerminateReason = null;
        resetPayload();
        // Starts the heartbeat chain, which onHeartbeat keeps rescheduling until onReset removes
        // it.
        mHandler.postDelayed(mHeartbeat, mHeartbeatPeriod);
        LogTv.i(this, "setParams");
    }

    /**
     * A buffering start is handled only when none is in progress, and an end only when one is.
     * Example: with setParams at time t, a start at t+3000 emits "ibs", while a start at t+8000
     * ends the initial phase and emits "fs". After the first end, every later start and end is
     * reported as a freeze, carrying its duration in milliseconds.
     */
    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        LogTv.i(this, "info what:" + what + " extra: " + extra);
        if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START
                && mBufferingStartTime == 0) {
            mBufferingStartTime = System.currentTimeMillis();

            if (mBufferingStartTime - mPlayingStartTime > 5000)
                mInitialBuffering = false;

            if (mInitialBuffering)
                collectEvent(getEvent(INITIAL_BUFFERING_STARTED, mp));
            else
                collectEvent(getFreezeStartedEvent(mp));
        } else if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END
                && mBufferingStartTime > 0) {

            long dt = getBufferingDuration();

            if (mInitialBuffering)
                collectEvent(getBufferingEndedEvent(mp, dt));
            else
                collectEvent(getFreezeEndedEvent(mp, dt));

            mBufferingStartTime = 0;
            mInitialBuffering = false;
        } else if (what == 703) {
            // network bandwidth info, the value comes in extra
            mVideoBandwidth = extra;
        }
        return false;
    }

    /**
     * Native players report their own events, which are pulled and flushed right away. Otherwise
     * an "e" event carries the VOD position, the termination reason and a Base64 error id. A what
     * code that setTerminateReason does not map keeps any earlier reason.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        LogTv.i(this, "error what:" + what + " extra: " + extra);
        setCurrentPlayerState(MEDIA_PLAYER_STATE_ERROR);
        setTerminateReason(what);
        if (PlayerUtils.isNative(mp)) {
            if (getEventsFromPlayer(mp))
                send();
        } else {
            collectEvent(getPlaybackErrorEvent(
                    getPosition(mp),
                    mTerminateReason,
                    getErrorId(what, extra)));
        }
        return false;
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        LogTv.i(this, "seek complete");
    }

    /**
     * While in the initial phase, percentage updates stand in for buffering info: any update below
     * 100 with no buffering in progress counts as a start, and the next update of any value counts
     * as the end.
     */
    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        LogTv.i(this, "buffering percent: " + percent);
        if (mInitialBuffering) {
            if (mBufferingStartTime == 0 && percent != 100)
                onInfo(mp, android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
            else if (mBufferingStartTime != 0)
                onInfo(mp, android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
        LogTv.i(this, "video size changed width: " + width + " height: " + height);
        mVideoWidth = width;
        mVideoHeight = height;
    }

    /**
     * Records the prepared state and appends a full state snapshot at once, without waiting for
     * the timer.
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        LogTv.i(this, "onPrepared");
        setCurrentPlayerState(MEDIA_PLAYER_PREPARED);
        collectEvent(getCurrentPlaybackState(mp));
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        LogTv.i(this, "onCompletion");
        setCurrentPlayerState(MEDIA_PLAYER_PLAYBACK_COMPLETE);
    }

    /**
     * Zeroing the counter after onReset means the next setParams does not flush again.
     */
    @Override
    public void onRelease(IMediaPlayer mp) {
        LogTv.i(this, "onRelease");
        onReset(mp);
        mHeartbeatNumber = 0;
    }

    @Override
    public void onPrepare(IMediaPlayer mp) {
        LogTv.i(this, "onPrepare");
        mPlayer = mp;
        mIsNative = PlayerUtils.isNative(mPlayer);
        setCurrentPlayerState(MEDIA_PLAYER_PREPARING);
    }

    @Override
    public void onPrepareAsync(IMediaPlayer mp) {
        LogTv.i(this, "onPrepareAsync");
        mPlayer = mp;
        mIsNative = PlayerUtils.isNative(mPlayer);
        setCurrentPlayerState(MEDIA_PLAYER_PREPARING);
    }

    @Override
    public void onPause(IMediaPlayer mp) {
        LogTv.i(this, "onPause");
        setCurrentPlayerState(MEDIA_PLAYER_PAUSED);
        collectEvent(getEvent(PLAYING_PAUSED, mp));
    }

    /**
     * A resume event is emitted only when coming from paused; starting from prepared or stopped
     * emits nothing.
     */
    @Override
    public void onStart(IMediaPlayer mp) {
        LogTv.i(this, "onStart");
        mStoppedPosition = null;
        if (mCurrentPlayerState == MEDIA_PLAYER_PAUSED)
            collectEvent(getEvent(PLAYING_RESUMED, mp));
        setCurrentPlayerState(MEDIA_PLAYER_STARTED);
    }

    /**
     * The terminated event is emitted at most once while the state stays terminated, so a reset
     * followed by a release does not report twice. The flush runs before mPlayer is cleared
     * because send pulls statistics from mPlayer; afterwards both timers are cancelled.
     */
    @Override
    public void onReset(IMediaPlayer mp) {
        LogTv.i(this, "onReset");
        boolean terminateSession = mCurrentPlayerState != MEDIA_PLAYER_STATE_TERMINATED;
        setCurrentPlayerState(MEDIA_PLAYER_STATE_TERMINATED);
        if (terminateSession) {
            String terminationReason = getSessionTerminationReason();
            collectEvent(getSessionTerminatedEvent(mp, terminationReason));
        }
        send();
        mPlayer = null;
        mHandler.removeCallbacks(mHeartbeat);
        mHandler.removeCallbacks(mCurrentStateTimer);
    }

    /**
     * The position is captured here because the terminated event, emitted later in onReset,
     * reports it for VOD.
     */
    @Override
    public void onStop(IMediaPlayer mp) {
        LogTv.i(this, "onStop");
        mStoppedPosition = getPosition(mp);
        setCurrentPlayerState(MEDIA_PLAYER_STOPPED);
    }

    /**
     * An empty uri is ignored. The move to initialized happens only from idle. Any payload
     * collected so far is discarded, so each data source starts with a session-start event at the
     * given position, and the state timer is started.
     */
    @Override
    public void onSetDataSource(IMediaPlayer mp, String uri, int currentPos) {
        if (TextUtils.isEmpty(uri))
            return;
        LogTv.i(this, "onSetDataSource position:" + currentPos);
        mPlayer = mp;
        mIsNative = PlayerUtils.isNative(mPlayer);

        if (mCurrentPlayerState == MEDIA_PLAYER_IDLE)
            setCurrentPlayerState(MEDIA_PLAYER_INITIALIZED);
        resetPayload();
        collectEvent(getEvent(SESSION_STARTED, currentPos));

        mHandler.postDelayed(mCurrentStateTimer, CURRENT_STATE_PERIOD);
    }

    @Override
    public boolean isEnabled() {
        return !TextUtils.isEmpty(mServer);
    }

    /**
     * Reschedules itself after each send, so heartbeats continue until onReset removes the
     * callback.
     */
    private void onHeartbeat() {
        send();
        mHandler.postDelayed(mHeartbeat, mHeartbeatPeriod);
    }

    /**
     * No recorded error reason means the session is reported as ended by the user.
     */
    private String getSessionTerminationReason() {
        return TextUtils.isEmpty(mTerminateReason) ? TERMINATE_REASON_BY_USER : mTerminateReason;
    }

    /**
     * Only what code 100 and MEDIA_ERROR_IO set a reason; any other code leaves the previous value
     * in place.
     */
    private void setTerminateReason(int what) {
        if (what == 100) {
            mTerminateReason = TERMINATE_REASON_PLAYER_CRASH;
        } else if (what == android.media.MediaPlayer.MEDIA_ERROR_IO) {
            mTerminateReason = TERMINATE_REASON_NETWORK_ERROR;
        }
    }

    /**
     * Encodes {"what":w,"extra":x} as UTF-8 and then Base64 without padding or line wraps.
     * android.util.Base64 exists from API level 8. Older devices and any exception give an empty
     * string, which leaves the field empty.
     */
    @SuppressLint("NewApi")
    private String getErrorId(int what, int extra) {
        if (Build.VERSION.SDK_INT >= 8) {
            try {
                JSONObject json = new JSONObject();
                json.put("what", what);
                json.put("extra", extra);

                byte b[] = json.toString().getBytes("UTF-8");

                byte[] result = Base64.encode(b, Base64.NO_PADDING | Base64.NO_WRAP);

                return new String(result);
            } catch (Throwable e) {
            }
        }
        return "";
    }

    private long getBufferingDuration() {
        return mBufferingStartTime > 0 ? System.currentTimeMillis() - mBufferingStartTime : 0;
    }

    private void resetPayload() {
        mPayload = new StringBuffer(64);
    }

    /**
     * Positions are reported only for VOD: negative values and player exceptions become "0", while
     * live streams and a null player give "", which leaves the field empty.
     */
    private String getPosition(IMediaPlayer mp) {
        if (mp != null && mIsVod) {
            int position;
            try {
                position = mp.getCurrentPosition();
                if (position < 0)
                    position = 0;
            } catch (Throwable e) {
                position = 0;
            }
            return Integer.toString(position);
        }
        return "";
    }

    /**
     * Used for the session-start event, which has an explicit position. Example: VOD at -5 gives
     * "s:<now>:0;", and live gives "s:<now>:;".
     */
    private String getEvent(String eventCode, int position) {
        StringBuilder result = createEventBuilder(eventCode);
        appendArg(result, System.currentTimeMillis());
        if (mIsVod) {
            if (position < 0)
                position = 0;
            appendArg(result, position);
        } else
            appendArg(result);
        return buildEvent(result);
    }

    private String getEvent(String eventCode, IMediaPlayer mp) {
        StringBuilder result = createEventBuilder(eventCode);
        appendArg(result, System.currentTimeMillis());
        appendArg(result, getPosition(mp));
        return buildEvent(result);
    }

    /**
     * Fields are positional, so the empty and zero placeholders keep the later fields in place.
     * Example: VOD at 1200 ms, bandwidth 0, 1280x720, playing on Wi-Fi gives
     * "c:<now>:1200::0:0:0:0:1280x720:l:p::w:;".
     */
    public String getCurrentPlaybackState(IMediaPlayer mp) {
        StringBuilder res = createEventBuilder(CURRENT_PLAYBACK_STATE);
        appendArg(res, System.currentTimeMillis());
        appendArg(res, getPosition(mp));
        appendArg(res);
        appendArg(res, 0);
        appendArg(res, 0);
        appendArg(res, 0);
        appendArg(res, mVideoBandwidth);
        appendResolution(res, mVideoWidth, mVideoHeight);
        appendArg(res, ORIENTATION_LANDSCAPE);
        appendArg(res, getPlayerState());
        appendArg(res);
        appendArg(res, getNetworkType());
        appendArg(res);
        return buildEvent(res);
    }

    /**
     * Paused takes precedence over buffering, and buffering over playing; every other state gives
     * an empty field.
     */
    private String getPlayerState() {
        return mCurrentPlayerState == MEDIA_PLAYER_PAUSED ? PLAYER_STATE_PAUSED :
                mBufferingStartTime > 0 ? PLAYER_STATE_BUFFERING :
                        mCurrentPlayerState == MEDIA_PLAYER_STARTED ? PLAYER_STATE_PLAYING : "";
    }

    private String getBufferingEndedEvent(IMediaPlayer mp, long duration) {
        StringBuilder result = createEventBuilder(INITIAL_BUFFERING_ENDED);
        appendArg(result, System.currentTimeMillis());
        appendArg(result, getPosition(mp));
        appendArg(result, duration);
        return buildEvent(result);
    }

    /**
     * Example: "fs:<now>:1200:b;"; the matching end event adds the duration, such as
     * "fe:<now>:4700:b:3500;".
     */
    private String getFreezeStartedEvent(IMediaPlayer mp) {
        StringBuilder result = createEventBuilder(FREEZE_STARTED);
        appendArg(result, System.currentTimeMillis());
        appendArg(result, getPosition(mp));
        appendArg(result, FREEZ_REASON_BUFFERING);
        return buildEvent(result);
    }

    private String getFreezeEndedEvent(IMediaPlayer mp, long duration) {
        StringBuilder result = createEventBuilder(FREEZE_ENDED);
        appendArg(result, System.currentTimeMillis());
        appendArg(result, getPosition(mp));
        appendArg(result, FREEZ_REASON_BUFFERING);
        appendArg(result, duration);
        return buildEvent(result);
    }

    /**
     * The position appears only for VOD after onStop; otherwise the field is left empty before the
     * reason.
     */
    private String getSessionTerminatedEvent(IMediaPlayer mp, String reason) {
        StringBuilder result = createEventBuilder(SESSION_TERMINATED);
        appendArg(result, System.currentTimeMillis());
        if (mIsVod && mStoppedPosition != null)
            appendArg(result, mStoppedPosition);
        else
            appendArg(result);
        appendArg(result, reason);
        return buildEvent(result);
    }

    /**
     * Static and public, so it builds an error event without instance state; a null reason becomes
     * the crash reason.
     */
    public final static String getPlaybackErrorEvent(String currentPosition, String reason,
                                                     String errorMessage) {
        if (reason == null)
            reason = TERMINATE_REASON_PLAYER_CRASH;
        StringBuilder result = createEventBuilder(PLAYBACK_ERROR);
        appendArg(result, System.currentTimeMillis());
        appendArg(result, currentPosition);
        appendArg(result, reason);
        appendArg(result, errorMessage);
        return buildEvent(result);
    }

    private void setCurrentPlayerState(int state) {
        LogTv.i(this, "setCurrentPlayerState from: " + mCurrentPlayerState + " to: " + state);
        mCurrentPlayerState = state;
    }

    /**
     * Appends each string from the player's getStatistic in order, with no separators and no
     * length check. It returns true only when the array exists and is fully appended; an exception
     * partway leaves the earlier strings in the payload and returns false.
     */
    private boolean getEventsFromPlayer(IMediaPlayer player) {
        if (player == null)
            return false;
        String[] events = player.getStatistic();
        if (events == null)
            return false;

        try {
            for (String event : events)
                mPayload.append(event);
            return true;
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * WiMAX counts as Wi-Fi, and all mobile subtypes as mobile. Any other type, no active network
     * or a network that is not connected gives "".
     */
    private static String getNetworkType() {
        if (mConnectivityManager == null)
            return "";

        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        if (info != null
                && info.isAvailable()
                && info.getState() == NetworkInfo.State.CONNECTED) {
            int type = info.getType();
            if (type == ConnectivityManager.TYPE_WIFI
                    || type == ConnectivityManager.TYPE_WIMAX)
                return CONNECTION_TYPE_WIFI;
            else if (type == ConnectivityManager.TYPE_MOBILE
                    || type == ConnectivityManager.TYPE_MOBILE_DUN
                    || type == ConnectivityManager.TYPE_MOBILE_HIPRI
                    || type == ConnectivityManager.TYPE_MOBILE_MMS
                    || type == ConnectivityManager.TYPE_MOBILE_SUPL) {
                return CONNECTION_TYPE_MOBILE;
            }
        }
        return "";
    }

    /**
     * Runs every second while a player is attached. Native players add their own events, with a
     * flush if the threshold is reached; others get a built state snapshot. The timer does not
     * reschedule once mPlayer is null.
     */
    private void sendCurrentState() {
        if (mPlayer == null)
            return;
        if (mIsNative) {
            if (getEventsFromPlayer(mPlayer))
                sendIfNeeded();
        } else {
            collectEvent(getCurrentPlaybackState(mPlayer));
        }
        mHandler.postDelayed(mCurrentStateTimer, CURRENT_STATE_PERIOD);
    }

    /**
     * Events arriving after the cap are dropped; sendIfNeeded then flushes so later events can
     * fit.
     */
    private void collectEvent(String event) {
        if (mPayload.length() < MAX_COLLECTED_CHARS && !TextUtils.isEmpty(event)) {
            mPayload.append(event);
        }
        sendIfNeeded();
    }

    /**
     * After a size-triggered flush the heartbeat restarts, so the next periodic send is a full
     * period away.
     */
    private void sendIfNeeded() {
        if (mPayload.length() >= MAX_COLLECTED_CHARS) {
            send();
            mHandler.removeCallbacks(mHeartbeat);
            mHandler.postDelayed(mHeartbeat, mHeartbeatPeriod);
        }
    }

    /**
     * Sends only when a server is set and statistics were pulled from the current player, then
     * only if the payload is non-empty. The payload is reset and the counter incremented after
     * submitting, so the third send of a session carries n=2.
     */
    private void send() {
        if (!isEnabled())
            return;

        if (!getEventsFromPlayer(mPlayer))
            return;

        if (mPayload == null || mPayload.length() == 0)
            return;

        HttpTaskDownload task = new HttpTaskDownload(mServer, null, 5);
        task.setOnReadyListener(this);
        task.addGetParams(mStaticParams);
        // Tells the server which player kind produced the payload, using the value from the last
        // isNative check.
        task.addGetParam(PARAM_DEVICE_PLAYER, mIsNative ? TALNEMEX_PLAYER : DEFAULT_PLAYER);
        task.addGetParam(PARAM_TIMESTAMP, Long.toString(System.currentTimeMillis()));
        task.addGetParam(PARAM_NUMBER, Integer.toString(mHeartbeatNumber));
        task.addGetParam(PARAM_PAYLOAD, mPayload.toString());
        mExecutor.submit(task);
        resetPayload();
        mHeartbeatNumber++;
    }

    /**
     * The upload response is not examined; payloads are not kept after submission.
     */
    @Override
    public void onDownloadComplete(int taskId, HttpResponse response,
                                   InputStream stream, Bundle bundle) {
    }

    /**
     * Wraps a name and value in an anonymous NameValuePair; null values are skipped rather than
     * sent empty.
     */
    private void addPair(final ArrayList<NameValuePair> pairs, final String name, final String value) {
        if (value != null)
            pairs.add(new NameValuePair() {
                @Override
                public String getValue() {
                    return value;
                }

                @Override
                public String getName() {
                    return name;
                }
            });
    }

    /**
     * Every field is prefixed with ":", so the event code is followed directly by its fields.
     */
    private static void appendArg(StringBuilder builder, String arg) {
        builder.append(ARGS_SEPARATOR);
        builder.append(arg);
    }

    private static void appendArg(StringBuilder builder, long arg) {
        builder.append(ARGS_SEPARATOR);
        builder.append(arg);
    }

    private static void appendArg(StringBuilder builder, int arg) {
        builder.append(ARGS_SEPARATOR);
        builder.append(arg);
    }

    /**
     * Adds an empty field, keeping the positions of the later fields.
     */
    private static void appendArg(StringBuilder builder) {
        builder.append(ARGS_SEPARATOR);
    }

    /**
     * The resolution is written as "WxH", for example "1280x720", and left empty until both
     * dimensions are positive.
     */
    private static void appendResolution(StringBuilder builder, int width, int height) {
        builder.append(ARGS_SEPARATOR);
        if (width > 0 && height > 0) {
            builder.append(width);
            builder.append(RESOLUTION_SEPARATOR);
            builder.append(height);
        }
    }

    private static StringBuilder createEventBuilder(String eventCode) {
        return new StringBuilder()
                .append(eventCode);
    }

    /**
     * Closes the event with ";" so consecutive events can be concatenated in the payload.
     */
    private static String buildEvent(StringBuilder builder) {
        builder.append(EVENT_SEPARATOR);
        return builder.toString();
    }
}
