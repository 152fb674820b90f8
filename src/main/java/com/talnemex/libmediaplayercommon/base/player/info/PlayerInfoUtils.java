/*
 * Static helpers that turn a device extras Bundle into player choices and apply them to
 * preferences and PlayerUtils. Player codes from a string-array resource are narrowed first by
 * resource flags and then by the extras' available players list. getDefaultPlayer,
 * checkIfSelectionInvalid and the preference helpers all work on that narrowed list. setPlayerType
 * and getDefaultPlayerCode map a player code to numeric types, and setPlayerSettings parses
 * key=value setting strings. PlayerInfo uses getDefaultExtras as its fallback, and
 * PlayerInfoPreferenceUpdater drives most of the setters when new extras arrive.
 */
package com.talnemex.libmediaplayercommon.base.player.info;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceCategory;
import android.text.TextUtils;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.libcommonutils.PreferenceUtil;
import com.talnemex.libmediaplayercommon.R;
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerPreferencesHelper;
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PlayerInfoUtils {
    // background extras
    public final static String KEY_AVAILABLE_PLAYERS = "available_players";
    public static final String KEY_ADAPTIVE_IGNORE = "adaptive_ignore";

    // extras
    public final static String KEY_AVAILABLE_SETTINGS = "settings";
    public final static String KEY_AVAILABLE_DECODERS = "decoder";

    // StandartPlayer
    private final static String PLAYER_STANDART_RTSP = "standart_rtsp";
    private final static String PLAYER_STANDART_HLS = "standart_hls";

    // ExtendedPlayer
    private final static String PLAYER_EXTENDED_OMX = "extended_openmax";
    private final static String PLAYER_EXTENDED_MEDIACODEC = "extended_vlc";

    private static final String PLAYER_DECODER_MEDIACODEC = "mc";
    private static final String PLAYER_DECODER_MEDIACODEC_AUDIO = "mc_audio";

    private static final String PLAYER_SETTINGS_STARTUP_BANDWIDTH = "bw=";
    private static final String PLAYER_SETTINGS_QOS = "qos";
    private static final String PLAYER_SETTINGS_PROTOCOL = "protocol";


    /**
     * Uses the first stored decoder, or an empty string when none is saved, which setPlayerType
     * treats the same as any decoder other than mc_audio.
     */
    public static void handlePlayerPrefSelect(ListPreference playerPref, Context context) {
        final String code = playerPref.getValue();
        final List<String> decoders = PreferenceUtil.readStringList(context.getString(R.string.preferences_decoders));
        setPlayerType(code, (decoders != null && !decoders.isEmpty()) ? decoders.get(0) : "");
        setSelectedPlayerSummary(playerPref);
    }

    public static void setupPlayersPreferences(ApplicationBase context, ListPreference playerPref, PreferenceCategory category) {
        if (playerPref == null || category == null) {
            return;
        }
        // For api lower than honeycomb we don't have a choise
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            category.removePreference(playerPref);
            return;
        }

        // Blocks the calling thread on a network load when online. A null result is treated as
        // extras with no player list, which falls back to all allowed players.
        Bundle extras = PlayerInfo.getInstance().getPlayerExtrasSync();
        if (extras == null)
            extras = new Bundle();

        final List<String> availablePlayers = getPlayersAvailable(extras, context);

        // Trims the visible choices only; the stored value is checked separately next.
        keepPlayersInPref(playerPref, availablePlayers);

        // If selection is invalid
        final String selectedPlayerCode = playerPref.getValue();
        if (PlayerInfoUtils.checkIfSelectionInvalid(selectedPlayerCode, availablePlayers)) {
            playerPref.setValue("");
        }

        // If selection is missing - set one from extras (check in available first)
        if (TextUtils.isEmpty(playerPref.getValue())) {
            // The default can be standart_rtsp even when it is not among the kept entries, and
            // then the summary below stays unchanged.
            playerPref.setValue(getDefaultPlayer(extras, availablePlayers));
        }

        setSelectedPlayerSummary(playerPref);
    }


    /**
     * Maps a code to a type and quality pair: extended_openmax gives (1,1), and extended_vlc gives
     * (3,1) with decoder mc_audio or (2,1) otherwise. standart_rtsp gives (0,0), and anything
     * else, including standart_hls, null or an unknown code, gives (0,1).
     */
    public static void setPlayerType(String code, String decoder) {
        if (PLAYER_EXTENDED_OMX.equals(code)) {
            PlayerUtils.setPlayerTypeAndQuality(1, 1);
        } else if (PLAYER_EXTENDED_MEDIACODEC.equals(code)) {
            final int newCode;
            if (PLAYER_DECODER_MEDIACODEC_AUDIO.equals(decoder)) {
                newCode = 3;
            } else {
                newCode = 2;
            }
            PlayerUtils.setPlayerTypeAndQuality(newCode, 1);
        } else if (PLAYER_STANDART_RTSP.equals(code)) {
            PlayerUtils.setPlayerTypeAndQuality(0, 0);
        } else {
            PlayerUtils.setPlayerTypeAndQuality(0, 1);
        }
    }

    /**
     * A missing list leaves PlayerUtils untouched. Each entry is tested with contains on the
     * constants, so it counts when it occurs within standart_rtsp or standart_hls, for example
     * standart_hls itself or hls.
     */
    public static void setAvailablePlayers(Bundle extras) {
        final List<String> availablePlayers = extras.getStringArrayList(KEY_AVAILABLE_PLAYERS);
        if (availablePlayers == null) {
            return;
        }

        boolean supported = false;
        for (String player : availablePlayers) {
            if (PLAYER_STANDART_RTSP.contains(player) || PLAYER_STANDART_HLS.contains(player)) {
                supported = true;
            }
        }

        PlayerUtils.setAvailablePlayers(supported);
    }

    public static void setAdaptiveIgnoreFlag(Bundle extras) {
        // getBoolean yields false when the key is absent, so extras without it clear the flag.
        PlayerUtils.setAdaptiveIgnoreFlag(extras.getBoolean(KEY_ADAPTIVE_IGNORE));
    }

    /**
     * Each entry is matched by substring in the order qos, bw=, protocol, so an entry containing
     * both qos and bw= only sets QOS. Example: qos=3 sets QOS 3, bw=1500 sets bandwidth 1500 only
     * when shouldRestoreBandwidth is true, and protocol=udp sets protocol udp.
     */
    public static void setPlayerSettings(final List<String> settings, boolean shouldRestoreBandwidth) {
        if (settings == null || settings.isEmpty()) {
            return;
        }

        for (String str : settings) {
            if (str.contains(PLAYER_SETTINGS_QOS)) {
                PlayerUtils.setQOS(getIntValue(str, 0));
            } else if (str.contains(PLAYER_SETTINGS_STARTUP_BANDWIDTH) && shouldRestoreBandwidth) {
                final int bandwidth = getIntValue(str, -1);
                // A missing or unparsable value gives -1 and leaves the saved bandwidth as it is.
                if (bandwidth >= 0) {
                    PlayerPreferencesHelper.setBandwidthValue(bandwidth);
                }
            } else if (str.contains(PLAYER_SETTINGS_PROTOCOL)) {
                int position = str.indexOf('=');
                // Requires at least one character before the first =; everything after it is
                // passed on, so an empty value is allowed.
                if (position > 0) {
                    PlayerUtils.setProtocol(str.substring(position + 1));
                }
            }
        }
    }

    /**
     * Parses the text between the first and second =, so bw=5=6 gives 5, while qos with no = or
     * qos=x gives defVal.
     */
    private static int getIntValue(final String setting, final int defVal) {
        int parsedValue = defVal;
        final String[] settingParts = setting.split("=");
        if (settingParts != null && settingParts.length > 1) {
            try {
                parsedValue = Integer.valueOf(settingParts[1]);
            } catch (Throwable t) {
                // unparsable value keeps the default
            }
        }
        return parsedValue;
    }

    /**
     * Returns available players
     *
     * @return Valid player values list
     */
    public static List<String> getPlayersAvailable(Bundle extras, Context context) {
        final Resources res = context.getResources();

        final String[] values = res.getStringArray(R.array.preference_player_values);
        final Set<String> playerValues = new HashSet<>(values.length);
        for (CharSequence value : values) {
            playerValues.add(value.toString());
        }

        // Throw out extended without library
        if (!res.getBoolean(R.bool.native_player_supported)) {
            playerValues.remove(PLAYER_EXTENDED_OMX);
            playerValues.remove(PLAYER_EXTENDED_MEDIACODEC);
        } else if (res.getBoolean(R.bool.drm_player_only)) {
            playerValues.remove(PLAYER_STANDART_HLS);
            playerValues.remove(PLAYER_STANDART_RTSP);
        }

        final List<String> extrasPlayers = extras.getStringArrayList(KEY_AVAILABLE_PLAYERS);
        final List<String> availablePlayers = new ArrayList<>(playerValues.size());

        // Here we check extras first to ensure that we use only players that are allowed
        if (extrasPlayers != null && extrasPlayers.size() > 0) {
            for (String s : extrasPlayers) {
                if (playerValues.contains(s)) {
                    availablePlayers.add(s);
                }
            }
        } else {
            // Leave all, except extended vlc
            for (String s : playerValues) {
                // Iterates a HashSet, so the result order is unspecified. Codes that occur within
                // extended_vlc, including extended_vlc itself, are left out.
                if (!PLAYER_EXTENDED_MEDIACODEC.contains(s)) {
                    availablePlayers.add(s);
                }
            }
        }

        return availablePlayers;
    }

    /**
     * Returns the first extras player, in list order, that is available; without an extras list,
     * only standart_hls is tried. If none match, standart_rtsp is returned even when it is not
     * available.
     */
    public static String getDefaultPlayer(Bundle extras, List<String> availablePlayers) {
        List<String> defaultPlayers = extras.getStringArrayList(KEY_AVAILABLE_PLAYERS);
        if (defaultPlayers == null || defaultPlayers.isEmpty()) {
            defaultPlayers = new ArrayList<>();
            defaultPlayers.add(PLAYER_STANDART_HLS);
        }

        for (String player : defaultPlayers) {
            if (availablePlayers.contains(player)) {
                return player;
            }
        }

        return PLAYER_STANDART_RTSP;
    }


    public static List<String> getDecoders(Bundle extras) {
        // Never returns null or an empty list, because the fallback is [mc];
        // PlayerInfoPreferenceUpdater relies on this when it takes the first element.
        List<String> decoders = extras.getStringArrayList(KEY_AVAILABLE_DECODERS);
        if (decoders == null || decoders.isEmpty()) {
            decoders = new ArrayList<>(1);
            decoders.add(PLAYER_DECODER_MEDIACODEC);
        }
        return decoders;
    }

    public static List<String> getSettings(Bundle extras) {
        // Returns null when the extras have no settings, and setPlayerSettings accepts that.
        return extras.getStringArrayList(KEY_AVAILABLE_SETTINGS);
    }

    /**
     * Check if selection is invalid
     *
     * @return true, if we have to update selection, false otherwise
     */
    public static boolean checkIfSelectionInvalid(String selectedPlayerCode, List<String> availablePlayers) {
        // A null or empty code counts as invalid; availablePlayers must not be null.
        if (TextUtils.isEmpty(selectedPlayerCode)) {
            return true;
        }

        return !availablePlayers.contains(selectedPlayerCode);
    }

    public static boolean isNativePlayerSupported(Bundle filtersForDevice, Context context) {
        final List<String> availablePlayers = PlayerInfoUtils.getPlayersAvailable(filtersForDevice, context);

        // True when either extended code survives getPlayersAvailable for these extras.
        return availablePlayers.contains(PLAYER_EXTENDED_OMX) || availablePlayers.contains(PLAYER_EXTENDED_MEDIACODEC);
    }

    /**
     * Uses empty extras, so the result depends on the resource player values alone.
     */
    public static boolean isNativeSupported() {
        // With empty extras the fallback branch drops extended_vlc, so only extended_openmax can
        // make this true.
        return isNativePlayerSupported(new Bundle(), ApplicationBase.getInstance());
    }

    /**
     * Entries and entry values are parallel arrays. Pairs whose value is available are kept in the
     * preference's own order, so names and codes stay aligned.
     */
    private static void keepPlayersInPref(ListPreference lp, List<String> availablePlayers) {
        final CharSequence[] players = lp.getEntries();
        final CharSequence[] codes = lp.getEntryValues();
        final List<CharSequence> newPlayersEntry = new ArrayList<>(players.length);
        final List<CharSequence> newPlayersValues = new ArrayList<>(codes.length);

        // To-SET for fast contains
        final Set<String> codeSet = new HashSet<>(availablePlayers.size());
        for (String code : availablePlayers) {
            codeSet.add(code);
        }

        for (int i = 0, length = codes.length; i < length; i++) {
            if (codeSet.contains(codes[i])) {
                newPlayersValues.add(codes[i]);
                newPlayersEntry.add(players[i]);
            }
        }

        lp.setEntries(newPlayersEntry.toArray(new CharSequence[newPlayersEntry.size()]));
        lp.setEntryValues(newPlayersValues.toArray(new CharSequence[newPlayersValues.size()]));
    }

    private static void setSelectedPlayerSummary(ListPreference lp) {
        final CharSequence entries[] = lp.getEntries();
        final int index = lp.findIndexOfValue(lp.getValue());
        // findIndexOfValue gives -1 for a value not among the entries, and then the summary is
        // left as it was.
        if (index < entries.length && index >= 0) {
            lp.setSummary(entries[index].toString());
        }
    }

    /**
     * Makes the same choice as getDefaultPlayer and reduces it to 2 for extended_vlc, 1 for
     * extended_openmax and 0 otherwise; unlike setPlayerType, it ignores the decoder.
     */
    public static int getDefaultPlayerCode(Bundle filtersForDevice, Context context) {
        final List<String> availablePlayers = PlayerInfoUtils.getPlayersAvailable(filtersForDevice, context);
        final String defPlayer = PlayerInfoUtils.getDefaultPlayer(filtersForDevice, availablePlayers);
        if (PlayerInfoUtils.PLAYER_EXTENDED_MEDIACODEC.equals(defPlayer)) {
            return 2;
        } else if (PlayerInfoUtils.PLAYER_EXTENDED_OMX.equals(defPlayer)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Holds only an available players list, [standart_hls, standart_rtsp]. Having no hash,
     * decoders or settings, it makes PlayerInfoPreferenceUpdater read hash 0 and decoder mc.
     */
    public static Bundle getDefaultExtras() {
        final ArrayList<String> availablePlayers = new ArrayList<>(2);
        availablePlayers.add(PlayerInfoUtils.PLAYER_STANDART_HLS);
        availablePlayers.add(PlayerInfoUtils.PLAYER_STANDART_RTSP);

        final Bundle extras = new Bundle();
        extras.putStringArrayList(PlayerInfoUtils.KEY_AVAILABLE_PLAYERS, availablePlayers);
        return extras;
    }
}
