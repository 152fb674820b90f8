/*
 * Startup routine that makes a settings launcher respond to the settings action on the local
 * broadcast bus. It gives the launcher its own activity-lifecycle tracker.
 */
package com.talnemex.baselib.app;

import android.content.IntentFilter;

import com.talnemex.baselib.recievers.launchers.SettingsLauncher;
import com.talnemex.utils.TvLocalBroadcastManager;
import com.talnemex.utils.lifecycle.ActivityLifecycleCompat;

public class BaseLibInit extends ApplicationInitBase<ApplicationBase> {
    
    public static final String PKG = "";
    
    public static final String INTENT_ACTION_ACTIVITY_SETTINGS = ".activity_set";
    public static final String INTENT_ACTION_ACTIVITY_REGISTRATION = ".activity_reg";
    public static final String INTENT_ACTION_MAIN_LAUNCHER = ".main_launcher";
    public static final String INTENT_KEY_FORCE_LAUNCH = "forceLaunch";
    public static final String INTENT_KEY_TASK_CREATE_TIME = "creTime";

    @Override
    protected void init(ApplicationBase app) {
        final TvLocalBroadcastManager localBroadcastManager = TvLocalBroadcastManager.getInstance();
        final LastActivityFoundCallback lastActivityFinder = new LastActivityFoundCallback();
        ActivityLifecycleCompat.registerActivityLifecycleCallbacks(app, lastActivityFinder);
        localBroadcastManager.registerReceiver(new SettingsLauncher(lastActivityFinder), new IntentFilter(BaseLibInit.INTENT_ACTION_ACTIVITY_SETTINGS));
    }
}
