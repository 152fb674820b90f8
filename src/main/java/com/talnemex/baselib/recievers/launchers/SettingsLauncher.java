/*
 * Whenever a broadcast arrives, launches the activity the application registers under the name
 * "pref" and passes the received intent along.
 */
package com.talnemex.baselib.recievers.launchers;

import android.content.Context;
import android.content.Intent;

import com.talnemex.baselib.app.LastActivityFoundCallback;

public class SettingsLauncher extends BaseRecieverLaunchActivity {
    
    public SettingsLauncher(LastActivityFoundCallback app) {
        super(app);
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        launchActivity("pref", intent);
    }
}
