/*
 * Broadcast receiver that registers two activity lifecycle listener singletons on the application
 * when the broadcast arrives.
 */
package com.talnemex.utils.lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talnemex.baselib.app.ApplicationBase;

public class LibraryInit extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The foreground/background handler is registered before the last-started-activity link,
        // so both are called in that order on each lifecycle event.
        ActivityLifecycleCompat.registerActivityLifecycleCallbacks(ApplicationBase.getInstance(), ForegroundBackgroundSwitchHandler.getInstance());
        ActivityLifecycleCompat.registerActivityLifecycleCallbacks(ApplicationBase.getInstance(), LastStartedActivityLink.getInstance());
    }
}
