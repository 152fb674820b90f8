/*
 * Process-wide string preference, empty by default, whose changes are announced as an
 * ACTION_URL_CHANGED local broadcast.
 */
package com.talnemex.libokhttp;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.talnemex.tools.preferences.StringPreference;
import com.talnemex.tools.preferences.TvPreference;
import com.talnemex.utils.TvLocalBroadcastManager;

public class ServerUrl extends StringPreference {
    /**
     * Receivers listen for this action to learn that the value changed; the intent carries no
     * extras.
     */
    public static final String ACTION_URL_CHANGED = "action_server_url_preference_changed";
    private static final String PREF_API_SERVER_URL = "pref_api_server_url";
    private static ServerUrl sInstance;

    public static ServerUrl getInstance() {
        if (sInstance == null) {
            sInstance = new ServerUrl(PREF_API_SERVER_URL);
        }
        return sInstance;
    }

    private ServerUrl(@NonNull String key) {
        super(key, "", new ServerChangedBroadcastNotifier());
    }

    /**
     * Static because it is created inside the super() call, where no enclosing instance exists yet
     * for an inner class.
     */
    private static final class ServerChangedBroadcastNotifier implements TvPreference.OnPreferenceChangedListener {
        @Override
        public void onPreferenceChanged() {
            // If no local broadcast manager is available, the change is dropped without error.
            final TvLocalBroadcastManager manager = TvLocalBroadcastManager.getInstanceSilent();
            if (manager != null) {
                manager.sendBroadcast(new Intent(ServerUrl.ACTION_URL_CHANGED));
            }
        }
    }
}
