/*
 * Applies a freshly loaded device extras Bundle to the saved player preferences when subscribed to
 * an extras Observable. Each onNext either resets the default player, decoders, settings and
 * stored filter hash, or, when nothing has changed, reapplies only the settings (without
 * bandwidth) and the adaptive flag. A reset happens when the app version differs from the stored
 * one, when the saved player is no longer available, or when the extras hash differs from the
 * stored hash.
 */
package com.talnemex.libmediaplayercommon.base.player.info;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.libapplication.common.ApplicationInfoHelper;
import com.talnemex.libcommonutils.PreferenceUtil;
import com.talnemex.libmediaplayercommon.R;
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerUtils;
import com.talnemex.utils.LogTv;

import java.util.List;

import rx.Subscriber;

public class PlayerInfoPreferenceUpdater extends Subscriber<Bundle> {

    /**
     * Used both as the preference key for the last applied hash and as the key read from the
     * extras Bundle.
     */
    private static final String PREF_KEY_FILTER_HASH = "filter_hash";
    private static final String PREF_KEY_FILTER_APP_VERSION = "filter_application_version";

    @Override
    public void onNext(Bundle filtersForDevice) {
        if (filtersForDevice == null) {
            // Bundle.EMPTY has no available players key, so a null delivery ends in setExtended if
            // a reset is due.
            filtersForDevice = Bundle.EMPTY;
        }

        final ApplicationBase context = ApplicationBase.getInstance();

        // The version check runs first and stores the new version as a side effect; when it
        // returns true, the filter check is skipped.
        if (needToSetDefaultPlayer(context) || needToSetDefaultPlayer(filtersForDevice, context)) {
            setDefaultPlayer(filtersForDevice, context);
        } else {
            // Passing false keeps the user's saved bandwidth, so only qos and protocol entries
            // take effect.
            PlayerInfoUtils.setPlayerSettings(PlayerInfoUtils.getSettings(filtersForDevice), false);
            PlayerInfoUtils.setAdaptiveIgnoreFlag(filtersForDevice);
        }

        LogTv.d(this, "default player: ", PreferenceUtil.getString(context.getString(R.string.switch_player)));
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    private boolean needToSetDefaultPlayer(Bundle filtersForDevice, Context context) {
        final String switchPlayer = context.getString(R.string.switch_player);
        final String playerCode = PreferenceUtil.getString(switchPlayer);
        final List<String> availablePlayers = PlayerInfoUtils.getPlayersAvailable(filtersForDevice, context);
        LogTv.d(this, "available players: ", availablePlayers);

        if (PlayerInfoUtils.checkIfSelectionInvalid(playerCode, availablePlayers)) {
            return true;
        }

        // On a first run nothing is stored, so -1 is compared with 0 (the default when the Bundle
        // has no hash) and a change is reported. With 7 stored and 7 incoming, it returns false.
        final int prevHash = PreferenceUtil.getInt(PREF_KEY_FILTER_HASH, -1);

        final int currentHash = filtersForDevice.getInt(PREF_KEY_FILTER_HASH, 0);

        return prevHash != currentHash;
    }

    /**
     * Returns true once per version change, because the new version is stored at once and the next
     * call with the same version returns false. A null on either side returns false.
     */
    private boolean needToSetDefaultPlayer(Context context) {
        final String currentApplicationVersionName = ApplicationInfoHelper.getVersionName(context);
        final String previousApplicationVersionName = PreferenceUtil.getString(PREF_KEY_FILTER_APP_VERSION);

        // A missing stored version reads as "", so the first run also counts and stores the
        // current version here.
        if (currentApplicationVersionName != null && previousApplicationVersionName != null && !TextUtils.equals(currentApplicationVersionName, previousApplicationVersionName)) {
            PreferenceUtil.setString(PREF_KEY_FILTER_APP_VERSION, currentApplicationVersionName);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only extras that carry an available players list are applied in full. The chosen player,
     * decoders and hash are stored, so the next identical delivery with a still valid selection
     * takes the lighter path in onNext.
     */
    private void setDefaultPlayer(Bundle filtersForDevice, Context context) {
        final List<String> availablePlayers = PlayerInfoUtils.getPlayersAvailable(filtersForDevice, context);

        if (filtersForDevice != null && filtersForDevice.containsKey(PlayerInfoUtils.KEY_AVAILABLE_PLAYERS)) {
            final String defPlayerType = PlayerInfoUtils.getDefaultPlayer(filtersForDevice, availablePlayers);
            final List<String> decoders = PlayerInfoUtils.getDecoders(filtersForDevice);
            final List<String> settings = PlayerInfoUtils.getSettings(filtersForDevice);

            LogTv.d(this, "default player: ", defPlayerType, " decoders: ", decoders, " settings: ", settings);

            // getDecoders never returns an empty list, so a first decoder always exists; when the
            // extras have no decoders, it is mc.
            PlayerInfoUtils.setPlayerType(defPlayerType, decoders.get(0));
            PlayerInfoUtils.setPlayerSettings(settings, true);
            PlayerInfoUtils.setAdaptiveIgnoreFlag(filtersForDevice);

            PlayerInfoUtils.setAvailablePlayers(filtersForDevice);
            PreferenceUtil.setString(context.getString(R.string.switch_player), defPlayerType);
            PreferenceUtil.saveStringList(context.getString(R.string.preferences_decoders), decoders);
            PreferenceUtil.setInt(PREF_KEY_FILTER_HASH, filtersForDevice.getInt(PREF_KEY_FILTER_HASH, 0));
        } else {
            // This path stores no player code and no hash.
            setExtended();
        }

    }

    private static void setExtended() {
        // Only a type read back as 0 is changed to 2; any other value stays.
        int playerType = PlayerUtils.getPlayerType(0);
        if (playerType == 0) {
            PlayerUtils.setPlayerType(2);
        }
    }
}
