/*
 * Static helpers that turn the player extras Bundle (player names, decoders, setting strings and
 * an adaptive flag) into PlayerUtils calls, preference values and a filtered player
 * ListPreference. The available players are the resource list narrowed by build flags, then by the
 * extras list. The default player is the first entry of the extras list (HLS when that list is
 * empty) that is available, with RTSP as the final fallback. getDefaultExtras supplies the Bundle
 * used when no configuration has loaded.
 */
package com.talnemex.tv.player.info;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceCategory;
import android.text.TextUtils;

import com.talnemex.baselib.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.tv.player.PlayerUtils;
import com.talnemex.utils.ApiHelper;
import com.talnemex.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PlayerInfoUtils {
    public static final String KEY_AVAILABLE_PLAYERS = "available_players";
    public static final String KEY_AVAILABLE_SETTINGS = "settings";
    public static final String KEY_AVAILABLE_DECODERS = "decoder";
    public static final String KEY_ADAPTIVE_IGNORE = "adaptive_ignore";

    private static final String PLAYER_STANDART_HLS = "standart_hls";
    private static final String PLAYER_STANDART_RTSP = "standart_rtsp";
    private static final String PLAYER_EXTENDED_MEDIACODEC = "extended_vlc";
    private static final String PLAYER_EXTENDED_OMX = "extended_openmax";
    private static final String PLAYER_DECODER_MEDIACODEC_AUDIO = "mc_audio";
    private static final String PLAYER_DECODER_MEDIACODEC = "mc";
    private static final String PLAYER_SETTINGS_QOS = "qos";
    private static final String PLAYER_SETTINGS_PROTOCOL = "protocol";
    private static final String PLAYER_SETTINGS_STARTUP_BANDWIDTH = "bw=";

    /**
     * Order matters: the entries are filtered first, so validating, defaulting and the summary
     * lookup all use the trimmed list. getPlayerExtrasSync may block on the network when online.
     */
    public static void setupPlayersPreferences(ApplicationBase context,
                                               ListPreference pref,
                                               PreferenceCategory parentCategory) {

        if (pref == null || parentCategory == null) {
            return;
        }

        if (!ApiHelper.HLS_SUPPORTED) {
            parentCategory.removePreference(pref);
            return;
        }

        Bundle extras = PlayerInfo.getInstance().getPlayerExtrasSync();
        if (extras == null) {
            // An empty Bundle makes getPlayersAvailable return every supported player except the
            // extended mediacodec one, and makes getDefaultPlayer prefer HLS.
            extras = new Bundle();
        }

        final List<String> availablePlayers = getPlayersAvailable(extras, context);
        keepPlayersInPref(pref, availablePlayers);

        // if current value isn't available for this device - clean it
        if (checkIfSelectionInvalid(pref.getValue(), availablePlayers)) {
            pref.setValue("");
        }

        // select default player if nothing is selected now
        if (TextUtils.isEmpty(pref.getValue())) {
            final String defaultPlayer = getDefaultPlayer(extras, availablePlayers);
            pref.setValue(defaultPlayer);
        }

        setSelectedPlayerSummary(pref);
    }

    public static void handlePlayerPrefSelect(ListPreference pref, Context context) {
        final String player = pref.getValue();
        final List<String> decoders = PreferenceUtil.readStringList(context.getString(R.string.preferences_decoders));
        // With no stored decoders the empty string is passed, which selects type 2 rather than 3
        // for the extended mediacodec player.
        final String mainDecoder = decoders != null && !decoders.isEmpty() ? decoders.get(0) : "";
        setPlayerType(player, mainDecoder);

        setSelectedPlayerSummary(pref);
    }

    /**
     * Mapping to (type, quality): extended_openmax gives (1,1); extended_vlc gives (3,1) with the
     * mc_audio decoder, otherwise (2,1); standart_rtsp gives (0,0); anything else, including HLS
     * or null, gives (0,1).
     */
    public static void setPlayerType(String player, String decoder) {
        if (PLAYER_EXTENDED_OMX.equals(player)) {
            PlayerUtils.setPlayerTypeAndQuality(1, 1);
        } else if (PLAYER_EXTENDED_MEDIACODEC.equals(player)) {
            final int playerType = PLAYER_DECODER_MEDIACODEC_AUDIO.equals(decoder)
                    ? 3
                    : 2;

            PlayerUtils.setPlayerTypeAndQuality(playerType, 1);
        } else if (PLAYER_STANDART_RTSP.equals(player)) {
            PlayerUtils.setPlayerTypeAndQuality(0, 0);
        } else {
            PlayerUtils.setPlayerTypeAndQuality(0, 1);
        }
    }

    public static void setAvailablePlayers(Bundle extras) {
        final List<String> availablePlayers = extras.getStringArrayList(KEY_AVAILABLE_PLAYERS);
        if (availablePlayers == null) {
            return;
        }

        boolean standardPlayerAvailable = false;
        for (String player: availablePlayers) {
            // contains() tests whether the listed name is a substring of either constant, so an
            // exact name, a fragment such as "standart", or an empty string sets the flag.
            if (PLAYER_STANDART_RTSP.contains(player) || PLAYER_STANDART_HLS.contains(player)) {
                standardPlayerAvailable = true;
            }
        }

        PlayerUtils.setAvailablePlayers(standardPlayerAvailable);
    }

    public static void setAdaptiveIgnoreFlag(Bundle extras) {
        // A missing key reads as false.
        final boolean adaptiveIgnore = extras.getBoolean(KEY_ADAPTIVE_IGNORE);
        PlayerUtils.setAdaptiveIgnoreFlag(adaptiveIgnore);
    }

    /**
     * Entries are matched by substring in order qos, "bw=", then protocol, so a string holding
     * both "qos" and "bw=" counts only as qos. Example: "qos=3" gives setQOS(3), "bw=abc" parses
     * to -1 and is skipped, and a protocol entry without '=' is ignored; for others the text after
     * the first '=' is used.
     */
    public static void setPlayerSettings(List<String> settings, boolean setupBandwidth) {
        if (settings == null || settings.isEmpty()) {
            return;
        }

        for (String setting : settings) {
            if (setting.contains(PLAYER_SETTINGS_QOS)) {
                final int qos = getIntValue(setting, 0);
                PlayerUtils.setQOS(qos);
            } else if (setting.contains(PLAYER_SETTINGS_STARTUP_BANDWIDTH) && setupBandwidth) {
                final int startupBandwidth = getIntValue(setting, -1);
                if (startupBandwidth >= 0) {
                    PreferenceUtil.setBandwidthValue(startupBandwidth);
                }
            } else if (setting.contains(PLAYER_SETTINGS_PROTOCOL)) {
                final int equalIndex = setting.indexOf('=');
                if (equalIndex > 0) {
                    PlayerUtils.setProtocol(setting.substring(equalIndex + 1));
                }
            }
        }
    }

    /**
     * Parses the piece after the first '='. Examples: "bw=1500" gives 1500, "a=1=2" gives 1, "qos"
     * gives the default, and "qos=x" gives the default through the catch.
     */
    private static int getIntValue(String str, int defaultValue) {
        int result = defaultValue;

        final String[] strings = str.split("=");
        if (strings != null && strings.length > 1) {
            try {
                result = Integer.valueOf(strings[1]);
            } catch (Throwable throwable) {
                result = defaultValue;
            }
        }

        return result;
    }

    /**
     * Starts from the resource values. Without native support both extended players are dropped;
     * otherwise a DRM-only build drops both standard players. A non-empty extras list is then
     * filtered in its own order, with duplicates kept. Example: extras [extended_openmax,
     * standart_hls] on a build without native support gives [standart_hls].
     */
    public static List<String> getPlayersAvailable(Bundle extras, Context context) {
        final Resources resources = context.getResources();

        final String[] playerSettings = resources.getStringArray(R.array.preference_player_values);
        final Set<String> supportedPlayers = new HashSet<String>(playerSettings.length);
        for (String value: playerSettings) {
            supportedPlayers.add(value.toString());
        }

        if (!resources.getBoolean(R.bool.native_player_supported)) {
            supportedPlayers.remove(PLAYER_EXTENDED_OMX);
            supportedPlayers.remove(PLAYER_EXTENDED_MEDIACODEC);
        } else if (resources.getBoolean(R.bool.drm_player_only)) {
            supportedPlayers.remove(PLAYER_STANDART_HLS);
            supportedPlayers.remove(PLAYER_STANDART_RTSP);
        }

        final List<String> settingsFromExtras = extras.getStringArrayList(KEY_AVAILABLE_PLAYERS);
        final List<String> availablePlayers = new ArrayList<String>(supportedPlayers.size());

        if (settingsFromExtras != null && settingsFromExtras.size() > 0) {
            // keep the players from extras that this build supports

            for (String strValue: settingsFromExtras) {
                if (supportedPlayers.contains(strValue)) {
                    availablePlayers.add(strValue);
                }
            }
        } else {
            // no available players set means all supported ones except the extended mediacodec player
            for (String strValue: supportedPlayers) {
                // Drops any value that is a substring of "extended_vlc"; order here follows
                // HashSet iteration, so it is not fixed.
                if (!PLAYER_EXTENDED_MEDIACODEC.contains(strValue)) {
                    availablePlayers.add(strValue);
                }
            }
        }

        return availablePlayers;
    }

    /**
     * Example: extras [extended_openmax, standart_hls] with omx unavailable gives standart_hls. If
     * no candidate is available, RTSP is returned even when it is not in availablePlayers.
     */
    public static String getDefaultPlayer(Bundle extras, List<String> availablePlayers) {
        List<String> settingsFromExtras = extras.getStringArrayList(KEY_AVAILABLE_PLAYERS);

        if (settingsFromExtras == null || settingsFromExtras.isEmpty()) {
            settingsFromExtras = new ArrayList<String>();
            settingsFromExtras.add(PlayerInfoUtils.PLAYER_STANDART_HLS);
        }

        for (String strValue: settingsFromExtras) {
            if (availablePlayers.contains(strValue)) {
                return strValue;
            }
        }

        return PLAYER_STANDART_RTSP;
    }

    /**
     * Never empty: the bundle's own list when it has entries, otherwise a new list holding only
     * "mc".
     */
    public static List<String> getDecoders(Bundle extras) {
        List<String> settingsFromExtras = extras.getStringArrayList(KEY_AVAILABLE_DECODERS);

        if (settingsFromExtras == null || settingsFromExtras.isEmpty()) {
            settingsFromExtras = new ArrayList<String>(1);
            settingsFromExtras.add(PLAYER_DECODER_MEDIACODEC);
        }

        return settingsFromExtras;
    }

    /**
     * May return null; setPlayerSettings treats null as no settings.
     */
    public static List<String> getSettings(Bundle extras) {
        return extras.getStringArrayList(KEY_AVAILABLE_SETTINGS);
    }

    public static boolean checkIfSelectionInvalid(String selectedValue, List<String> availablePlayers) {
        // A null or empty selection counts as invalid, which makes callers pick a default.
        if (TextUtils.isEmpty(selectedValue)) {
            return true;
        }

        return !availablePlayers.contains(selectedValue);
    }

    /**
     * True when either extended player survives the build flags and the extras filtering.
     */
    public static boolean isNativePlayerSupported(Bundle extras, Context context) {
        List<String> availablePlayers = getPlayersAvailable(extras, context);
        return availablePlayers.contains(PLAYER_EXTENDED_OMX) || availablePlayers.contains(PLAYER_EXTENDED_MEDIACODEC);
    }

    /**
     * Judged against empty extras, so the result depends on the resource player values alone.
     */
    public static boolean isNativeSupported() {
        return PlayerInfoUtils.isNativePlayerSupported(new Bundle(), ApplicationBase.getInstance());
    }

    /**
     * Keeps entries and entry values aligned by index and preserves the preference's own order,
     * not the order of availablePlayers.
     */
    private static void keepPlayersInPref(ListPreference pref, List<String> availablePlayers) {
        final CharSequence[] entries = pref.getEntries();
        final CharSequence[] entryValues = pref.getEntryValues();

        final List<CharSequence> filteredEntries = new ArrayList<CharSequence>(entries.length);
        final List<CharSequence> filteredValues = new ArrayList<CharSequence>(entryValues.length);
        final Set<String> values = new HashSet<String>(availablePlayers.size());

        for (String strValue: availablePlayers) {
            values.add(strValue);
        }

        final int length = entryValues.length;
        for (int i = 0; i < length; i++) {
            if (values.contains(entryValues[i])) {
                filteredValues.add(entryValues[i]);
                filteredEntries.add(entries[i]);
            }
        }

        pref.setEntries(filteredEntries.toArray(new CharSequence[filteredEntries.size()]));
        pref.setEntryValues(filteredValues.toArray(new CharSequence[filteredValues.size()]));
    }

    private static void setSelectedPlayerSummary(ListPreference pref) {
        final CharSequence[] entries = pref.getEntries();

        final String currentValue = pref.getValue();
        final int selectedItemNumber = pref.findIndexOfValue(currentValue);

        // findIndexOfValue gives -1 for a value not in the entries, in which case the summary is
        // left unchanged.
        if (selectedItemNumber < entries.length && selectedItemNumber >= 0) {
            pref.setSummary(entries[selectedItemNumber].toString());
        }
    }

    /**
     * - 0 - standard player
     * - 1 - extended OpenMAX player
     * - 2 - extended MediaCodec player
     */
    public static int getDefaultPlayerCode(Bundle extras, Context context) {
        List<String> availablePlayers = getPlayersAvailable(extras, context);
        String defaultPlayer = getDefaultPlayer(extras, availablePlayers);
        int result;
        if (PLAYER_EXTENDED_MEDIACODEC.equals(defaultPlayer)) {
            result = 2;
        } else if (PLAYER_EXTENDED_OMX.equals(defaultPlayer)) {
            result = 1;
        } else {
            // Every other name, including both standard players and the RTSP fallback, maps to 0.
            result = 0;
        }

        return result;
    }

    /**
     * Lists HLS before RTSP, so getDefaultPlayer prefers HLS. It has no decoders or settings, so
     * getDecoders yields "mc" and getSettings yields null.
     */
    public static Bundle getDefaultExtras() {
        final ArrayList<String> availablePlayers = new ArrayList<String>(2);
        availablePlayers.add(PlayerInfoUtils.PLAYER_STANDART_HLS);
        availablePlayers.add(PlayerInfoUtils.PLAYER_STANDART_RTSP);

        final Bundle defaultExtras = new Bundle();
        defaultExtras.putStringArrayList(PlayerInfoUtils.KEY_AVAILABLE_PLAYERS, availablePlayers);
        return defaultExtras;
    }
}
