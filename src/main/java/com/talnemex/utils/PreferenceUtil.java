/*
 * Static helpers read and write typed values in the application's shared preferences, obtained
 * from ApplicationBase, and keep video playback positions in a separate private file named after
 * the package with a "_vods_positions" suffix. Getters return the caller's default when the key is
 * empty or the stored value has another type. Setters skip empty keys, and most of them write with
 * commit, so the value is on disk when they return. Higher-level helpers build keys from prefixes
 * or suffixes, store string lists as Gson JSON, and derive watch progress from stored position and
 * duration.
 */
package com.talnemex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnemex.baselib.R;
import com.talnemex.baselib.app.ApplicationBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.cookie.Cookie;

/**
 * Provide general utilities methods for saving data in preferences
 *
 */
public class PreferenceUtil {

	/**
	 * Used by saveStringList and readStringList to turn a StringArrayPage into JSON and back.
	 */
	public static final Gson GSON = new Gson();
	private static final String ETAG = "ETAG_";

    /**
     * ETags are kept under the key with an "ETAG_" prefix, so "feed" maps to "ETAG_feed"; setETag
     * with an empty etag deletes the entry through setString.
     */
    public static String getETag(String key) {
        return getString(ETAG + key);
    }

    public static void setETag(String key, String etag) {
        setString(ETAG + key, etag);
    }

	/**
	 * POSITION, DURATION and OFFLINE are appended to an asset id in the positions file, so id "42"
	 * gives "42_position", "42_duration" and "42_offline".
	 */
	private static final String SWITCHER_DEEP = "switcher_deep",
								SWITCHER_PATH = "switcher_path_",
								BANDWIDTH_GSM_LIMIT = "_bandwidth_gsm_limit",
								BANDWIDTH_INDEX = "_bandwidth_index",
								BANDWIDTH_WIFI_LIMIT = "_bandwidth_wifi_limit",
								BANDWIDTH_VALUE = "_bandwidth_value_v1",
								HLS_ENABLED = "hls_enabled",
								POSITION = "_position",
								DURATION = "_duration",
								OFFLINE = "_offline",
								TT_TRACK_DEFAULT_LANGUAGE = "tt_track_default_language",
								AUDIO_TRACK_DEFAULT_LANGUAGE = "audio_track_default_language";
	
	public static final String VIDEO_ID_FOR_CAT = "catId_";
	
	/**
	 * Caches for the two stores, filled on first use by getSharedPrefs and getSharedPrefsVodPos;
	 * several methods below call ApplicationBase directly rather than using the cache.
	 */
	private static SharedPreferences mShared, mSharedVodsPositions;

    /** Get string from application preferences by key */
    public static String getString(String key) {
        return PreferenceUtil.getString(key, "");
    }

    /** Get string from application preferences by key */
	public static String getString(String key, String def) {
		try {
			if (TextUtils.isEmpty(key)) {
				return def;
			}

			final SharedPreferences prefs = ApplicationBase.getInstance().getSharedPreferences();
			return prefs.getString(key, def);

		} catch (ClassCastException e) {
			return def;
		}
	}

    /** Set string by key into application preferences */
	public static void setString(String key, String value) {
		if(TextUtils.isEmpty(key))
			return;

		final Editor editor = ApplicationBase.getInstance().getSharedPreferences().edit();
		// An empty or null value deletes the key rather than storing "", so a later getString
		// falls back to its default.
		if(TextUtils.isEmpty(value)) {
			editor.remove(key);
		} else {
			editor.putString(key, value);
		}
		editor.commit();
	}

    public static void setFloat(String key, Float value) {
        if(TextUtils.isEmpty(key))
            return;

        final Editor editor = ApplicationBase.getInstance().getSharedPreferences().edit();
        // A null Float deletes the key, so getFloat then returns its default.
        if(value == null) {
            editor.remove(key);
        } else {
            editor.putFloat(key, value);
        }
        editor.commit();
    }

    public static float getFloat(String key, float def) {
        try {
            if (TextUtils.isEmpty(key)) {
                return def;
            }

            final SharedPreferences prefs = ApplicationBase.getInstance().getSharedPreferences();
            return prefs.getFloat(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

	public static String getVideoForCategory(String catId) {
		// A null catId becomes the key "catId_null" through string concatenation; the two-argument
		// overload returns the default instead.
		return PreferenceUtil.getString(VIDEO_ID_FOR_CAT + catId);
	}

	public static String getVideoForCategory(String catId, String def) {
		if(TextUtils.isEmpty(catId))
			return def;
		
		return PreferenceUtil.getString(VIDEO_ID_FOR_CAT + catId, def);
	}

	public static void setVideoIdForCategory(String catId, String streamId) {
		PreferenceUtil.setString(VIDEO_ID_FOR_CAT + catId, streamId);
	}
	
	public static void setTimedTextTrackDefaultLanguage(String value) {
		PreferenceUtil.setString(TT_TRACK_DEFAULT_LANGUAGE, value);
	}
	
	public static String getTimedTextTrackDefaultLanguage() {
		// "und" is returned when no language has been stored.
		return PreferenceUtil.getString(TT_TRACK_DEFAULT_LANGUAGE, "und");
	}
	
	public static void setAudioTrackDefaultLanguage(String value) {
		PreferenceUtil.setString(AUDIO_TRACK_DEFAULT_LANGUAGE, value);
	}
	

	public static String getAudioTrackDefaultLanguage() {
        // The fallback is recomputed on every call until a language is stored.
        return PreferenceUtil.getString(AUDIO_TRACK_DEFAULT_LANGUAGE, getInitialAudioTrackLanguage());
	}

    private static String getInitialAudioTrackLanguage() {
        final Locale systemLocale = Locale.getDefault();
        final String appLanguageCode = ApplicationBase.getInstance().getString(R.string.default_content_locale);
        final Locale appLocale;
        // A non-empty default_content_locale resource wins over the system locale. getISO3Language
        // returns the three-letter ISO 639-2 code, so "en" becomes "eng".
        if(!TextUtils.isEmpty(appLanguageCode)) {
            appLocale = new Locale(appLanguageCode);
        } else {
            appLocale = systemLocale;
        }

        return appLocale.getISO3Language();
    }

    public static void setBandwidthValue(int value){
        setInt(BANDWIDTH_VALUE, value);
    }

    public static void setBandwidthLimitForGSM(int value){
        setInt(BANDWIDTH_GSM_LIMIT, value);
    }

    public static void setBandwidthLimitForWiFi(int value){
        setInt(BANDWIDTH_WIFI_LIMIT, value);
    }

    public static int getBandwidthValue(){
        return getInt(BANDWIDTH_VALUE, 0);
    }

    public static int getBandwidthLimit(){
        boolean isWifi = ConnectionManager.getInstance().isWifi();
        // Which limit is read depends on what ConnectionManager reports for Wi-Fi; 0 is returned
        // when nothing is stored.
        return getInt(isWifi ? BANDWIDTH_WIFI_LIMIT : BANDWIDTH_GSM_LIMIT, 0);

    }

	public static void setVodPosition(String id, int position, int duration) {
		setVodPosition(id, position, duration, false);
	}

	public static void setVodPosition(String id, int position, int duration, boolean isOfflinePlayback) {
		if(TextUtils.isEmpty(id))
			return;

		// All three entries go into one edit and one commit, so the offline flag is always written
		// together with the position and duration.
		final Editor editor = getSharedPrefsVodPos().edit();
		editor.putInt(id + POSITION, position);
		editor.putInt(id + DURATION, duration);
		editor.putBoolean(id + OFFLINE, isOfflinePlayback);
		editor.commit();
	}

	public static boolean hasOfflinePlaybackPosition(String assetId) {
		try {
			// True only for a stored true; a missing flag or a value of another type gives false.
			return getSharedPrefsVodPos().getBoolean(assetId + OFFLINE, false);
		} catch(ClassCastException e) {
			return false;
		}
	}

	public static boolean hasOnlinePlaybackPosition(String assetId) {
		try {
			// entries without the offline flag are not counted as online positions
			boolean isOfflinePlaybackPosition = true;
			// A flag that is present is read with a default of true, so only an explicitly stored
			// false makes this method return true.
			if (getSharedPrefsVodPos().contains(assetId + OFFLINE)) {
				isOfflinePlaybackPosition = getSharedPrefsVodPos().getBoolean(assetId + OFFLINE, true);
			}
			return !isOfflinePlaybackPosition;
		} catch(ClassCastException e) {
			return false;
		}
	}

	/**
	 * Returns the {position, duration} pair from getVodPosition, with -1 and 0 as defaults, or
	 * null when no online position is recorded.
	 */
	public static int[] getOnlinePlaybackPosition(String assetId) {
		LogTv.d("WatchProgressTag", "getOnlinePlaybackPosition called");
		if (hasOnlinePlaybackPosition(assetId)) {
			LogTv.d("WatchProgressTag", "getOnlinePlaybackPosition: hasOnlinePlaybackPosition for id ", assetId);
			int[] result = PreferenceUtil.getVodPosition(assetId, -1, 0);
			if (result != null && result.length >0) {
				LogTv.d("WatchProgressTag", "getOnlinePlaybackPosition: result = ", result[0]);
				return result;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

    /**
     * Always returns a new two-element array {position, duration}. An empty id or missing keys
     * leave the defaults, so getVodPosition("7", -1, 0) with nothing stored gives {-1, 0}.
     */
    public static int[] getVodPosition(String id, int defaultPosition, int defaultDuration) {
        int[] out = {defaultPosition, defaultDuration};
        if (TextUtils.isEmpty(id)) {
            return out;
        }

        SharedPreferences prefs = PreferenceUtil.getSharedPrefsVodPos();
        out[0] = prefs.getInt(id + POSITION, defaultPosition);
        out[1] = prefs.getInt(id + DURATION, defaultDuration);

        return out;
    }

	public static float getPreferredWatchProgressInPercents(String assetId, float onlineProgressInPercents) {
		LogTv.d("WatchProgressTag", "getPreferredWatchProgressInPercents called id = ", assetId,
				"  onlineProgressInPercents = " , onlineProgressInPercents);
		final float result;
		// Offline positions take priority. With the offline flag stored, position 450 of 1800
		// gives 25 whatever onlineProgressInPercents is. Without it, a positive online value is
		// returned unchanged; otherwise the stored online position is converted, and with none
		// stored the result is 0.
		if (!hasOfflinePlaybackPosition(assetId)) {
			if (onlineProgressInPercents > 0) {
				result = onlineProgressInPercents;
				LogTv.d("WatchProgressTag", " id ", assetId, " has no offline position, return online progress ", result);
			} else {
				// online progress is undefined,
				// try to find saved online position and calculate percents
				int[] onlinePosition = getOnlinePlaybackPosition(assetId);
				final float percentsOnline = getPercentsPosition(onlinePosition);
				result = percentsOnline;
				LogTv.d("WatchProgressTag",
						"has no offline position, online is undefined,  returning percentsOnline from storage", result);
			}
		} else {
			int[] offlinePlaybackPosition = PreferenceUtil.getVodPosition(assetId, -1, 0);
			final float percentsOffline = getPercentsPosition(offlinePlaybackPosition);
			LogTv.d("WatchProgressTag", "returning percentsOffline ", percentsOffline);
			result = percentsOffline;
		}
		return result;
	}

	/**
	 * Floors position * 100 / duration, so {450, 1800} gives 25 and {1799, 1800} gives 99. A null
	 * array, a non-positive position such as the -1 default, or a non-positive duration gives 0.
	 */
	static float getPercentsPosition(int[] pos) {
		if (pos != null && pos.length > 0 && pos[0] > 0 && pos[1] > 0) {
			return (float) Math.floor(pos[0]*100f/pos[1]);
		}
		return 0f;
	}

    /**
     * The string is saved under cookieName followed by the first cookie's domain. getCookieString
     * rebuilds the same key from its (domain, cookieName) arguments. An empty list writes nothing.
     */
    public static void setCookies(String cookieName, List<Cookie> cookies) {
        if (cookies.isEmpty())
            return;
        final String domain = cookies.get(0).getDomain();
        final String cookieString = makeCookieString(cookies);
        setString(cookieName + domain, cookieString);
    }

    /**
     * Only keys of the main store whose names contain "AUTH_COOKIE" are removed, so it covers
     * cookies saved with such a cookie name; all other entries stay.
     */
    public static void clearCookies() {
        final SharedPreferences prefs = ApplicationBase.getInstance().getSharedPreferences();
        final Editor editor = prefs.edit();
        final Map<String, ?> all = prefs.getAll();
        for (String key : all.keySet()) {
            if(key.contains(PreferenceConsts.AUTH_COOKIE))
                editor.remove(key);
        }
        editor.commit();
    }

    /**
     * Entries are joined with ';' and the trailing separator is trimmed, so cookies a=1 and b=2
     * give "a=1;b=2" and an empty list gives "".
     */
    public static String makeCookieString(List<Cookie> cookies) {
        final ArrayList<String> list = new ArrayList<String>();
        for (Cookie cookie : cookies) {
            final String s = cookie.getName() + "=" + cookie.getValue();
            list.add(s);
        }

        final StringBuilder builder = new StringBuilder();
        for (String s : list) {
            builder.append(s);
            builder.append(';');
        }
        if (builder.length() > 0) {
            builder.setLength(builder.length() - 1);
        }
        return builder.toString();
    }

    public static String getCookieString(String domain, String cookieName) {
        return getString(cookieName + domain);
    }

	/**
	 * Position and duration are removed but the offline flag stays, so hasOfflinePlaybackPosition
	 * and hasOnlinePlaybackPosition still answer from it.
	 */
	public static void clearVodPosition(String id) {
		final SharedPreferences prefs = getSharedPrefsVodPos();
		prefs.edit()
		.remove(id + POSITION)
		.remove(id + DURATION)
		.commit();
	}

	/**
	 * Returns a fraction, not a percent: position 450 of duration 1800 gives 0.25, and a missing
	 * or zero duration gives 0.
	 */
	public static float getVodProgress(String id) {
		if(TextUtils.isEmpty(id)) {
			return 0;
		}

		final SharedPreferences prefs = getSharedPrefsVodPos();

		final int pos = prefs.getInt(id + POSITION, 0);
        final int duration = prefs.getInt(id + DURATION, 0);

		if(duration > 0) {
			return (float)pos / duration;
		} else {
			return 0;
		}
	}

	/** Get integer from preferences */
	public static int getInt(String key, int defaultValue) {
		try {
			if (TextUtils.isEmpty(key)) {
				return defaultValue;
			}

			final SharedPreferences prefs = ApplicationBase.getInstance().getSharedPreferences();
			return prefs.getInt(key, defaultValue);
		} catch (ClassCastException e) {
			return defaultValue;
		}
	}

    /** Set integer to preferences by key */
    public static void setInt(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        final Editor editor = ApplicationBase.getInstance().getSharedPreferences().edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static boolean getBool(String key, boolean defaultValue) {
        try {
            // Reads through the cached store from getSharedPrefs; an empty key or a non-boolean
            // value gives the default.
            return TextUtils.isEmpty(key) ? defaultValue : getSharedPrefs().getBoolean(key, defaultValue);
        } catch(ClassCastException e) {
            return defaultValue;
        }
    }

    /** Put boolean to preferences by key */
    public static void putBool(String key, boolean value) {
        if(TextUtils.isEmpty(key))
            return;

        final Editor editor = ApplicationBase.getInstance().getSharedPreferences().edit();
        editor.putBoolean(key, value);
        // apply writes to disk asynchronously, unlike the commit used by the other setters, but
        // the new value is readable at once.
        editor.apply();
    }

	/** Remove value from preferences by key */
    public static void removeKey(String key) {
        final Editor editor = ApplicationBase.getInstance().getSharedPreferences().edit();
        editor.remove(key);
        editor.commit();
    }

    /** Return true if preferences has such key */
	public static boolean hasKey(String key) {
        // Checks only the main store, not the positions file.
        return getSharedPrefs().contains(key);
	}

	/** Set long in to preferences */
	public static void setLong(String key, long value) {
		if(TextUtils.isEmpty(key))
			return;

		final Editor editor = ApplicationBase.getInstance().getSharedPreferences().edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/** Get long from preferences by key */
	public static long getLong(String key, long defaultValue) {
		try {
			return TextUtils.isEmpty(key) ? defaultValue : ApplicationBase.getInstance().getSharedPreferences().getLong(key, defaultValue);
		} catch(Exception e) {
			return defaultValue;
		}
	}

	private static SharedPreferences getSharedPrefs() {
		if(mShared == null) {
			mShared = ApplicationBase.getInstance().getSharedPreferences();
		}
		return mShared;
	}

	private static SharedPreferences getSharedPrefsVodPos() {
		if(mSharedVodsPositions == null) {
			final ApplicationBase context = ApplicationBase.getInstance();
			// The file is private to the app, and package "a.b" uses "a.b_vods_positions".
			mSharedVodsPositions = context.getSharedPreferences(context.getPackageName() + "_vods_positions", Context.MODE_PRIVATE);
		}
		return mSharedVodsPositions;
	}

	public static int[] getSwitcherSelectionState() {
		final SharedPreferences prefs = getSharedPrefs();
		// SWITCHER_DEEP holds the path length, and level i is under "switcher_path_i". With
		// nothing saved the length is 0 and an empty array is returned.
		final int[] result = new int[prefs.getInt(SWITCHER_DEEP, 0)];
		for(int i = 0; i < result.length; ++i) {
			result[i] = prefs.getInt(SWITCHER_PATH + String.valueOf(i), 0);
		}
		return result;
	}
	
	public static void setSwitcherSelectionState(int[] selectionPath) {
		if(selectionPath == null)
			return;

		final Editor editor = getSharedPrefs().edit();
		// Length and levels go in one commit. Levels beyond the new length, left from a longer
		// earlier path, stay stored but are never read, because the length bounds the loop in
		// getSwitcherSelectionState.
		editor.putInt(SWITCHER_DEEP, selectionPath.length);

		for(int i = 0; i < selectionPath.length; ++i) {
			editor.putInt(SWITCHER_PATH + String.valueOf(i), selectionPath[i]);
		}

		editor.commit();
	}

	public static boolean isHlsEnabled() {
		// Both the platform flag and the stored setting must allow HLS; the stored setting
		// defaults to true.
		return ApiHelper.HLS_SUPPORTED && getBool(HLS_ENABLED, true);
	}

	public static void setHlsEnabled(boolean isEnabled) {
		// When HLS is unsupported the write is skipped, so the stored flag keeps its previous
		// value.
		if(ApiHelper.HLS_SUPPORTED) {
			putBool(HLS_ENABLED, isEnabled);
		}
	}

    public static void saveStringList(String saveTo, List<String> items) {
        if (items == null)
            return;

        final StringArrayPage arrayPage = new StringArrayPage();
        arrayPage.items = items;

        // A list ["a","b"] is stored as {"items":["a","b"]}; an empty list still gives a non-empty
        // string, so it is stored rather than removed.
        final String json = GSON.toJson(arrayPage);
        setString(saveTo, json);
    }

    public static List<String> readStringList(String key) {
        final String json = getString(key);
        // A missing or empty entry gives null, not an empty list.
        if (TextUtils.isEmpty(json))
            return null;

        final StringArrayPage arrayPage = GSON.fromJson(json, StringArrayPage.class);
        return arrayPage != null ? arrayPage.items : null;
    }

    /**
     * JSON wrapper so the list is stored as an object with an "items" field.
     */
    public static final class StringArrayPage {
        public List<String> items;
    }

    public static void clearAll(){
        // Clears only the main store; the positions file is untouched.
        getSharedPrefs().edit().clear().commit();
    }

    /**
     * Determines is video casting using Chromecast
     */
    @SuppressWarnings("deprecation")//internal usage
    public static boolean isChromecast() {
        // Both the deprecated connected flag and a connection type equal to CAST_TYPE_CHROMECAST
        // are needed.
        return PreferenceUtil.getBool(PreferenceConsts.CAST_CONNECTED, false) &&
                PreferenceUtil.getInt(PreferenceConsts.CAST_CONNECTION_TYPE,
                        PreferenceConsts.CAST_TYPE_NONE) == PreferenceConsts.CAST_TYPE_CHROMECAST;
    }
}
