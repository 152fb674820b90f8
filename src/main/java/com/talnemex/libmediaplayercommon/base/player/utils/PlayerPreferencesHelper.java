/*
 * Stores player settings and per-stream watch progress. Default audio and timed-text languages and
 * bandwidth values go through PreferenceUtil. Positions, durations and an offline flag are kept
 * per stream id in a separate private preferences file, which getSharedPrefsVodPos opens on first
 * use and caches in a static field. setVodPosition writes the three keys together, the has and get
 * methods read them back, and getPreferredWatchProgressInPercents turns them into a whole-number
 * percentage, preferring an offline record over a supplied online value.
 */
package com.talnemex.libmediaplayercommon.base.player.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talnemex.connectivity.ConnectionManager;
import com.talnemex.connectivity.ConnectionStatus;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.libcommonutils.PreferenceUtil;
import com.talnemex.libmediaplayercommon.R;
import com.talnemex.utils.LogTv;

import java.util.Locale;

public class PlayerPreferencesHelper {

    private static final String AUDIO_TRACK_DEFAULT_LANGUAGE = "audio_track_default_language";
    private static final String TT_TRACK_DEFAULT_LANGUAGE = "tt_track_default_language";
    private final static String BANDWIDTH_WIFI_LIMIT = "_bandwidth_wifi_limit";
    private final static String BANDWIDTH_GSM_LIMIT = "_bandwidth_gsm_limit";
    /**
     * These suffixes are appended to a stream id, so stream 42 stores 42_position, 42_duration and
     * 42_offline.
     */
    private final static String POSITION = "_position";
    private final static String DURATION = "_duration";
    private final static String OFFLINE = "_offline";
    private final static String BANDWIDTH_VALUE = "_bandwidth_value_v1";
    private static SharedPreferences mSharedVodsPositions;

    public static String getTimedTextTrackDefaultLanguage() {
        // Falls back to "und", the ISO 639 code for an undetermined language, when nothing is
        // stored.
        return PreferenceUtil.getString(TT_TRACK_DEFAULT_LANGUAGE, "und");
    }

    public static void setTimedTextTrackDefaultLanguage(String language) {
        PreferenceUtil.setString(TT_TRACK_DEFAULT_LANGUAGE, language);
    }

    public static String getAudioTrackDefaultLanguage() {
        // The fallback is computed on each call and is not saved.
        return PreferenceUtil.getString(AUDIO_TRACK_DEFAULT_LANGUAGE, getInitialAudioTrackLanguage());
    }

    public static void setAudioTrackDefaultLanguage(String language) {
        PreferenceUtil.setString(AUDIO_TRACK_DEFAULT_LANGUAGE, language);
    }

    private static String getInitialAudioTrackLanguage() {
        Locale locale = Locale.getDefault();
        // A non-empty default_content_locale resource overrides the device locale and is used as a
        // language code.
        String deviceLocale = ApplicationBase.getInstance().getString(R.string.default_content_locale);
        if (!TextUtils.isEmpty(deviceLocale)) {
            locale = new Locale(deviceLocale);
	    }
        // Returns a three-letter code, e.g. a locale with language en gives eng.
        return locale.getISO3Language();
    }

    public static int getBandwidthValue() {
        return PreferenceUtil.getInt(BANDWIDTH_VALUE, 0);
    }

    public static void setBandwidthValue(int value) {
        PreferenceUtil.setInt(BANDWIDTH_VALUE, value);
    }

    public static int getBandwidthLimit() {
        // Only a Wi-Fi status selects the Wi-Fi key; any other status reads the GSM limit, and an
        // unset limit reads as 0.
        return PreferenceUtil.getInt(ConnectionManager.getStatus() == ConnectionStatus.CONNECTED_WIFI ? BANDWIDTH_WIFI_LIMIT : BANDWIDTH_GSM_LIMIT, 0);
    }

    public static void setVodPosition(String streamId, int currentPos, int duration, boolean isOffline) {
        // An empty or null id is ignored, so bare keys like _position are never written.
        if (TextUtils.isEmpty(streamId)) {
            return;
        }
        SharedPreferences.Editor editor = getSharedPrefsVodPos().edit();
        editor.putInt(streamId + POSITION, currentPos);
        editor.putInt(streamId + DURATION, duration);
        editor.putBoolean(streamId + OFFLINE, isOffline);
        // commit writes synchronously on the calling thread; its success result is not checked.
        editor.commit();
    }

    public static boolean hasOfflinePlaybackPosition(String id) {
        try {
            return getSharedPrefsVodPos().getBoolean(id + OFFLINE, false);
        } catch (ClassCastException ignored) {
            return false;
        }
    }

    public static boolean hasOnlinePlaybackPosition(String id) {
        try {
            // Online means the flag exists and is false, so a stream that was never saved is
            // neither online nor offline.
            return getSharedPrefsVodPos().contains(id + OFFLINE) && !getSharedPrefsVodPos().getBoolean(id + OFFLINE, true);
        } catch (ClassCastException ignored) {
            return false;
        }
    }

    public static int[] getOnlinePlaybackPosition(String id) {
        LogTv.d("WatchProgressTag", "getOnlinePlaybackPosition called");
        if (hasOnlinePlaybackPosition(id)) {
            LogTv.d("WatchProgressTag", "getOnlinePlaybackPosition: hasOnlinePlaybackPosition for id ", id);
            // A missing position reads as -1 and a missing duration as 0, which
            // getPercentsPosition turns into 0 percent.
            int[] vodPosition = getVodPosition(id, -1, 0);

            if (vodPosition != null && vodPosition.length > 0) {
                LogTv.d("WatchProgressTag", "getOnlinePlaybackPosition: result = ", vodPosition[0]);
                return vodPosition;
            }
        }
        return null;
    }

    public static int[] getVodPosition(String streamId, int defaultPos, int defaultDuration) {
        // Index 0 holds the position and index 1 the duration, in whatever units the caller saved
        // them.
        int[] positions = new int[] {defaultPos, defaultDuration};
        if (TextUtils.isEmpty(streamId)) {
            return positions;
        }

        SharedPreferences sharedVodPos = getSharedPrefsVodPos();
        positions[0] = sharedVodPos.getInt(streamId + POSITION, defaultPos);
        positions[1] = sharedVodPos.getInt(streamId + DURATION, defaultDuration);
        return positions;
    }

    /**
     * @return offline position, in case if exists. Otherwise, online position
     */
    public static float getPreferredWatchProgressInPercents(String id, float watchedPercentsOnline) {
        LogTv.d("WatchProgressTag", "getPreferredWatchProgressInPercents called id = ", id, "  onlineProgressInPercents = ",  watchedPercentsOnline);
        // An offline record wins even when the caller passes a positive online value.
        if (hasOfflinePlaybackPosition(id)) {
            float watchedPercentsOffline = getPercentsPosition(getVodPosition(id, -1, 0));

            LogTv.d("WatchProgressTag", "returning percentsOffline ", watchedPercentsOffline);
            return watchedPercentsOffline;
        } else if (watchedPercentsOnline > 0){
            LogTv.d("WatchProgressTag", " id ", id, " has no offline position, return online progress ", watchedPercentsOnline);
            return watchedPercentsOnline;
        } else {
            // getOnlinePlaybackPosition returns null when no online record exists, and
            // getPercentsPosition maps null to 0.
            float watchedPercentsOnlineFromDB = getPercentsPosition(getOnlinePlaybackPosition(id));
            LogTv.d("WatchProgressTag", "has no offline position, online is undefined,  returning percentsOnline from storage", watchedPercentsOnlineFromDB);
            return watchedPercentsOnlineFromDB;
        }
    }

    /**
     * @param position - array with 2 elements: watched position and video duration
     * @return percents
     */
    private static float getPercentsPosition(int[] position) {
        float percents = 0;
        // Both values must be positive. E.g. position 450 with duration 1000 gives 45, and 999
        // with 1000 gives 99, because the result is floored and never rounded up.
        if (position != null && position.length > 0 && position[0] > 0 && position[1] > 0) {
            percents = (float) Math.floor(100.f * position[0] / position[1]);
        }
        return percents;
    }

    private static SharedPreferences getSharedPrefsVodPos() {
        if (mSharedVodsPositions == null) {
            ApplicationBase context = ApplicationBase.getInstance();
            // The file name is the package name plus _vods_positions, opened from the application
            // instance.
            mSharedVodsPositions = context.getSharedPreferences(context.getPackageName() + "_vods_positions",
                    Context.MODE_PRIVATE);
        }

        return mSharedVodsPositions;
    }

}
