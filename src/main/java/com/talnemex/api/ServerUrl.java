/*
 * A singleton string preference for the API base address whose change listener notifies local
 * receivers. It is created on the first getInstance call, which reads the default from
 * ApplicationBase.getInstance(), so that instance must be reachable then.
 */
package com.talnemex.api;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.lib.R;
import com.talnemex.tools.preferences.StringPreference;
import com.talnemex.tools.preferences.TvPreference;
import com.talnemex.utils.TvLocalBroadcastManager;

/**
 * Stored API server URL preference, default R.string.server_url. Each change sends ACTION_URL_CHANGED
 * as a local broadcast.
 */
public class ServerUrl extends StringPreference {
    /**
     * The Intent carries no extras, so receivers must read the preference again to get the new
     * value.
     */
    public static final String ACTION_URL_CHANGED = "action_server_url_preference_changed";

    private static final String PREF_API_SERVER_URL = "pref_api_server_url";

    private static ServerUrl sInstance;

    private ServerUrl(@NonNull String key) {
        super(key, ApplicationBase.getInstance().getString(R.string.server_url), new ServerChangedBroadcastNotifier());
    }

    public static ServerUrl getInstance() {
        if (sInstance == null) {
            sInstance = new ServerUrl(PREF_API_SERVER_URL);
        }
        return sInstance;
    }

    private static final class ServerChangedBroadcastNotifier implements TvPreference.OnPreferenceChangedListener {

        @Override
        public void onPreferenceChanged() {
            // The silent getter can return null; the change then goes unannounced instead of
            // failing.
            final TvLocalBroadcastManager broadcastManager = TvLocalBroadcastManager.getInstanceSilent();
            if (broadcastManager != null) {
                broadcastManager.sendBroadcast(new Intent(ACTION_URL_CHANGED));
            }
        }
    }
}
