/*
 * Receives a player extras Bundle and turns it into stored player preferences. For each bundle it
 * either picks and stores a default player again, or only applies the bundle's settings and
 * adaptive flag. A fresh choice is made when the app version changed, when the stored selection is
 * not among the available players, or when the bundle's filter hash differs from the stored one.
 * Errors are printed and completion is ignored.
 */
package com.talnemex.tv.player.info;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnemex.baselib.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.tv.player.PlayerUtils;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.utils.Util;

import java.util.List;

import rx.Subscriber;

public class PlayerInfoPreferenceUpdater extends Subscriber<Bundle> {
    private static final String PREF_KEY_FILTER_HASH = "filter_hash";
    private static final String PREF_KEY_FILTER_APP_VERSION = "filter_application_version";

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(Bundle bundle) {
        if (bundle == null) {
            // Bundle.EMPTY lets the getters below run without null checks; it has no players key,
            // so a reset with it falls through to setExtended.
            bundle = Bundle.EMPTY;
        }

        final ApplicationBase base = ApplicationBase.getInstance();
        // The version check runs first and saves the new version as a side effect; when it returns
        // true, the bundle check is skipped by short-circuit.
        if (needToSetDefaultPlayer(base) || needToSetDefaultPlayer(bundle, base)) {
            setDefaultPlayer(bundle, base);
        } else {
            // false keeps the stored startup bandwidth; the "bw=" setting is applied only when a
            // default player is chosen.
            PlayerInfoUtils.setPlayerSettings(PlayerInfoUtils.getSettings(bundle), false);
            PlayerInfoUtils.setAdaptiveIgnoreFlag(bundle);
        }

        LogTv.d(PlayerInfoPreferenceUpdater.this, "default player: ", PreferenceUtil.getString(base.getString(R.string.switch_player)));
    }

    private boolean needToSetDefaultPlayer(Bundle bundle, Context context) {
        final String selectedPlayer = PreferenceUtil.getString(context.getString(R.string.switch_player));
        final List<String> availablePlayers = PlayerInfoUtils.getPlayersAvailable(bundle, context);
        LogTv.d(PlayerInfoPreferenceUpdater.this, "available players: ", availablePlayers);

        if (PlayerInfoUtils.checkIfSelectionInvalid(selectedPlayer, availablePlayers)) {
            return true;
        }

        // Defaults differ on purpose: with no stored hash, -1 never equals a bundle's value,
        // including the 0 read from a bundle without a hash, so the first bundle always triggers a
        // reset.
        final int oldBundleHash = PreferenceUtil.getInt(PREF_KEY_FILTER_HASH, -1);
        final int newBundleHash = bundle.getInt(PREF_KEY_FILTER_HASH, 0);
        if (oldBundleHash != newBundleHash) {
            return true;
        }
        return false;
    }

    /**
     * True when the current version is known and differs from the stored one; the new version is
     * saved at that point. A missing stored version reads as "", so the first run also counts.
     */
    private boolean needToSetDefaultPlayer(Context context) {
        final boolean result;

        final String currentAppVersion = Util.getVersionName(context);
        final String prevAppVersion = PreferenceUtil.getString(PREF_KEY_FILTER_APP_VERSION);

        if (currentAppVersion != null && prevAppVersion != null
                && !TextUtils.equals(currentAppVersion, prevAppVersion)) {

            PreferenceUtil.setString(PREF_KEY_FILTER_APP_VERSION, currentAppVersion);
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * With a players list in the extras, it stores the default player, the decoders, the settings,
     * the adaptive flag and the hash. Without one, only the player type is adjusted. getDecoders
     * never returns an empty list, so decoders.get(0) always has an element.
     */
    private void setDefaultPlayer(Bundle extras, Context context) {
        final List<String> availablePlayers = PlayerInfoUtils.getPlayersAvailable(extras, context);
        if (extras != null && extras.containsKey(PlayerInfoUtils.KEY_AVAILABLE_PLAYERS)) {
            final String defaultPlayer = PlayerInfoUtils.getDefaultPlayer(extras, availablePlayers);
            final List<String> decoders = PlayerInfoUtils.getDecoders(extras);
            final List<String> settings = PlayerInfoUtils.getSettings(extras);

            LogTv.d(this, "default player: ", defaultPlayer, " decoders: ", decoders, " settings: ", settings);

            PlayerInfoUtils.setPlayerType(defaultPlayer, decoders.get(0));
            PlayerInfoUtils.setPlayerSettings(settings, true);
            PlayerInfoUtils.setAdaptiveIgnoreFlag(extras);
            PlayerInfoUtils.setAvailablePlayers(extras);

            PreferenceUtil.setString(context.getString(R.string.switch_player), defaultPlayer);
            PreferenceUtil.saveStringList(context.getString(R.string.preferences_decoders), decoders);
            // When the bundle has no hash, 0 is stored, matching how a bundle without a hash reads.
            PreferenceUtil.setInt(PREF_KEY_FILTER_HASH, extras.getInt(PREF_KEY_FILTER_HASH, 0));
        } else {
            setExtended();
        }
    }

    /**
     * A stored type of 0, or no stored type since 0 is the fallback, becomes 2, the code
     * setPlayerType uses for the extended mediacodec player with a non-audio decoder.
     */
    private static void setExtended() {
        final int playerType = PlayerUtils.getPlayerType(0);

        if (playerType == 0) {
            PlayerUtils.setPlayerType(2);
        }
    }
}
