// A stand-in for play-services-gcm and -iid (not served; a push service, not rebuilt), not the library:
// the members com.norvolin.tv.push.v2.gcm calls.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

/**
 * The app instance's id, made once and kept in the app's preferences. With no push service to ask,
 * a token is made here from the id and the sender.
 */
public class InstanceID {
    private static final String PREFS = "com.google.android.gms.iid.InstanceID";
    private static final String KEY_ID = "id";

    private final SharedPreferences mPreferences;

    private InstanceID(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public synchronized String getId() {
        String id = mPreferences.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            mPreferences.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }

    /**
     * The same instance, sender and scope always give the same token.
     */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        // Built locally and never throws here; the library's getToken asks Google's servers and
        // may throw IOException.
        return getId() + ":" + authorizedEntity + ":" + scope;
    }
}
