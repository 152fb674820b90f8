/*
 * Broadcast receiver that gives the Preferences singleton its SharedPreferences store when the
 * broadcast arrives.
 */
package com.talnemex.tools.preferences;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class LibraryInit extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Preferences.getInstance().setSharedPreferences(getSharedPreferences(context));
    }

    private static SharedPreferences getSharedPreferences(final Context context) {
        // Opens the private "<package>_preferences" file, the name the platform uses for default
        // preferences; a null context hands null to Preferences.
        return context != null ? context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE) : null;
    }
}
